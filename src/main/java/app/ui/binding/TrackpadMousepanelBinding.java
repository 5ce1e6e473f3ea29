/*
 * Binds the views of the trackpad mouse panel layout R.layout.trackpad_mousepanel_3, a
 * LinearLayout with two ImageViews. inflate builds the tree and passes its root to bind. bind
 * finds both images by id and returns the holder, or throws a NullPointerException naming the
 * first id it cannot find.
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

public final class TrackpadMousepanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Found under the id imageLButton. The field name differs from the id, so a search by the
     * field name will not find the layout entry.
     */
    @NonNull
    public final ImageView leftButtonImage;

    /**
     * Found under the id imageRButton.
     */
    @NonNull
    public final ImageView rightButtonImage;

    private TrackpadMousepanelBinding(@NonNull LinearLayout root,
            @NonNull ImageView leftButtonImage, @NonNull ImageView rightButtonImage) {
        this.root = root;
        this.leftButtonImage = leftButtonImage;
        this.rightButtonImage = rightButtonImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TrackpadMousepanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrackpadMousepanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. A true attachToParent adds the view afterwards
        // and requires a non-null parent.
        View root = inflater.inflate(R.layout.trackpad_mousepanel_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrackpadMousepanelBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The left image is searched first. If both are missing, only imageLButton appears in
            // the message.
            id = R.id.imageLButton;
            ImageView leftButtonImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftButtonImage == null) {
                break missingId;
            }

            id = R.id.imageRButton;
            ImageView rightButtonImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightButtonImage == null) {
                break missingId;
            }

            // Reached only after both lookups succeeded. The root must be a LinearLayout or this
            // cast throws.
            return new TrackpadMousepanelBinding((LinearLayout) rootView, leftButtonImage,
                    rightButtonImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
