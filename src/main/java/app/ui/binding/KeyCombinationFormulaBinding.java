/*
 * Binds the xpad_wizard_keys_component_formula layout, a LinearLayout root with fifteen required
 * children. These are a button_event_img, a text view and an image for each of the alt, cmd, ctrl,
 * opt, shift and win names, a key_combination_equal text and a represent_icon_img. inflate creates
 * the tree and passes its root to bind, which looks up each child in turn. bind either returns a
 * binding with every reference filled or throws a NullPointerException naming the first id it
 * could not find. The views are exposed as public final fields.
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

/**
 * Holds one reference per required child plus the root; all are fixed at construction, so binding
 * another tree needs a new instance from bind.
 */
public final class KeyCombinationFormulaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so this is the id reported when every child is missing.
   */
  @NonNull
  public final ImageView buttonEventImg;

  /**
   * Each key name has a TextView ending in Concat and an ImageView ending in Img; both members of
   * a pair are required, and bind checks the text view of a pair before its image.
   */
  @NonNull
  public final TextView keyCombinationAltConcat;

  @NonNull
  public final ImageView keyCombinationAltImg;

  @NonNull
  public final TextView keyCombinationCmdConcat;

  @NonNull
  public final ImageView keyCombinationCmdImg;

  @NonNull
  public final TextView keyCombinationCtrlConcat;

  @NonNull
  public final ImageView keyCombinationCtrlImg;

  /**
   * The only text view outside the key pairs; bind checks it between the ctrl and opt pairs.
   */
  @NonNull
  public final TextView keyCombinationEqual;

  @NonNull
  public final TextView keyCombinationOptConcat;

  @NonNull
  public final ImageView keyCombinationOptImg;

  @NonNull
  public final TextView keyCombinationShiftConcat;

  @NonNull
  public final ImageView keyCombinationShiftImg;

  @NonNull
  public final TextView keyCombinationWinConcat;

  @NonNull
  public final ImageView keyCombinationWinImg;

  /**
   * Checked last, so it is reported only when all fourteen earlier lookups succeeded.
   */
  @NonNull
  public final ImageView representIconImg;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * it.
   */
  private KeyCombinationFormulaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonEventImg, @NonNull TextView keyCombinationAltConcat,
      @NonNull ImageView keyCombinationAltImg, @NonNull TextView keyCombinationCmdConcat,
      @NonNull ImageView keyCombinationCmdImg, @NonNull TextView keyCombinationCtrlConcat,
      @NonNull ImageView keyCombinationCtrlImg, @NonNull TextView keyCombinationEqual,
      @NonNull TextView keyCombinationOptConcat, @NonNull ImageView keyCombinationOptImg,
      @NonNull TextView keyCombinationShiftConcat, @NonNull ImageView keyCombinationShiftImg,
      @NonNull TextView keyCombinationWinConcat, @NonNull ImageView keyCombinationWinImg,
      @NonNull ImageView representIconImg) {
    this.rootView = rootView;
    this.buttonEventImg = buttonEventImg;
    this.keyCombinationAltConcat = keyCombinationAltConcat;
    this.keyCombinationAltImg = keyCombinationAltImg;
    this.keyCombinationCmdConcat = keyCombinationCmdConcat;
    this.keyCombinationCmdImg = keyCombinationCmdImg;
    this.keyCombinationCtrlConcat = keyCombinationCtrlConcat;
    this.keyCombinationCtrlImg = keyCombinationCtrlImg;
    this.keyCombinationEqual = keyCombinationEqual;
    this.keyCombinationOptConcat = keyCombinationOptConcat;
    this.keyCombinationOptImg = keyCombinationOptImg;
    this.keyCombinationShiftConcat = keyCombinationShiftConcat;
    this.keyCombinationShiftImg = keyCombinationShiftImg;
    this.keyCombinationWinConcat = keyCombinationWinConcat;
    this.keyCombinationWinImg = keyCombinationWinImg;
    this.representIconImg = representIconImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyCombinationFormulaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and its XML layout parameters
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyCombinationFormulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout parameters; attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.xpad_wizard_keys_component_formula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every child is searched for below rootView by id; the method either returns a fully populated
   * binding or throws, never a partial one.
   */
  @NonNull
  public static KeyCombinationFormulaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The lookups follow field order, and that order decides which id appears in the error when
      // several are absent.
      id = R.id.button_event_img;
      ImageView buttonEventImg = ViewBindings.findChildViewById(rootView, id);
      if (buttonEventImg == null) {
        break missingId;
      }

      id = R.id.key_combination_alt_concat;
      TextView keyCombinationAltConcat = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationAltConcat == null) {
        break missingId;
      }

      id = R.id.key_combination_alt_img;
      ImageView keyCombinationAltImg = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationAltImg == null) {
        break missingId;
      }

      id = R.id.key_combination_cmd_concat;
      TextView keyCombinationCmdConcat = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationCmdConcat == null) {
        break missingId;
      }

      id = R.id.key_combination_cmd_img;
      ImageView keyCombinationCmdImg = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationCmdImg == null) {
        break missingId;
      }

      id = R.id.key_combination_ctrl_concat;
      TextView keyCombinationCtrlConcat = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationCtrlConcat == null) {
        break missingId;
      }

      id = R.id.key_combination_ctrl_img;
      ImageView keyCombinationCtrlImg = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationCtrlImg == null) {
        break missingId;
      }

      id = R.id.key_combination_equal;
      TextView keyCombinationEqual = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationEqual == null) {
        break missingId;
      }

      id = R.id.key_combination_opt_concat;
      TextView keyCombinationOptConcat = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationOptConcat == null) {
        break missingId;
      }

      id = R.id.key_combination_opt_img;
      ImageView keyCombinationOptImg = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationOptImg == null) {
        break missingId;
      }

      id = R.id.key_combination_shift_concat;
      TextView keyCombinationShiftConcat = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationShiftConcat == null) {
        break missingId;
      }

      id = R.id.key_combination_shift_img;
      ImageView keyCombinationShiftImg = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationShiftImg == null) {
        break missingId;
      }

      id = R.id.key_combination_win_concat;
      TextView keyCombinationWinConcat = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationWinConcat == null) {
        break missingId;
      }

      id = R.id.key_combination_win_img;
      ImageView keyCombinationWinImg = ViewBindings.findChildViewById(rootView, id);
      if (keyCombinationWinImg == null) {
        break missingId;
      }

      id = R.id.represent_icon_img;
      ImageView representIconImg = ViewBindings.findChildViewById(rootView, id);
      if (representIconImg == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type could throw ClassCastException.
      return new KeyCombinationFormulaBinding((LinearLayout) rootView, buttonEventImg,
          keyCombinationAltConcat, keyCombinationAltImg, keyCombinationCmdConcat,
          keyCombinationCmdImg, keyCombinationCtrlConcat, keyCombinationCtrlImg,
          keyCombinationEqual, keyCombinationOptConcat, keyCombinationOptImg,
          keyCombinationShiftConcat, keyCombinationShiftImg, keyCombinationWinConcat,
          keyCombinationWinImg, representIconImg);
    }
    // For example, if key_combination_opt_img and represent_icon_img are both absent, id holds
    // key_combination_opt_img, because the break after that earlier lookup skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
