/*
 * Gives typed access to the preference_widget layout, a LinearLayout holding an ImageView and a
 * TextView under the ids rib_image and rib_value. Both inflate overloads end in bind, so every
 * instance has passed the same child checks. bind fails with a NullPointerException naming the
 * first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class PreferenceWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ribImage;

  @NonNull
  public final TextView ribValue;

  private PreferenceWidgetBinding(@NonNull LinearLayout root, @NonNull ImageView ribImage,
      @NonNull TextView ribValue) {
    this.root = root;
    this.ribImage = ribImage;
    this.ribValue = ribValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument overload reaches this line with parent null and attachToParent false. In
    // that case the view is inflated without parent layout params and left detached.
    View root = inflater.inflate(R.layout.preference_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // rib_image is looked up first, so it is the id reported when both children are absent.
      id = R.id.rib_image;
      ImageView ribImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ribImage == null) {
        break missingId;
      }

      id = R.id.rib_value;
      TextView ribValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ribValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once both children exist; a root of another type
      // then throws ClassCastException here.
      return new PreferenceWidgetBinding((LinearLayout) rootView, ribImage, ribValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
