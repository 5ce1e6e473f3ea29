/*
 * Binds wb_menu_hpen_color_table, whose root is a RadioGroup, to fields for that group and its
 * five radio buttons. inflate builds the view tree and calls bind, which looks up wb_menu_color1
 * to wb_menu_color5 in order. The binding is created only when all five exist; otherwise a
 * NullPointerException names the first missing id.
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

public final class WbMenuHpenColorTableBinding implements ViewBinding {
  @NonNull
  private final RadioGroup root;

  @NonNull
  public final RadioButton colorButton1;

  @NonNull
  public final RadioButton colorButton2;

  @NonNull
  public final RadioButton colorButton3;

  @NonNull
  public final RadioButton colorButton4;

  @NonNull
  public final RadioButton colorButton5;

  /**
   * Always the same object as root, because bind casts the root view rather than searching for a
   * child with its own id.
   */
  @NonNull
  public final RadioGroup colorGroup;

  private WbMenuHpenColorTableBinding(@NonNull RadioGroup root, @NonNull RadioButton colorButton1,
      @NonNull RadioButton colorButton2, @NonNull RadioButton colorButton3,
      @NonNull RadioButton colorButton4, @NonNull RadioButton colorButton5,
      @NonNull RadioGroup colorGroup) {
    this.root = root;
    this.colorButton1 = colorButton1;
    this.colorButton2 = colorButton2;
    this.colorButton3 = colorButton3;
    this.colorButton4 = colorButton4;
    this.colorButton5 = colorButton5;
    this.colorGroup = colorGroup;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return root;
  }

  @NonNull
  public static WbMenuHpenColorTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuHpenColorTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params. The root is added to parent below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.wb_menu_hpen_color_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMenuHpenColorTableBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing lookup and falls through to the throw. For example, if
    // wb_menu_color1 to wb_menu_color3 are present and wb_menu_color4 is absent, the message names
    // wb_menu_color4 and wb_menu_color5 is never searched.
    missingId: {
      id = R.id.wb_menu_color1;
      RadioButton colorButton1 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton1 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color2;
      RadioButton colorButton2 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton2 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color3;
      RadioButton colorButton3 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton3 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color4;
      RadioButton colorButton4 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton4 == null) {
        break missingId;
      }

      id = R.id.wb_menu_color5;
      RadioButton colorButton5 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton5 == null) {
        break missingId;
      }

      // This cast runs only after all five buttons were found. A root that is not a RadioGroup
      // then throws ClassCastException.
      RadioGroup colorGroup = (RadioGroup) rootView;

      return new WbMenuHpenColorTableBinding((RadioGroup) rootView, colorButton1, colorButton2,
          colorButton3, colorButton4, colorButton5, colorGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
