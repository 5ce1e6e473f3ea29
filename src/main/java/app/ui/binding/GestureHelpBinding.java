/*
 * Gives typed access to the gesture help layout, a ScrollView root containing six ImageViews.
 * inflate builds the tree and defers to bind, which checks the six images in order, hint_img1
 * through hint_img6. It returns a binding only when every one is present and otherwise throws,
 * naming the first missing id. A root that is not a ScrollView fails the cast with a
 * ClassCastException instead.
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

public final class GestureHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The six image fields are set once in the constructor and never reassigned; they are the view
   * objects found in the inflated tree.
   */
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

  private GestureHelpBinding(@NonNull ScrollView rootView, @NonNull ImageView hintImg1,
      @NonNull ImageView hintImg2, @NonNull ImageView hintImg3, @NonNull ImageView hintImg4,
      @NonNull ImageView hintImg5, @NonNull ImageView hintImg6) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static GestureHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. When attachToParent is true it must be
    // non-null, because the view is added to it explicitly; bind still receives the ScrollView
    // root either way.
    View root = inflater.inflate(R.layout.settings_help_gesture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookup order decides what is reported: if hint_img2 and hint_img5 are both absent, the break
    // at hint_img2 fires first and only that id appears in the message.
    missingId: {
      id = R.id.hint_img1;
      ImageView hintImg1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImg1 == null) {
        break missingId;
      }

      id = R.id.hint_img2;
      ImageView hintImg2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImg2 == null) {
        break missingId;
      }

      id = R.id.hint_img3;
      ImageView hintImg3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImg3 == null) {
        break missingId;
      }

      id = R.id.hint_img4;
      ImageView hintImg4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImg4 == null) {
        break missingId;
      }

      id = R.id.hint_img5;
      ImageView hintImg5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImg5 == null) {
        break missingId;
      }

      id = R.id.hint_img6;
      ImageView hintImg6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImg6 == null) {
        break missingId;
      }

      return new GestureHelpBinding((ScrollView) rootView, hintImg1, hintImg2, hintImg3, hintImg4,
          hintImg5, hintImg6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
