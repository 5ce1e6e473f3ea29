/*
 * Gives typed access to the single image view of R.layout.session_hints_controlbar_tools_pager.
 * inflate inflates that layout and calls bind, which requires hints_img and throws a
 * NullPointerException with its resource name if the view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SessionHintsBinding implements ViewBinding {
    @NonNull
    public final ImageView hintsImage;
    @NonNull
    private final RelativeLayout rootView;

    private SessionHintsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hintsImage) {
        this.rootView = rootView;
        this.hintsImage = hintsImage;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SessionHintsBinding bind(@NonNull View rootView) {
        // With only one required view, the id is passed directly and reused in the error path.
        ImageView hintsImage = (ImageView)ViewBindings.findChildViewById(rootView, R.id.hints_img);
        if (hintsImage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.hints_img);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The root is cast to RelativeLayout only once hints_img is found; another root type
            // fails here with ClassCastException.
            return new SessionHintsBinding((RelativeLayout)rootView, hintsImage);
        }
    }

    @NonNull
    public static SessionHintsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.session_hints_controlbar_tools_pager, parent, false);
        // parent must be non-null when attachToParent is true; the root is attached before bind
        // can throw.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SessionHintsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
