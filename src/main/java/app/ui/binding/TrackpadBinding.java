/*
 * Binds the trackpad layout, a RelativeLayout root with an ImageView under trackpad_cursor_image
 * and a plain View under trackpad_pad. bind exposes the root twice, as the private root and as the
 * public layout field, which are the same object. It then requires both children and throws a
 * NullPointerException naming the first missing id.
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

public final class TrackpadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Gives public access to the same RelativeLayout that getRoot returns; it is not a child found
   * by id.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView trackpadCursorImage;

  @NonNull
  public final View trackpadPad;

  private TrackpadBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout layout,
      @NonNull ImageView trackpadCursorImage, @NonNull View trackpadPad) {
    this.root = root;
    this.layout = layout;
    this.trackpadCursorImage = trackpadCursorImage;
    this.trackpadPad = trackpadPad;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrackpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the view is attached solely through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.trackpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackpadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException even when children are also missing.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.trackpad_cursor_image;
      ImageView trackpadCursorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trackpadCursorImage == null) {
        break missingId;
      }

      id = R.id.trackpad_pad;
      // trackpad_pad is kept as a plain View with no cast, so any view type under that id is
      // accepted.
      View trackpadPad = ViewBindings.findChildViewById(rootView, id);
      if (trackpadPad == null) {
        break missingId;
      }

      return new TrackpadBinding((RelativeLayout) rootView, layout, trackpadCursorImage, trackpadPad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
