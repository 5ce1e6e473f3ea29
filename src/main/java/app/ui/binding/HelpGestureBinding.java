/*
 * Binds fragment_help_gesture, whose root is a LinearLayout containing a required frame with the
 * id fragment_gesture. inflate builds the tree, and bind returns the root, the frame, and the root
 * again under a second name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class HelpGestureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentGesture;

    /**
     * Refers to the same object as rootView; it is a public field, while rootView is reachable
     * only through getRoot.
     */
    @NonNull
    public final LinearLayout root;

    private HelpGestureBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout fragmentGesture, @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.fragmentGesture = fragmentGesture;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpGestureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpGestureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_help_gesture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpGestureBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.fragment_gesture;
            FrameLayout fragmentGesture = ViewBindings.findChildViewById(rootView, id);
            if (fragmentGesture == null) {
                break missingId;
            }

            // The root is taken by cast, not looked up, because findChildViewById searches only
            // below the root; a root that is not a LinearLayout fails here with a
            // ClassCastException.
            LinearLayout root = (LinearLayout) rootView;

            return new HelpGestureBinding((LinearLayout) rootView, fragmentGesture, root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
