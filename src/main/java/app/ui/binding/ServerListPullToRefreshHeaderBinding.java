/*
 * Wraps the server_list_pull_to_refresh_header layout, whose root is a RelativeLayout, and exposes
 * two ImageViews and a TextView found by ID. inflate builds the tree and delegates to bind. bind
 * checks each child in turn and throws a NullPointerException with the missing ID's resource name
 * if one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class ServerListPullToRefreshHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView headerImage;

    /**
     * Same instance as rootView; bind casts the root into it rather than finding a child.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final ImageView pullImage;

    @NonNull
    public final TextView pullText;

    private ServerListPullToRefreshHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView headerImage,
            @NonNull RelativeLayout layout,
            @NonNull ImageView pullImage,
            @NonNull TextView pullText) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.layout = layout;
        this.pullImage = pullImage;
        this.pullText = pullText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServerListPullToRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServerListPullToRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching, so parent provides only layout
        // parameters. The addView below requires parent to be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.server_list_pull_to_refresh_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServerListPullToRefreshHeaderBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.list_header_img;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            // The cast comes after the list_header_img lookup. A non-RelativeLayout root without
            // that image reports the missing ID, while one that has it throws ClassCastException
            // here.
            RelativeLayout layout = (RelativeLayout) rootView;

            id = R.id.pull_to_refresh_image;
            ImageView pullImage = ViewBindings.findChildViewById(rootView, id);
            if (pullImage == null) {
                break missingId;
            }

            // Checked last: when both pull_to_refresh_image and pull_to_refresh_text are missing,
            // the message names only the image.
            id = R.id.pull_to_refresh_text;
            TextView pullText = ViewBindings.findChildViewById(rootView, id);
            if (pullText == null) {
                break missingId;
            }

            return new ServerListPullToRefreshHeaderBinding((RelativeLayout) rootView, headerImage,
                    layout, pullImage, pullText);
        }
        // Runs only after a break, with id left at the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
