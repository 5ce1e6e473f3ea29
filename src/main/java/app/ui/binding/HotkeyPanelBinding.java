/*
 * Gives typed access to the views of the hotkey panel layout: one LinearLayout root, three bar
 * containers and 36 HotkeyImage keys, each held in a final public field. The inflate overloads
 * build the view tree from R.layout.hotkey_panel, optionally add it to a parent, and then hand the
 * root to bind. bind looks up each of the 39 children by id in a fixed order. It then either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. Instances never change after construction, so callers read the fields directly and get the
 * tree from getRoot.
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

/**
 * Only the static inflate and bind methods can create an instance, so every instance has passed
 * the full lookup in bind and all 39 view fields are non-null.
 */
public final class HotkeyPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout hotkeybarCombo;

  @NonNull
  public final LinearLayout hotkeybarCommon;

  @NonNull
  public final TableLayout hotkeybarFunction;

  @NonNull
  public final HotkeyImage altF4Key;

  @NonNull
  public final HotkeyImage altOrOptKey;

  @NonNull
  public final HotkeyImage cmdKey;

  @NonNull
  public final HotkeyImage cmdDKey;

  @NonNull
  public final HotkeyImage cmdLKey;

  @NonNull
  public final HotkeyImage comboBackKey;

  @NonNull
  public final HotkeyImage commonMoreKey;

  @NonNull
  public final HotkeyImage ctrlKey;

  @NonNull
  public final HotkeyImage ctrlAltDelKey;

  @NonNull
  public final HotkeyImage ctrlCKey;

  @NonNull
  public final HotkeyImage ctrlVKey;

  @NonNull
  public final HotkeyImage ctrlXKey;

  @NonNull
  public final HotkeyImage delKey;

  @NonNull
  public final HotkeyImage downKey;

  @NonNull
  public final HotkeyImage escKey;

  @NonNull
  public final HotkeyImage f1Key;

  @NonNull
  public final HotkeyImage f10Key;

  @NonNull
  public final HotkeyImage f11Key;

  @NonNull
  public final HotkeyImage f12Key;

  @NonNull
  public final HotkeyImage f2Key;

  @NonNull
  public final HotkeyImage f3Key;

  @NonNull
  public final HotkeyImage f4Key;

  @NonNull
  public final HotkeyImage f5Key;

  @NonNull
  public final HotkeyImage f6Key;

  @NonNull
  public final HotkeyImage f7Key;

  @NonNull
  public final HotkeyImage f8Key;

  @NonNull
  public final HotkeyImage f9Key;

  @NonNull
  public final HotkeyImage functionKey;

  @NonNull
  public final HotkeyImage functionBackKey;

  @NonNull
  public final HotkeyImage keyboardKey;

  @NonNull
  public final HotkeyImage leftKey;

  @NonNull
  public final HotkeyImage rightKey;

  @NonNull
  public final HotkeyImage settingsKey;

  @NonNull
  public final HotkeyImage shiftKey;

  @NonNull
  public final HotkeyImage tabKey;

  @NonNull
  public final HotkeyImage upKey;

  /**
   * Takes the root plus all 39 children in the same order bind passes them; most parameters share
   * the HotkeyImage type, so swapping two of them would still compile but bind a key view to the
   * wrong field.
   */
  private HotkeyPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout hotkeybarCombo, @NonNull LinearLayout hotkeybarCommon,
      @NonNull TableLayout hotkeybarFunction, @NonNull HotkeyImage altF4Key,
      @NonNull HotkeyImage altOrOptKey, @NonNull HotkeyImage cmdKey, @NonNull HotkeyImage cmdDKey,
      @NonNull HotkeyImage cmdLKey, @NonNull HotkeyImage comboBackKey,
      @NonNull HotkeyImage commonMoreKey, @NonNull HotkeyImage ctrlKey,
      @NonNull HotkeyImage ctrlAltDelKey, @NonNull HotkeyImage ctrlCKey,
      @NonNull HotkeyImage ctrlVKey, @NonNull HotkeyImage ctrlXKey, @NonNull HotkeyImage delKey,
      @NonNull HotkeyImage downKey, @NonNull HotkeyImage escKey, @NonNull HotkeyImage f1Key,
      @NonNull HotkeyImage f10Key, @NonNull HotkeyImage f11Key, @NonNull HotkeyImage f12Key,
      @NonNull HotkeyImage f2Key, @NonNull HotkeyImage f3Key, @NonNull HotkeyImage f4Key,
      @NonNull HotkeyImage f5Key, @NonNull HotkeyImage f6Key, @NonNull HotkeyImage f7Key,
      @NonNull HotkeyImage f8Key, @NonNull HotkeyImage f9Key, @NonNull HotkeyImage functionKey,
      @NonNull HotkeyImage functionBackKey, @NonNull HotkeyImage keyboardKey,
      @NonNull HotkeyImage leftKey, @NonNull HotkeyImage rightKey, @NonNull HotkeyImage settingsKey,
      @NonNull HotkeyImage shiftKey, @NonNull HotkeyImage tabKey, @NonNull HotkeyImage upKey) {
    // The assignments only store references; no view is touched, so construction has no effect on
    // the tree.
    this.rootView = rootView;
    this.hotkeybarCombo = hotkeybarCombo;
    this.hotkeybarCommon = hotkeybarCommon;
    this.hotkeybarFunction = hotkeybarFunction;
    this.altF4Key = altF4Key;
    this.altOrOptKey = altOrOptKey;
    this.cmdKey = cmdKey;
    this.cmdDKey = cmdDKey;
    this.cmdLKey = cmdLKey;
    this.comboBackKey = comboBackKey;
    this.commonMoreKey = commonMoreKey;
    this.ctrlKey = ctrlKey;
    this.ctrlAltDelKey = ctrlAltDelKey;
    this.ctrlCKey = ctrlCKey;
    this.ctrlVKey = ctrlVKey;
    this.ctrlXKey = ctrlXKey;
    this.delKey = delKey;
    this.downKey = downKey;
    this.escKey = escKey;
    this.f1Key = f1Key;
    this.f10Key = f10Key;
    this.f11Key = f11Key;
    this.f12Key = f12Key;
    this.f2Key = f2Key;
    this.f3Key = f3Key;
    this.f4Key = f4Key;
    this.f5Key = f5Key;
    this.f6Key = f6Key;
    this.f7Key = f7Key;
    this.f8Key = f8Key;
    this.f9Key = f9Key;
    this.functionKey = functionKey;
    this.functionBackKey = functionBackKey;
    this.keyboardKey = keyboardKey;
    this.leftKey = leftKey;
    this.rightKey = rightKey;
    this.settingsKey = settingsKey;
    this.shiftKey = shiftKey;
    this.tabKey = tabKey;
    this.upKey = upKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotkeyPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotkeyPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so the
    // returned View is the layout's root in both cases rather than the parent.
    View root = inflater.inflate(R.layout.hotkey_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root is already in the
    // parent's tree.
    return bind(root);
  }

  @NonNull
  public static HotkeyPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The labelled block lets each failed check jump past the return to the shared error code with
    // id still set; control can leave the block normally only by a break, because its last
    // statement is a return.
    missingId: {
      // id is set before each lookup so that, on a null result, it already names the view being
      // sought; the hotkeybar_ ids are checked first, then the key_ ids sorted by name.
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

      id = R.id.hotkeybar_function;
      TableLayout hotkeybarFunction = ViewBindings.findChildViewById(rootView, id);
      if (hotkeybarFunction == null) {
        break missingId;
      }

      id = R.id.key_alt_f4;
      HotkeyImage altF4Key = ViewBindings.findChildViewById(rootView, id);
      if (altF4Key == null) {
        break missingId;
      }

      id = R.id.key_alt_or_opt;
      HotkeyImage altOrOptKey = ViewBindings.findChildViewById(rootView, id);
      if (altOrOptKey == null) {
        break missingId;
      }

      id = R.id.key_cmd;
      HotkeyImage cmdKey = ViewBindings.findChildViewById(rootView, id);
      if (cmdKey == null) {
        break missingId;
      }

      id = R.id.key_cmd_d;
      HotkeyImage cmdDKey = ViewBindings.findChildViewById(rootView, id);
      if (cmdDKey == null) {
        break missingId;
      }

      id = R.id.key_cmd_l;
      HotkeyImage cmdLKey = ViewBindings.findChildViewById(rootView, id);
      if (cmdLKey == null) {
        break missingId;
      }

      id = R.id.key_combo_back;
      HotkeyImage comboBackKey = ViewBindings.findChildViewById(rootView, id);
      if (comboBackKey == null) {
        break missingId;
      }

      id = R.id.key_common_more;
      HotkeyImage commonMoreKey = ViewBindings.findChildViewById(rootView, id);
      if (commonMoreKey == null) {
        break missingId;
      }

      id = R.id.key_ctrl;
      HotkeyImage ctrlKey = ViewBindings.findChildViewById(rootView, id);
      if (ctrlKey == null) {
        break missingId;
      }

      id = R.id.key_ctrl_alt_del;
      HotkeyImage ctrlAltDelKey = ViewBindings.findChildViewById(rootView, id);
      if (ctrlAltDelKey == null) {
        break missingId;
      }

      id = R.id.key_ctrl_c;
      HotkeyImage ctrlCKey = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCKey == null) {
        break missingId;
      }

      id = R.id.key_ctrl_v;
      HotkeyImage ctrlVKey = ViewBindings.findChildViewById(rootView, id);
      if (ctrlVKey == null) {
        break missingId;
      }

      id = R.id.key_ctrl_x;
      HotkeyImage ctrlXKey = ViewBindings.findChildViewById(rootView, id);
      if (ctrlXKey == null) {
        break missingId;
      }

      id = R.id.key_del;
      HotkeyImage delKey = ViewBindings.findChildViewById(rootView, id);
      if (delKey == null) {
        break missingId;
      }

      id = R.id.key_down;
      HotkeyImage downKey = ViewBindings.findChildViewById(rootView, id);
      if (downKey == null) {
        break missingId;
      }

      id = R.id.key_esc;
      HotkeyImage escKey = ViewBindings.findChildViewById(rootView, id);
      if (escKey == null) {
        break missingId;
      }

      id = R.id.key_f1;
      HotkeyImage f1Key = ViewBindings.findChildViewById(rootView, id);
      if (f1Key == null) {
        break missingId;
      }

      // For example, if both key_f10 and key_f2 are absent, the error names key_f10, because it is
      // checked before key_f2 in this sequence.
      id = R.id.key_f10;
      HotkeyImage f10Key = ViewBindings.findChildViewById(rootView, id);
      if (f10Key == null) {
        break missingId;
      }

      id = R.id.key_f11;
      HotkeyImage f11Key = ViewBindings.findChildViewById(rootView, id);
      if (f11Key == null) {
        break missingId;
      }

      id = R.id.key_f12;
      HotkeyImage f12Key = ViewBindings.findChildViewById(rootView, id);
      if (f12Key == null) {
        break missingId;
      }

      id = R.id.key_f2;
      HotkeyImage f2Key = ViewBindings.findChildViewById(rootView, id);
      if (f2Key == null) {
        break missingId;
      }

      id = R.id.key_f3;
      HotkeyImage f3Key = ViewBindings.findChildViewById(rootView, id);
      if (f3Key == null) {
        break missingId;
      }

      id = R.id.key_f4;
      HotkeyImage f4Key = ViewBindings.findChildViewById(rootView, id);
      if (f4Key == null) {
        break missingId;
      }

      id = R.id.key_f5;
      HotkeyImage f5Key = ViewBindings.findChildViewById(rootView, id);
      if (f5Key == null) {
        break missingId;
      }

      id = R.id.key_f6;
      HotkeyImage f6Key = ViewBindings.findChildViewById(rootView, id);
      if (f6Key == null) {
        break missingId;
      }

      id = R.id.key_f7;
      HotkeyImage f7Key = ViewBindings.findChildViewById(rootView, id);
      if (f7Key == null) {
        break missingId;
      }

      id = R.id.key_f8;
      HotkeyImage f8Key = ViewBindings.findChildViewById(rootView, id);
      if (f8Key == null) {
        break missingId;
      }

      id = R.id.key_f9;
      HotkeyImage f9Key = ViewBindings.findChildViewById(rootView, id);
      if (f9Key == null) {
        break missingId;
      }

      id = R.id.key_function;
      HotkeyImage functionKey = ViewBindings.findChildViewById(rootView, id);
      if (functionKey == null) {
        break missingId;
      }

      id = R.id.key_function_back;
      HotkeyImage functionBackKey = ViewBindings.findChildViewById(rootView, id);
      if (functionBackKey == null) {
        break missingId;
      }

      id = R.id.key_keyboard;
      HotkeyImage keyboardKey = ViewBindings.findChildViewById(rootView, id);
      if (keyboardKey == null) {
        break missingId;
      }

      id = R.id.key_left;
      HotkeyImage leftKey = ViewBindings.findChildViewById(rootView, id);
      if (leftKey == null) {
        break missingId;
      }

      id = R.id.key_right;
      HotkeyImage rightKey = ViewBindings.findChildViewById(rootView, id);
      if (rightKey == null) {
        break missingId;
      }

      id = R.id.key_settings;
      HotkeyImage settingsKey = ViewBindings.findChildViewById(rootView, id);
      if (settingsKey == null) {
        break missingId;
      }

      id = R.id.key_shift;
      HotkeyImage shiftKey = ViewBindings.findChildViewById(rootView, id);
      if (shiftKey == null) {
        break missingId;
      }

      id = R.id.key_tab;
      HotkeyImage tabKey = ViewBindings.findChildViewById(rootView, id);
      if (tabKey == null) {
        break missingId;
      }

      // key_up is the last check; only when it and all 38 before it are found does control reach
      // the constructor.
      id = R.id.key_up;
      HotkeyImage upKey = ViewBindings.findChildViewById(rootView, id);
      if (upKey == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child is found, so a root with a missing
      // child reports the missing id rather than a ClassCastException.
      return new HotkeyPanelBinding((LinearLayout) rootView, hotkeybarCombo, hotkeybarCommon,
          hotkeybarFunction, altF4Key, altOrOptKey, cmdKey, cmdDKey, cmdLKey, comboBackKey,
          commonMoreKey, ctrlKey, ctrlAltDelKey, ctrlCKey, ctrlVKey, ctrlXKey, delKey, downKey,
          escKey, f1Key, f10Key, f11Key, f12Key, f2Key, f3Key, f4Key, f5Key, f6Key, f7Key, f8Key,
          f9Key, functionKey, functionBackKey, keyboardKey, leftKey, rightKey, settingsKey, shiftKey,
          tabKey, upKey);
    }
    // getResourceName turns the numeric id into its full resource name, package then id/ then the
    // entry, such as one ending in id/key_f10, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so a layout mismatch fails here
    // at bind rather than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
