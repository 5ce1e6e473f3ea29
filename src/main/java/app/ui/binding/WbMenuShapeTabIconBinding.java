/*
 * Binds the wb_menu_shape_tab_icon layout, whose root is a LinearLayout, to typed references for
 * nine required child views: six radio buttons, their RadioGroup, a SeekBar and a WBMenuPreview.
 * The inflate methods build the view tree and pass its root to bind. bind looks up each child by
 * id and builds the binding only after every lookup succeeds, so each public field is non-null for
 * the binding's lifetime. A missing child stops binding with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBMenuPreview;

public final class WbMenuShapeTabIconBinding implements ViewBinding {
  /**
   * Kept private so getRoot is the only way to reach it; it is typed as LinearLayout because of
   * the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton wbMenuShapeCheck;

  @NonNull
  public final RadioButton wbMenuShapeHeart;

  /**
   * findChildViewById returns a generic type, so the cast to WBMenuPreview happens at the
   * assignment in bind; a view of another class under that id throws ClassCastException there
   * rather than reporting a missing view.
   */
  @NonNull
  public final WBMenuPreview wbMenuShapeIconPreview;

  @NonNull
  public final SeekBar wbMenuShapeIconSizeBar;

  @NonNull
  public final RadioGroup wbMenuShapeIconTypeRadioGroup;

  @NonNull
  public final RadioButton wbMenuShapePointer;

  @NonNull
  public final RadioButton wbMenuShapeSmile;

  @NonNull
  public final RadioButton wbMenuShapeStar;

  @NonNull
  public final RadioButton wbMenuShapeX;

  /**
   * Private, so bind is the only caller, and bind calls it only after all nine lookups have
   * returned non-null views.
   */
  private WbMenuShapeTabIconBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton wbMenuShapeCheck, @NonNull RadioButton wbMenuShapeHeart,
      @NonNull WBMenuPreview wbMenuShapeIconPreview, @NonNull SeekBar wbMenuShapeIconSizeBar,
      @NonNull RadioGroup wbMenuShapeIconTypeRadioGroup,
      @NonNull RadioButton wbMenuShapePointer, @NonNull RadioButton wbMenuShapeSmile,
      @NonNull RadioButton wbMenuShapeStar, @NonNull RadioButton wbMenuShapeX) {
    this.rootView = rootView;
    this.wbMenuShapeCheck = wbMenuShapeCheck;
    this.wbMenuShapeHeart = wbMenuShapeHeart;
    this.wbMenuShapeIconPreview = wbMenuShapeIconPreview;
    this.wbMenuShapeIconSizeBar = wbMenuShapeIconSizeBar;
    this.wbMenuShapeIconTypeRadioGroup = wbMenuShapeIconTypeRadioGroup;
    this.wbMenuShapePointer = wbMenuShapePointer;
    this.wbMenuShapeSmile = wbMenuShapeSmile;
    this.wbMenuShapeStar = wbMenuShapeStar;
    this.wbMenuShapeX = wbMenuShapeX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbMenuShapeTabIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuShapeTabIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the call returns the inflated root rather than
    // parent; attaching is handled by the addView below.
    View root = inflater.inflate(R.layout.wb_menu_shape_tab_icon, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMenuShapeTabIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // Lookups run in a fixed order and stop at the first missing view. If both wb_menu_shape_check
    // and wb_menu_shape_x were absent, only wb_menu_shape_check would be reported.
    missingId: {
      id = R.id.wb_menu_shape_check;
      RadioButton wbMenuShapeCheck = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeCheck == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_heart;
      RadioButton wbMenuShapeHeart = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeHeart == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_icon_preview;
      WBMenuPreview wbMenuShapeIconPreview = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeIconPreview == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_icon_sizeBar;
      SeekBar wbMenuShapeIconSizeBar = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeIconSizeBar == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_icon_type_radioGroup;
      RadioGroup wbMenuShapeIconTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeIconTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_pointer;
      RadioButton wbMenuShapePointer = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapePointer == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_smile;
      RadioButton wbMenuShapeSmile = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeSmile == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_star;
      RadioButton wbMenuShapeStar = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeStar == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_x;
      RadioButton wbMenuShapeX = ViewBindings.findChildViewById(rootView, id);
      if (wbMenuShapeX == null) {
        break missingId;
      }

      // Reaching this line means all nine views were found; the root must also be a LinearLayout,
      // or the cast throws ClassCastException.
      return new WbMenuShapeTabIconBinding((LinearLayout) rootView, wbMenuShapeCheck,
          wbMenuShapeHeart, wbMenuShapeIconPreview, wbMenuShapeIconSizeBar,
          wbMenuShapeIconTypeRadioGroup, wbMenuShapePointer, wbMenuShapeSmile, wbMenuShapeStar,
          wbMenuShapeX);
    }
    // id still holds the id of the failed lookup, so its resource name identifies exactly which
    // required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
