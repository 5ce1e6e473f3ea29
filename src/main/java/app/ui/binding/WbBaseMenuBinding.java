/*
 * Binds wb_base_menu, whose LinearLayout root must contain a WBMenuPreview under wb_menu_preview.
 * Inflation and direct binding both end in bind, which returns the root and that preview or throws
 * a NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBMenuPreview;

public final class WbBaseMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as WBMenuPreview, so the view found under wb_menu_preview must be of that class or
     * a subclass, or bind fails with a ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final WBMenuPreview menuPreview;

    private WbBaseMenuBinding(@NonNull LinearLayout rootView,
            @NonNull WBMenuPreview menuPreview) {
        this.rootView = rootView;
        this.menuPreview = menuPreview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WbBaseMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbBaseMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wb_base_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbBaseMenuBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.wb_menu_preview;
            WBMenuPreview menuPreview = ViewBindings.findChildViewById(rootView, id);
            if (menuPreview == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a LinearLayout, the type that
            // getRoot returns.
            return new WbBaseMenuBinding((LinearLayout) rootView, menuPreview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
