/*
 * Binds the crash report layout, whose only bound view is its LinearLayout root. inflate builds
 * the tree from R.layout.crash_report and passes it to bind, which wraps it without any child
 * lookup.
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

public final class CrashReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    private CrashReportBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CrashReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CrashReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params and is never attached by the inflater.
        // attachToParent decides whether the view is added below.
        View root = inflater.inflate(R.layout.crash_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrashReportBinding bind(@NonNull View rootView) {
        // Without this check, a null rootView would pass the cast below and give a binding whose
        // root is null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type fails here with ClassCastException.
        return new CrashReportBinding((LinearLayout) rootView);
    }
}
