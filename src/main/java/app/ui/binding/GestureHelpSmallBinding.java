/*
 * Binds the settings_help_gesture_handset_small layout, a ScrollView holding six hint images
 * exposed as hintImg1 to hintImg6. inflate creates the tree and calls bind. bind checks each image
 * ID in numeric order and throws a NullPointerException naming the first one not found. Otherwise
 * it wraps the root and the six images in a new instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class GestureHelpSmallBinding implements ViewBinding {
  /**
   * This is the same object bind receives, cast to ScrollView; getRoot returns it.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final ImageView hintImg1;

  @NonNull
  public final ImageView hintImg2;

  @NonNull
  public final ImageView hintImg3;

  @NonNull
  public final ImageView hintImg4;

  @NonNull
  public final ImageView hintImg5;

  @NonNull
  public final ImageView hintImg6;

  private GestureHelpSmallBinding(@NonNull ScrollView root, @NonNull ImageView hintImg1,
      @NonNull ImageView hintImg2, @NonNull ImageView hintImg3, @NonNull ImageView hintImg4,
      @NonNull ImageView hintImg5, @NonNull ImageView hintImg6) {
    this.root = root;
    this.hintImg1 = hintImg1;
    this.hintImg2 = hintImg2;
    this.hintImg3 = hintImg3;
    this.hintImg4 = hintImg4;
    this.hintImg5 = hintImg5;
    this.hintImg6 = hintImg6;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static GestureHelpSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureHelpSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachment off lets the parent shape the root's layout params, while
    // the returned view is still the layout root and not the parent.
    View root = inflater.inflate(R.layout.settings_help_gesture_handset_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureHelpSmallBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      // The order matters only for the message. For example, if hint_img2 and hint_img5 are both
      // missing, the break happens at hint_img2 and hint_img5 is never checked.
      id = R.id.hint_img1;
      ImageView hintImg1 = ViewBindings.findChildViewById(rootView, id);
      if (hintImg1 == null) {
        break missingId;
      }

      id = R.id.hint_img2;
      ImageView hintImg2 = ViewBindings.findChildViewById(rootView, id);
      if (hintImg2 == null) {
        break missingId;
      }

      id = R.id.hint_img3;
      ImageView hintImg3 = ViewBindings.findChildViewById(rootView, id);
      if (hintImg3 == null) {
        break missingId;
      }

      id = R.id.hint_img4;
      ImageView hintImg4 = ViewBindings.findChildViewById(rootView, id);
      if (hintImg4 == null) {
        break missingId;
      }

      id = R.id.hint_img5;
      ImageView hintImg5 = ViewBindings.findChildViewById(rootView, id);
      if (hintImg5 == null) {
        break missingId;
      }

      id = R.id.hint_img6;
      ImageView hintImg6 = ViewBindings.findChildViewById(rootView, id);
      if (hintImg6 == null) {
        break missingId;
      }

      // rootView must be a ScrollView, or this cast throws a ClassCastException after all six
      // lookups have succeeded.
      return new GestureHelpSmallBinding((ScrollView) rootView, hintImg1, hintImg2, hintImg3,
          hintImg4, hintImg5, hintImg6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
