/*
 * Wraps the LinearLayout root of R.layout.wb_help_view5 and has no child fields, so the binding
 * only exposes getRoot(). inflate inflates the layout, and bind only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsario.remote.pad.business.R;

public final class WbHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private WbHelpBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WbHelpBinding bind(@NonNull View rootView) {
        // The explicit null check throws a NullPointerException with the message rootView; a root
        // that is not a LinearLayout fails the cast with ClassCastException.
        if (rootView != null) {
            return new WbHelpBinding((LinearLayout)rootView);
        } else {
            throw new NullPointerException("rootView");
        }
    }

    @NonNull
    public static WbHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wb_help_view5, parent, false);
        // parent must be non-null when attachToParent is true; the root is attached before bind
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static WbHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
