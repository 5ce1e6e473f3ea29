/*
 * Binds wb_minimized_toolbar, a LinearLayout root with two required image buttons. inflate builds
 * the tree from that resource, and bind looks up the last-picked button first and the maximize
 * button second. It throws a NullPointerException with the resource name of the first one missing;
 * otherwise it returns both buttons with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class WbMinimizedToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field and id names differ: lastPickedButton is bound to wb_minimizedToolbar_lastPicked and
     * maximizeButton to wb_minimizedToolbar_maximize.
     */
    @NonNull
    public final ImageView lastPickedButton;

    @NonNull
    public final ImageView maximizeButton;

    private WbMinimizedToolbarBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView lastPickedButton, @NonNull ImageView maximizeButton) {
        this.rootView = rootView;
        this.lastPickedButton = lastPickedButton;
        this.maximizeButton = maximizeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WbMinimizedToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers that attach the root themselves; the root gets no layout parameters derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbMinimizedToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wb_minimized_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbMinimizedToolbarBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.wb_minimizedToolbar_lastPicked;
            ImageView lastPickedButton = ViewBindings.findChildViewById(rootView, id);
            if (lastPickedButton == null) {
                break missingId;
            }

            // Reached only after the first lookup has succeeded, so if both buttons are missing
            // the message names wb_minimizedToolbar_lastPicked.
            id = R.id.wb_minimizedToolbar_maximize;
            ImageView maximizeButton = ViewBindings.findChildViewById(rootView, id);
            if (maximizeButton == null) {
                break missingId;
            }

            return new WbMinimizedToolbarBinding((LinearLayout) rootView, lastPickedButton,
                    maximizeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
