/*
 * Binds the wb_menu_text layout, a TableLayout root holding one SeekBar found by ID. inflate
 * builds the tree and passes it to bind, which throws a NullPointerException with the ID's
 * resource name if the SeekBar is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class WbMenuTextBinding implements ViewBinding {
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final SeekBar sizeBar;

    private WbMenuTextBinding(@NonNull TableLayout rootView,
            @NonNull SeekBar sizeBar) {
        this.rootView = rootView;
        this.sizeBar = sizeBar;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WbMenuTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbMenuTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout parameters. addView does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.wb_menu_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbMenuTextBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.wb_menu_text_sizeBar;
            SeekBar sizeBar = ViewBindings.findChildViewById(rootView, id);
            if (sizeBar == null) {
                break missingId;
            }

            // The cast to TableLayout happens only after the SeekBar is found, so a root of
            // another type that lacks it reports the missing ID instead of ClassCastException.
            return new WbMenuTextBinding((TableLayout) rootView, sizeBar);
        }
        // With a single lookup, id here is always R.id.wb_menu_text_sizeBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
