/*
 * Binds the xpad_wizard_joystick_appearance_page layout, whose root is a LinearLayout, to typed
 * references for eleven required child views: three ImageViews, an EditText, a Spinner, a
 * FrameLayout, two TextViews, a RadioGroup and two RadioButtons. The inflate methods create the
 * view tree and pass its root to bind. bind resolves each child by id in a fixed order and
 * constructs the binding only when all are present. It sets no adapters, listeners or content, so
 * any setup of these views, such as filling the Spinner, must be done by whoever holds the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardJoystickAppearancePageBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; it is typed as LinearLayout because bind casts the passed root
   * to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editorBlueColor;

  /**
   * This is the live widget, so its current text reflects whatever the user has typed at the
   * moment it is read.
   */
  @NonNull
  public final EditText editorComponentName;

  @NonNull
  public final ImageView editorComponentPreviewKey;

  /**
   * bind only finds this Spinner; it attaches no adapter, so it shows no items until a caller
   * provides them.
   */
  @NonNull
  public final Spinner editorComponentTriggerModeSelector;

  @NonNull
  public final ImageView editorDefaultColor;

  /**
   * Held as a FrameLayout, and the generic lookup result is cast to that class at assignment in
   * bind, so a view of another type under this id throws ClassCastException.
   */
  @NonNull
  public final FrameLayout xpadJoystickPreviewSmallImg;

  @NonNull
  public final TextView xpadWizardAppearanceTitle;

  @NonNull
  public final RadioGroup xpadWizardComponentSelector;

  /**
   * Found by id under the whole root, not inside xpadWizardComponentSelector, so bind does not
   * check which group this button belongs to.
   */
  @NonNull
  public final RadioButton xpadWizardComponentSizeLarge;

  @NonNull
  public final RadioButton xpadWizardComponentSizeSmall;

  @NonNull
  public final TextView xpadWizardWhatIsThisLink;

  /**
   * Private, so bind is the only caller, and it calls this only after every one of the eleven
   * lookups has returned a view.
   */
  private XpadWizardJoystickAppearancePageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editorBlueColor, @NonNull EditText editorComponentName,
      @NonNull ImageView editorComponentPreviewKey,
      @NonNull Spinner editorComponentTriggerModeSelector, @NonNull ImageView editorDefaultColor,
      @NonNull FrameLayout xpadJoystickPreviewSmallImg,
      @NonNull TextView xpadWizardAppearanceTitle, @NonNull RadioGroup xpadWizardComponentSelector,
      @NonNull RadioButton xpadWizardComponentSizeLarge,
      @NonNull RadioButton xpadWizardComponentSizeSmall,
      @NonNull TextView xpadWizardWhatIsThisLink) {
    this.rootView = rootView;
    this.editorBlueColor = editorBlueColor;
    this.editorComponentName = editorComponentName;
    this.editorComponentPreviewKey = editorComponentPreviewKey;
    this.editorComponentTriggerModeSelector = editorComponentTriggerModeSelector;
    this.editorDefaultColor = editorDefaultColor;
    this.xpadJoystickPreviewSmallImg = xpadJoystickPreviewSmallImg;
    this.xpadWizardAppearanceTitle = xpadWizardAppearanceTitle;
    this.xpadWizardComponentSelector = xpadWizardComponentSelector;
    this.xpadWizardComponentSizeLarge = xpadWizardComponentSizeLarge;
    this.xpadWizardComponentSizeSmall = xpadWizardComponentSizeSmall;
    this.xpadWizardWhatIsThisLink = xpadWizardWhatIsThisLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpadWizardJoystickAppearancePageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached from any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadWizardJoystickAppearancePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the call returns the inflated root rather than
    // parent, and bind receives the view it expects; attaching happens separately.
    View root = inflater.inflate(R.layout.xpad_wizard_joystick_appearance_page, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadWizardJoystickAppearancePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // The first lookup that returns null ends the block. With both editor_blue_color and
    // xpad_wizard_what_is_this_link missing, only editor_blue_color is reported, and the later
    // lookups never run.
    missingId: {
      id = R.id.editor_blue_color;
      ImageView editorBlueColor = ViewBindings.findChildViewById(rootView, id);
      if (editorBlueColor == null) {
        break missingId;
      }

      id = R.id.editor_component_name;
      EditText editorComponentName = ViewBindings.findChildViewById(rootView, id);
      if (editorComponentName == null) {
        break missingId;
      }

      id = R.id.editor_component_preview_key;
      ImageView editorComponentPreviewKey = ViewBindings.findChildViewById(rootView, id);
      if (editorComponentPreviewKey == null) {
        break missingId;
      }

      id = R.id.editor_component_trigger_mode_selector;
      Spinner editorComponentTriggerModeSelector = ViewBindings.findChildViewById(rootView, id);
      if (editorComponentTriggerModeSelector == null) {
        break missingId;
      }

      id = R.id.editor_default_color;
      ImageView editorDefaultColor = ViewBindings.findChildViewById(rootView, id);
      if (editorDefaultColor == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_preview_small_img;
      FrameLayout xpadJoystickPreviewSmallImg = ViewBindings.findChildViewById(rootView, id);
      if (xpadJoystickPreviewSmallImg == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_appearance_title;
      TextView xpadWizardAppearanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (xpadWizardAppearanceTitle == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_component_selector;
      RadioGroup xpadWizardComponentSelector = ViewBindings.findChildViewById(rootView, id);
      if (xpadWizardComponentSelector == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_component_size_large;
      RadioButton xpadWizardComponentSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (xpadWizardComponentSizeLarge == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_component_size_small;
      RadioButton xpadWizardComponentSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (xpadWizardComponentSizeSmall == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_what_is_this_link;
      TextView xpadWizardWhatIsThisLink = ViewBindings.findChildViewById(rootView, id);
      if (xpadWizardWhatIsThisLink == null) {
        break missingId;
      }

      // All eleven views were found; the root must also be a LinearLayout, or this cast throws
      // ClassCastException instead of the missing-view error.
      return new XpadWizardJoystickAppearancePageBinding((LinearLayout) rootView, editorBlueColor,
          editorComponentName, editorComponentPreviewKey, editorComponentTriggerModeSelector,
          editorDefaultColor, xpadJoystickPreviewSmallImg, xpadWizardAppearanceTitle,
          xpadWizardComponentSelector, xpadWizardComponentSizeLarge, xpadWizardComponentSizeSmall,
          xpadWizardWhatIsThisLink);
    }
    // Only the break reaches here, so id is the last id assigned, the one whose lookup failed; its
    // full resource name is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
