/*
 * Binds the trackpad_mousepanel_1 layout, which has a LinearLayout root, to two image views with
 * ids imageLButton and imageRButton. bind looks them up in that order and builds the object only
 * when both exist, so a caller holding a binding can use both fields without null checks.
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

public final class TrackpadMousepanel1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the same id name that TrackpadMousepanel2Binding uses; only the inflated layout
   * differs.
   */
  @NonNull
  public final ImageView imageLButton;

  @NonNull
  public final ImageView imageRButton;

  private TrackpadMousepanel1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageLButton, @NonNull ImageView imageRButton) {
    this.rootView = rootView;
    this.imageLButton = imageLButton;
    this.imageRButton = imageRButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackpadMousepanel1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackpadMousepanel1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root comes back. addView then attaches it when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.trackpad_mousepanel_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackpadMousepanel1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.imageLButton;
      ImageView imageLButton = ViewBindings.findChildViewById(rootView, id);
      if (imageLButton == null) {
        break missingId;
      }

      id = R.id.imageRButton;
      ImageView imageRButton = ViewBindings.findChildViewById(rootView, id);
      if (imageRButton == null) {
        break missingId;
      }

      return new TrackpadMousepanel1Binding((LinearLayout) rootView, imageLButton, imageRButton);
    }
    // id is imageLButton if the first lookup failed, and imageRButton if only the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
