/*
 * Wraps the FrameLayout root of R.layout.xpad_wizard_mouse_icon_page. There are no child fields,
 * so inflate inflates the layout and bind only null-checks and casts the root for getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsario.remote.pad.business.R;

public final class WizardMouseIconBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private WizardMouseIconBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WizardMouseIconBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView; a root that is not a
        // FrameLayout fails the cast with ClassCastException.
        if (rootView != null) {
            return new WizardMouseIconBinding((FrameLayout)rootView);
        } else {
            throw new NullPointerException("rootView");
        }
    }

    @NonNull
    public static WizardMouseIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent only lends layout parameters; attaching, if asked,
        // happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.xpad_wizard_mouse_icon_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static WizardMouseIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
