/*
 * Binds a key-combination component: a button event image, two LinearLayout rows and eight key
 * images. inflate creates the layout, and bind resolves all eleven children by id under a
 * LinearLayout root. It returns a holder with one final field per child. Every row and key image
 * is required, so a layout lacking any of them fails binding instead of yielding partial
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardKeysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView buttonEventImage;

  /**
   * Typed only as a LinearLayout. The key images are bound as their own fields, not reached
   * through this row.
   */
  @NonNull
  public final LinearLayout macKeysCombo;

  @NonNull
  public final LinearLayout winKeysCombo;

  @NonNull
  public final ImageView macKey;

  @NonNull
  public final ImageView macCtrlKey;

  @NonNull
  public final ImageView macOptKey;

  @NonNull
  public final ImageView macShiftKey;

  @NonNull
  public final ImageView winKey;

  @NonNull
  public final ImageView winAltKey;

  @NonNull
  public final ImageView winCtrlKey;

  @NonNull
  public final ImageView winShiftKey;

  /**
   * Takes all twelve views in the order bind finds them, root first. Every parameter is an
   * ImageView or a LinearLayout, so swapped arguments of the same type would still compile.
   */
  private XpadWizardKeysBinding(@NonNull LinearLayout root, @NonNull ImageView buttonEventImage,
      @NonNull LinearLayout macKeysCombo, @NonNull LinearLayout winKeysCombo,
      @NonNull ImageView macKey, @NonNull ImageView macCtrlKey, @NonNull ImageView macOptKey,
      @NonNull ImageView macShiftKey, @NonNull ImageView winKey, @NonNull ImageView winAltKey,
      @NonNull ImageView winCtrlKey, @NonNull ImageView winShiftKey) {
    this.root = root;
    this.buttonEventImage = buttonEventImage;
    this.macKeysCombo = macKeysCombo;
    this.winKeysCombo = winKeysCombo;
    this.macKey = macKey;
    this.macCtrlKey = macCtrlKey;
    this.macOptKey = macOptKey;
    this.macShiftKey = macShiftKey;
    this.winKey = winKey;
    this.winAltKey = winAltKey;
    this.winCtrlKey = winCtrlKey;
    this.winShiftKey = winShiftKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadWizardKeysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadWizardKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind gets this component's root. Attaching
    // afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.xpad_wizard_keys_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadWizardKeysBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in a fixed order: button_event_img, the two combo rows, key_mac,
    // key_mac_ctrl, key_mac_opt, key_mac_shift, then key_win, key_win_alt, key_win_ctrl,
    // key_win_shift. Only the first miss is reported. If key_mac_opt and key_win are both absent,
    // id holds key_mac_opt when the block exits.
    missingId: {
      id = R.id.button_event_img;
      ImageView buttonEventImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonEventImage == null) {
        break missingId;
      }

      id = R.id.key_combonation_mac_keys;
      LinearLayout macKeysCombo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (macKeysCombo == null) {
        break missingId;
      }

      id = R.id.key_combonation_win_keys;
      LinearLayout winKeysCombo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (winKeysCombo == null) {
        break missingId;
      }

      id = R.id.key_mac;
      ImageView macKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (macKey == null) {
        break missingId;
      }

      id = R.id.key_mac_ctrl;
      ImageView macCtrlKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (macCtrlKey == null) {
        break missingId;
      }

      id = R.id.key_mac_opt;
      ImageView macOptKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (macOptKey == null) {
        break missingId;
      }

      id = R.id.key_mac_shift;
      ImageView macShiftKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (macShiftKey == null) {
        break missingId;
      }

      id = R.id.key_win;
      ImageView winKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (winKey == null) {
        break missingId;
      }

      id = R.id.key_win_alt;
      ImageView winAltKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (winAltKey == null) {
        break missingId;
      }

      id = R.id.key_win_ctrl;
      ImageView winCtrlKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (winCtrlKey == null) {
        break missingId;
      }

      id = R.id.key_win_shift;
      ImageView winShiftKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (winShiftKey == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once all eleven children are found.
      return new XpadWizardKeysBinding((LinearLayout) rootView, buttonEventImage, macKeysCombo,
          winKeysCombo, macKey, macCtrlKey, macOptKey, macShiftKey, winKey, winAltKey, winCtrlKey,
          winShiftKey);
    }
    // Builds the message from the resource name of the missing id, for example one ending in
    // id/key_mac_opt in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
