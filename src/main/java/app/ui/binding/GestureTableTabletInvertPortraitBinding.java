/*
 * Binds the gesture_table_tablet_invert_portrait layout, whose root is a TableLayout, to typed
 * fields for the table and its six hint images. inflate builds the view tree and hands it to bind.
 * bind checks that hint_img1 through hint_img6 are present, in that order, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class GestureTableTabletInvertPortraitBinding implements ViewBinding {
  @NonNull
  private final TableLayout root;

  /**
   * Always the same object as root, because bind casts the root view itself instead of searching
   * for a child id.
   */
  @NonNull
  public final TableLayout hintTable;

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

  private GestureTableTabletInvertPortraitBinding(@NonNull TableLayout root,
      @NonNull TableLayout hintTable, @NonNull ImageView hintImg1, @NonNull ImageView hintImg2,
      @NonNull ImageView hintImg3, @NonNull ImageView hintImg4, @NonNull ImageView hintImg5,
      @NonNull ImageView hintImg6) {
    this.root = root;
    this.hintTable = hintTable;
    this.hintImg1 = hintImg1;
    this.hintImg2 = hintImg2;
    this.hintImg3 = hintImg3;
    this.hintImg4 = hintImg4;
    this.hintImg5 = hintImg5;
    this.hintImg6 = hintImg6;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return root;
  }

  @NonNull
  public static GestureTableTabletInvertPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTableTabletInvertPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, since attach is passed as false. The
    // root is added to parent just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.gesture_table_tablet_invert_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTableTabletInvertPortraitBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw, with id still holding the image id that failed.
    // For example, if hint_img1 to hint_img3 are found and hint_img4 is not, the message names
    // hint_img4 and hint_img5 and hint_img6 are never searched.
    missingId: {
      // The cast runs before any lookup, so a root that is not a TableLayout throws
      // ClassCastException even if every image exists.
      TableLayout hintTable = (TableLayout) rootView;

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

      return new GestureTableTabletInvertPortraitBinding((TableLayout) rootView, hintTable,
          hintImg1, hintImg2, hintImg3, hintImg4, hintImg5, hintImg6);
    }
    // Converts the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
