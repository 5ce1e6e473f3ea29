/*
 * Binds the layout session_hints_gesture_switch_pager_ste, a RelativeLayout root with one required
 * ImageView under id hints_img. inflate and bind follow one path. The view is created and
 * optionally added to parent, then bind checks for the image and returns an instance holding the
 * root and the image.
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

public final class SessionHintsGesturePagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView hintsImage;

  private SessionHintsGesturePagerBinding(@NonNull RelativeLayout root,
      @NonNull ImageView hintsImage) {
    this.root = root;
    this.hintsImage = hintsImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SessionHintsGesturePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsGesturePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The class name and the layout name differ. The layout resource used is the one named here,
    // so a rename on either side needs this line checked.
    View root = inflater.inflate(R.layout.session_hints_gesture_switch_pager_ste, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsGesturePagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With a single required child, the block exits only when hints_img is absent, so the
    // exception message always names that id.
    missingId: {
      id = R.id.hints_img;
      ImageView hintsImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintsImage == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the image is found; any other root type fails here
      // with ClassCastException.
      return new SessionHintsGesturePagerBinding((RelativeLayout) rootView, hintsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
