/*
 * Binds the trackpad_mousepanel_4 layout, a LinearLayout with two ImageViews found under the ids
 * imageLButton and imageRButton. inflate builds the tree and hands it to bind, which fills both
 * fields or throws for the first id it cannot find. The same two ids are read from
 * trackpad_mousepanel_5 by a separate binding, so code holding either binding sees the same field
 * names.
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

public final class TrackpadMousePanel4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftButtonImage;

  @NonNull
  public final ImageView rightButtonImage;

  private TrackpadMousePanel4Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftButtonImage, @NonNull ImageView rightButtonImage) {
    this.rootView = rootView;
    this.leftButtonImage = leftButtonImage;
    this.rightButtonImage = rightButtonImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackpadMousePanel4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackpadMousePanel4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, and only when attachToParent is
    // true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.trackpad_mousepanel_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackpadMousePanel4Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id always holds the lookup in progress. If imageLButton is missing, the break leaves id as
    // imageLButton and imageRButton is never searched.
    missingId: {
      id = R.id.imageLButton;
      ImageView leftButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonImage == null) {
        break missingId;
      }

      id = R.id.imageRButton;
      ImageView rightButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonImage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new TrackpadMousePanel4Binding((LinearLayout) rootView, leftButtonImage,
          rightButtonImage);
    }
    // The integer id is turned into its resource name so the exception text shows which XML id is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
