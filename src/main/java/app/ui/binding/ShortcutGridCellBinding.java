/*
 * Gives typed access to a grid cell layout whose LinearLayout root holds an ImageView and a
 * TextView. bind casts the root to serve as gridItemLayout, then looks up the image and the text
 * by id. It returns a binding or throws with the first missing id, and both inflate overloads end
 * in bind.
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

public final class ShortcutGridCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, assigned from the cast root rather than found by id.
   */
  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView gridItemImage;

  @NonNull
  public final TextView gridItemText;

  private ShortcutGridCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gridItemLayout, @NonNull ImageView gridItemImage,
      @NonNull TextView gridItemText) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.gridItemImage = gridItemImage;
    this.gridItemText = gridItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutGridCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutGridCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and a non-null parent lets the cell take layout
    // parameters from that parent, while the returned view stays the cell root. Passing true needs
    // a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.iap_grid_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutGridCellBinding bind(@NonNull View rootView) {
    // The cast precedes the labeled block, so a root that is not a LinearLayout fails with a
    // ClassCastException before any child lookup.
    LinearLayout gridItemLayout = (LinearLayout) rootView;

    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.grid_item_image;
      ImageView gridItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (gridItemImage == null) {
        break missingId;
      }

      id = R.id.grid_item_text;
      TextView gridItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gridItemText == null) {
        break missingId;
      }

      return new ShortcutGridCellBinding((LinearLayout) rootView, gridItemLayout, gridItemImage,
          gridItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
