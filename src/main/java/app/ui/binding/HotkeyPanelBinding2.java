/*
 * Binds the views of the hotkey_panel_mac layout to typed final fields, so callers reach four
 * hotkey bars and thirty-nine HotkeyImage keys without doing their own lookups. Either inflate
 * overload inflates the layout and hands its root to bind. bind finds every required view below
 * the root in a fixed order, and only then calls the private constructor with all of them. The
 * result is all-or-nothing: if any one view is absent, bind throws and no binding exists, so every
 * public field of a returned instance is non-null. An instance keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.hotkey.HotkeyImage;
import com.galsario.remote.pad.business.R;

public final class HotkeyPanelBinding2 implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed through getRoot. bind casts the given
   * root to LinearLayout, so a root of another ViewGroup class fails there with ClassCastException
   * rather than reaching this field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four bar containers come first: two are TableLayouts and two are LinearLayouts. bind
   * assigns each lookup result to the static type declared here, so a view of an unrelated class
   * under the same ID fails at that assignment with ClassCastException.
   */
  @NonNull
  public final TableLayout hotkeybarCombo;

  @NonNull
  public final LinearLayout hotkeybarCommon;

  @NonNull
  public final LinearLayout hotkeybarDirection;

  @NonNull
  public final TableLayout hotkeybarFunction;

  /**
   * The HotkeyImage fields, like all the others, run in plain alphabetical order of their names,
   * so keyAltOrOpt leads and keyUp ends the list. The constructor parameters and the lookups in
   * bind follow the same order.
   */
  @NonNull
  public final HotkeyImage keyAltOrOpt;

  @NonNull
  public final HotkeyImage keyCmd;

  @NonNull
  public final HotkeyImage keyCmdC;

  @NonNull
  public final HotkeyImage keyCmdGrave;

  @NonNull
  public final HotkeyImage keyCmdQ;

  @NonNull
  public final HotkeyImage keyCmdV;

  @NonNull
  public final HotkeyImage keyCmdW;

  @NonNull
  public final HotkeyImage keyCmdX;

  @NonNull
  public final HotkeyImage keyCmdZ;

  @NonNull
  public final HotkeyImage keyComboBack;

  @NonNull
  public final HotkeyImage keyCommonMore;

  @NonNull
  public final HotkeyImage keyCtrl;

  @NonNull
  public final HotkeyImage keyDel;

  @NonNull
  public final HotkeyImage keyDirection;

  @NonNull
  public final HotkeyImage keyDirectionBack;

  @NonNull
  public final HotkeyImage keyDown;

  @NonNull
  public final HotkeyImage keyEsc;

  @NonNull
  public final HotkeyImage keyF1;

  /**
   * String order puts keyF10, keyF11 and keyF12 between keyF1 and keyF2, because the character '1'
   * sorts before '2'. The sequence follows the names, not the key numbers.
   */
  @NonNull
  public final HotkeyImage keyF10;

  @NonNull
  public final HotkeyImage keyF11;

  @NonNull
  public final HotkeyImage keyF12;

  @NonNull
  public final HotkeyImage keyF2;

  @NonNull
  public final HotkeyImage keyF3;

  @NonNull
  public final HotkeyImage keyF4;

  @NonNull
  public final HotkeyImage keyF5;

  @NonNull
  public final HotkeyImage keyF6;

  @NonNull
  public final HotkeyImage keyF7;

  @NonNull
  public final HotkeyImage keyF8;

  @NonNull
  public final HotkeyImage keyF9;

  @NonNull
  public final HotkeyImage keyFunction;

  @NonNull
  public final HotkeyImage keyFunctionBack;

  @NonNull
  public final HotkeyImage keyKeyboard;

  @NonNull
  public final HotkeyImage keyLeft;

  @NonNull
  public final HotkeyImage keyOptCmdEsc;

  @NonNull
  public final HotkeyImage keyRight;

  @NonNull
  public final HotkeyImage keySettings;

  @NonNull
  public final HotkeyImage keyShift;

  @NonNull
  public final HotkeyImage keyTabMac;

  @NonNull
  public final HotkeyImage keyUp;

  /**
   * Private, so bind is the only way to get an instance. It receives the root and all 43 found
   * views by position. Because many parameters share a type, swapping two of them would still
   * compile but would bind the wrong view to a field.
   */
  private HotkeyPanelBinding2(@NonNull LinearLayout rootView, @NonNull TableLayout hotkeybarCombo,
      @NonNull LinearLayout hotkeybarCommon, @NonNull LinearLayout hotkeybarDirection,
      @NonNull TableLayout hotkeybarFunction, @NonNull HotkeyImage keyAltOrOpt,
      @NonNull HotkeyImage keyCmd, @NonNull HotkeyImage keyCmdC,
      @NonNull HotkeyImage keyCmdGrave, @NonNull HotkeyImage keyCmdQ,
      @NonNull HotkeyImage keyCmdV, @NonNull HotkeyImage keyCmdW,
      @NonNull HotkeyImage keyCmdX, @NonNull HotkeyImage keyCmdZ,
      @NonNull HotkeyImage keyComboBack, @NonNull HotkeyImage keyCommonMore,
      @NonNull HotkeyImage keyCtrl, @NonNull HotkeyImage keyDel,
      @NonNull HotkeyImage keyDirection, @NonNull HotkeyImage keyDirectionBack,
      @NonNull HotkeyImage keyDown, @NonNull HotkeyImage keyEsc, @NonNull HotkeyImage keyF1,
      @NonNull HotkeyImage keyF10, @NonNull HotkeyImage keyF11, @NonNull HotkeyImage keyF12,
      @NonNull HotkeyImage keyF2, @NonNull HotkeyImage keyF3, @NonNull HotkeyImage keyF4,
      @NonNull HotkeyImage keyF5, @NonNull HotkeyImage keyF6, @NonNull HotkeyImage keyF7,
      @NonNull HotkeyImage keyF8, @NonNull HotkeyImage keyF9, @NonNull HotkeyImage keyFunction,
      @NonNull HotkeyImage keyFunctionBack, @NonNull HotkeyImage keyKeyboard,
      @NonNull HotkeyImage keyLeft, @NonNull HotkeyImage keyOptCmdEsc,
      @NonNull HotkeyImage keyRight, @NonNull HotkeyImage keySettings,
      @NonNull HotkeyImage keyShift, @NonNull HotkeyImage keyTabMac, @NonNull HotkeyImage keyUp) {
    // Each assignment stores the reference it is given. The views belong to the inflated
    // hierarchy, and this object only refers to them.
    this.rootView = rootView;
    this.hotkeybarCombo = hotkeybarCombo;
    this.hotkeybarCommon = hotkeybarCommon;
    this.hotkeybarDirection = hotkeybarDirection;
    this.hotkeybarFunction = hotkeybarFunction;
    this.keyAltOrOpt = keyAltOrOpt;
    this.keyCmd = keyCmd;
    this.keyCmdC = keyCmdC;
    this.keyCmdGrave = keyCmdGrave;
    this.keyCmdQ = keyCmdQ;
    this.keyCmdV = keyCmdV;
    this.keyCmdW = keyCmdW;
    this.keyCmdX = keyCmdX;
    this.keyCmdZ = keyCmdZ;
    this.keyComboBack = keyComboBack;
    this.keyCommonMore = keyCommonMore;
    this.keyCtrl = keyCtrl;
    this.keyDel = keyDel;
    this.keyDirection = keyDirection;
    this.keyDirectionBack = keyDirectionBack;
    this.keyDown = keyDown;
    this.keyEsc = keyEsc;
    this.keyF1 = keyF1;
    this.keyF10 = keyF10;
    this.keyF11 = keyF11;
    this.keyF12 = keyF12;
    this.keyF2 = keyF2;
    this.keyF3 = keyF3;
    this.keyF4 = keyF4;
    this.keyF5 = keyF5;
    this.keyF6 = keyF6;
    this.keyF7 = keyF7;
    this.keyF8 = keyF8;
    this.keyF9 = keyF9;
    this.keyFunction = keyFunction;
    this.keyFunctionBack = keyFunctionBack;
    this.keyKeyboard = keyKeyboard;
    this.keyLeft = keyLeft;
    this.keyOptCmdEsc = keyOptCmdEsc;
    this.keyRight = keyRight;
    this.keySettings = keySettings;
    this.keyShift = keyShift;
    this.keyTabMac = keyTabMac;
    this.keyUp = keyUp;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers get the root with
   * its concrete type and need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root then gets no layout parameters from a
   * parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static HotkeyPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When attachToParent is false, parent may be null and only the inflater uses it.
   */
  @NonNull
  public static HotkeyPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root whatever the
    // caller asked. Passing parent still lets it build layout parameters that suit that parent.
    View root = inflater.inflate(R.layout.hotkey_panel_mac, parent, false);
    // Attaching is done by hand after inflation so that root stays the inflated layout root, which
    // bind needs. addView runs before bind, so if bind then throws, the view is left attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as its hierarchy holds every required ID. On
   * success it returns a new binding; if any view is missing it throws NullPointerException naming
   * that resource.
   */
  @NonNull
  public static HotkeyPanelBinding2 bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block acts as a forward jump. Each failed check breaks out to the error path
    // after the block, while passing all 43 checks returns from inside it, so the code after the
    // block runs only on failure.
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that was just
      // missing. The lookup searches the views below rootView, not rootView itself.
      id = R.id.hotkeybar_combo;
      TableLayout hotkeybarCombo = ViewBindings.findChildViewById(rootView, id);
      if (hotkeybarCombo == null) {
        break missingId;
      }

      id = R.id.hotkeybar_common;
      LinearLayout hotkeybarCommon = ViewBindings.findChildViewById(rootView, id);
      if (hotkeybarCommon == null) {
        break missingId;
      }

      id = R.id.hotkeybar_direction;
      LinearLayout hotkeybarDirection = ViewBindings.findChildViewById(rootView, id);
      if (hotkeybarDirection == null) {
        break missingId;
      }

      id = R.id.hotkeybar_function;
      TableLayout hotkeybarFunction = ViewBindings.findChildViewById(rootView, id);
      if (hotkeybarFunction == null) {
        break missingId;
      }

      id = R.id.key_alt_or_opt;
      HotkeyImage keyAltOrOpt = ViewBindings.findChildViewById(rootView, id);
      if (keyAltOrOpt == null) {
        break missingId;
      }

      id = R.id.key_cmd;
      HotkeyImage keyCmd = ViewBindings.findChildViewById(rootView, id);
      if (keyCmd == null) {
        break missingId;
      }

      id = R.id.key_cmd_c;
      HotkeyImage keyCmdC = ViewBindings.findChildViewById(rootView, id);
      if (keyCmdC == null) {
        break missingId;
      }

      id = R.id.key_cmd_grave;
      HotkeyImage keyCmdGrave = ViewBindings.findChildViewById(rootView, id);
      if (keyCmdGrave == null) {
        break missingId;
      }

      id = R.id.key_cmd_q;
      HotkeyImage keyCmdQ = ViewBindings.findChildViewById(rootView, id);
      if (keyCmdQ == null) {
        break missingId;
      }

      id = R.id.key_cmd_v;
      HotkeyImage keyCmdV = ViewBindings.findChildViewById(rootView, id);
      if (keyCmdV == null) {
        break missingId;
      }

      id = R.id.key_cmd_w;
      HotkeyImage keyCmdW = ViewBindings.findChildViewById(rootView, id);
      if (keyCmdW == null) {
        break missingId;
      }

      id = R.id.key_cmd_x;
      HotkeyImage keyCmdX = ViewBindings.findChildViewById(rootView, id);
      if (keyCmdX == null) {
        break missingId;
      }

      id = R.id.key_cmd_z;
      HotkeyImage keyCmdZ = ViewBindings.findChildViewById(rootView, id);
      if (keyCmdZ == null) {
        break missingId;
      }

      id = R.id.key_combo_back;
      HotkeyImage keyComboBack = ViewBindings.findChildViewById(rootView, id);
      if (keyComboBack == null) {
        break missingId;
      }

      id = R.id.key_common_more;
      HotkeyImage keyCommonMore = ViewBindings.findChildViewById(rootView, id);
      if (keyCommonMore == null) {
        break missingId;
      }

      id = R.id.key_ctrl;
      HotkeyImage keyCtrl = ViewBindings.findChildViewById(rootView, id);
      if (keyCtrl == null) {
        break missingId;
      }

      id = R.id.key_del;
      HotkeyImage keyDel = ViewBindings.findChildViewById(rootView, id);
      if (keyDel == null) {
        break missingId;
      }

      id = R.id.key_direction;
      HotkeyImage keyDirection = ViewBindings.findChildViewById(rootView, id);
      if (keyDirection == null) {
        break missingId;
      }

      id = R.id.key_direction_back;
      HotkeyImage keyDirectionBack = ViewBindings.findChildViewById(rootView, id);
      if (keyDirectionBack == null) {
        break missingId;
      }

      id = R.id.key_down;
      HotkeyImage keyDown = ViewBindings.findChildViewById(rootView, id);
      if (keyDown == null) {
        break missingId;
      }

      id = R.id.key_esc;
      HotkeyImage keyEsc = ViewBindings.findChildViewById(rootView, id);
      if (keyEsc == null) {
        break missingId;
      }

      id = R.id.key_f1;
      HotkeyImage keyF1 = ViewBindings.findChildViewById(rootView, id);
      if (keyF1 == null) {
        break missingId;
      }

      id = R.id.key_f10;
      HotkeyImage keyF10 = ViewBindings.findChildViewById(rootView, id);
      if (keyF10 == null) {
        break missingId;
      }

      id = R.id.key_f11;
      HotkeyImage keyF11 = ViewBindings.findChildViewById(rootView, id);
      if (keyF11 == null) {
        break missingId;
      }

      id = R.id.key_f12;
      HotkeyImage keyF12 = ViewBindings.findChildViewById(rootView, id);
      if (keyF12 == null) {
        break missingId;
      }

      id = R.id.key_f2;
      HotkeyImage keyF2 = ViewBindings.findChildViewById(rootView, id);
      if (keyF2 == null) {
        break missingId;
      }

      id = R.id.key_f3;
      HotkeyImage keyF3 = ViewBindings.findChildViewById(rootView, id);
      if (keyF3 == null) {
        break missingId;
      }

      id = R.id.key_f4;
      HotkeyImage keyF4 = ViewBindings.findChildViewById(rootView, id);
      if (keyF4 == null) {
        break missingId;
      }

      id = R.id.key_f5;
      HotkeyImage keyF5 = ViewBindings.findChildViewById(rootView, id);
      if (keyF5 == null) {
        break missingId;
      }

      id = R.id.key_f6;
      HotkeyImage keyF6 = ViewBindings.findChildViewById(rootView, id);
      if (keyF6 == null) {
        break missingId;
      }

      id = R.id.key_f7;
      HotkeyImage keyF7 = ViewBindings.findChildViewById(rootView, id);
      if (keyF7 == null) {
        break missingId;
      }

      id = R.id.key_f8;
      HotkeyImage keyF8 = ViewBindings.findChildViewById(rootView, id);
      if (keyF8 == null) {
        break missingId;
      }

      id = R.id.key_f9;
      HotkeyImage keyF9 = ViewBindings.findChildViewById(rootView, id);
      if (keyF9 == null) {
        break missingId;
      }

      id = R.id.key_function;
      HotkeyImage keyFunction = ViewBindings.findChildViewById(rootView, id);
      if (keyFunction == null) {
        break missingId;
      }

      id = R.id.key_function_back;
      HotkeyImage keyFunctionBack = ViewBindings.findChildViewById(rootView, id);
      if (keyFunctionBack == null) {
        break missingId;
      }

      id = R.id.key_keyboard;
      HotkeyImage keyKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyKeyboard == null) {
        break missingId;
      }

      id = R.id.key_left;
      HotkeyImage keyLeft = ViewBindings.findChildViewById(rootView, id);
      if (keyLeft == null) {
        break missingId;
      }

      id = R.id.key_opt_cmd_esc;
      HotkeyImage keyOptCmdEsc = ViewBindings.findChildViewById(rootView, id);
      if (keyOptCmdEsc == null) {
        break missingId;
      }

      id = R.id.key_right;
      HotkeyImage keyRight = ViewBindings.findChildViewById(rootView, id);
      if (keyRight == null) {
        break missingId;
      }

      id = R.id.key_settings;
      HotkeyImage keySettings = ViewBindings.findChildViewById(rootView, id);
      if (keySettings == null) {
        break missingId;
      }

      id = R.id.key_shift;
      HotkeyImage keyShift = ViewBindings.findChildViewById(rootView, id);
      if (keyShift == null) {
        break missingId;
      }

      id = R.id.key_tab_mac;
      HotkeyImage keyTabMac = ViewBindings.findChildViewById(rootView, id);
      if (keyTabMac == null) {
        break missingId;
      }

      // Last lookup. Checks stop at the first gap, so a layout missing both key_f3 and key_up
      // reports only key_f3; key_up is reported only after key_f3 is present.
      id = R.id.key_up;
      HotkeyImage keyUp = ViewBindings.findChildViewById(rootView, id);
      if (keyUp == null) {
        break missingId;
      }

      // Reached only when all 43 lookups succeed. The root is not type-checked until this cast, so
      // a ViewGroup root that is not a LinearLayout passes every lookup and fails only here.
      return new HotkeyPanelBinding2((LinearLayout) rootView, hotkeybarCombo, hotkeybarCommon,
          hotkeybarDirection, hotkeybarFunction, keyAltOrOpt, keyCmd, keyCmdC, keyCmdGrave, keyCmdQ,
          keyCmdV, keyCmdW, keyCmdX, keyCmdZ, keyComboBack, keyCommonMore, keyCtrl, keyDel,
          keyDirection, keyDirectionBack, keyDown, keyEsc, keyF1, keyF10, keyF11, keyF12, keyF2,
          keyF3, keyF4, keyF5, keyF6, keyF7, keyF8, keyF9, keyFunction, keyFunctionBack,
          keyKeyboard, keyLeft, keyOptCmdEsc, keyRight, keySettings, keyShift, keyTabMac, keyUp);
    }
    // getResourceName returns the full name in the form package:type/entry, so the message points
    // to the exact ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers need no try block, but a layout
    // that lacks a view crashes unless the exception is caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
