/*
 * Binds the views of the layout R.layout.refresh_progressbar_classic_small_stb, a FrameLayout
 * holding a ProgressBar and an ImageView. inflate builds the tree and passes its root to bind.
 * bind finds both children by id and stores them, or throws a NullPointerException naming the
 * first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class RefreshProgressbarBinding implements ViewBinding {
    /**
     * Typed as FrameLayout because bind casts the root to that class. A layout whose root is any
     * other type fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView refresh;

    private RefreshProgressbarBinding(@NonNull FrameLayout root, @NonNull ProgressBar progressBar,
            @NonNull ImageView refresh) {
        this.root = root;
        this.progressBar = progressBar;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static RefreshProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshProgressbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens below when attachToParent
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.refresh_progressbar_classic_small_stb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshProgressbarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The ProgressBar is checked first. If both views are missing, the message names
        // f_progressbar, and f_refresh is never searched.
        missingId: {
            id = R.id.f_progressbar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.f_refresh;
            ImageView refresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            // The root cast happens only after both children were found, so a missing child is
            // reported before a wrongly typed root.
            return new RefreshProgressbarBinding((FrameLayout) rootView, progressBar, refresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
