/*
 * Binds the tablet variant of the gesture hint table, a TableLayout root with six ImageViews, to
 * typed public fields. Both inflate overloads hand the new root to bind, which is also the entry
 * point for a view that was inflated elsewhere. bind resolves every child by id and only then
 * calls the private constructor. If any child is absent, it throws a NullPointerException carrying
 * that child's resource name.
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

public final class GestureTabletInvertBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Refers to the same TableLayout as rootView, because bind casts the root once and passes it as
   * both arguments.
   */
  @NonNull
  public final TableLayout rootLayout;

  @NonNull
  public final ImageView hintImage1;

  @NonNull
  public final ImageView hintImage2;

  @NonNull
  public final ImageView hintImage3;

  @NonNull
  public final ImageView hintImage4;

  @NonNull
  public final ImageView hintImage5;

  @NonNull
  public final ImageView hintImage6;

  private GestureTabletInvertBinding(@NonNull TableLayout rootView,
      @NonNull TableLayout rootLayout, @NonNull ImageView hintImage1,
      @NonNull ImageView hintImage2, @NonNull ImageView hintImage3,
      @NonNull ImageView hintImage4, @NonNull ImageView hintImage5,
      @NonNull ImageView hintImage6) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.hintImage1 = hintImage1;
    this.hintImage2 = hintImage2;
    this.hintImage3 = hintImage3;
    this.hintImage4 = hintImage4;
    this.hintImage5 = hintImage5;
    this.hintImage6 = hintImage6;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTabletInvertBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root stands alone until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTabletInvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout parameters. Attaching is done
    // below by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gesture_table_tablet_invert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTabletInvertBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each search, so a break carries the failing id out of the block.
    // Lookups stop at the first child that is missing, checking hint_img1 through hint_img6 in
    // turn.
    missingId: {
      // Casting first means a root of the wrong type throws ClassCastException before any child is
      // searched for.
      TableLayout rootLayout = (TableLayout) rootView;
      id = R.id.hint_img1;
      ImageView hintImage1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage1 == null) {
        break missingId;
      }

      id = R.id.hint_img2;
      ImageView hintImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage2 == null) {
        break missingId;
      }

      id = R.id.hint_img3;
      ImageView hintImage3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage3 == null) {
        break missingId;
      }

      id = R.id.hint_img4;
      ImageView hintImage4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage4 == null) {
        break missingId;
      }

      id = R.id.hint_img5;
      ImageView hintImage5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage5 == null) {
        break missingId;
      }

      id = R.id.hint_img6;
      ImageView hintImage6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage6 == null) {
        break missingId;
      }

      return new GestureTabletInvertBinding((TableLayout) rootView, rootLayout, hintImage1,
          hintImage2, hintImage3, hintImage4, hintImage5, hintImage6);
    }
    // Example: with hint_img1 through hint_img5 present and hint_img6 absent, id equals
    // R.id.hint_img6, and the exception text names it as package:id/hint_img6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
