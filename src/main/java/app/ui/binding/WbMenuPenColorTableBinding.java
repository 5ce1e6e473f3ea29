/*
 * Binds the wb_menu_pen_color_table layout, a RadioGroup root holding five RadioButtons under ids
 * wb_menu_color1 to wb_menu_color5. bind checks the buttons in numeric order and throws a
 * NullPointerException naming the first missing id. It then casts the root twice, as the private
 * root and as the public colorGroup, so both are the same object. Callers reach the group through
 * getRoot or colorGroup and the buttons through the five color fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class WbMenuPenColorTableBinding implements ViewBinding {
  @NonNull
  private final RadioGroup root;

  @NonNull
  public final RadioButton color1;

  @NonNull
  public final RadioButton color2;

  @NonNull
  public final RadioButton color3;

  @NonNull
  public final RadioButton color4;

  @NonNull
  public final RadioButton color5;

  /**
   * Always the same RadioGroup as root; it is not a separate child looked up by id.
   */
  @NonNull
  public final RadioGroup colorGroup;

  private WbMenuPenColorTableBinding(@NonNull RadioGroup root, @NonNull RadioButton color1,
      @NonNull RadioButton color2, @NonNull RadioButton color3, @NonNull RadioButton color4,
      @NonNull RadioButton color5, @NonNull RadioGroup colorGroup) {
    this.root = root;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.colorGroup = colorGroup;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return root;
  }

  @NonNull
  public static WbMenuPenColorTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuPenColorTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is left to addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.wb_menu_pen_color_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMenuPenColorTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The first missing button ends the block. For example, if color2 and color4 are both absent,
    // the block exits after the second lookup and the message names wb_menu_color2.
    missingId: {
      id = R.id.wb_menu_color1;
      RadioButton color1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (color1 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color2;
      RadioButton color2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (color2 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color3;
      RadioButton color3 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (color3 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color4;
      RadioButton color4 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (color4 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color5;
      RadioButton color5 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (color5 == null) {
        break missingId;
      }

      // This cast comes after all five lookups. A missing button is therefore reported first, and
      // a root that is not a RadioGroup fails with ClassCastException only once every button is
      // found.
      RadioGroup colorGroup = (RadioGroup) rootView;

      // The five buttons share the type RadioButton and are passed by position, so their order
      // here decides which field holds which button.
      return new WbMenuPenColorTableBinding((RadioGroup) rootView, color1, color2, color3, color4, color5, colorGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
