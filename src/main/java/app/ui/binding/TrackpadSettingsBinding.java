/*
 * Holds typed references to the trackpad settings layout, whose root is a RelativeLayout. The
 * layout carries a settings dialog, its content and two page containers, acceleration, sensitivity
 * and transparency seek bars, five mouse layout images plus an indicator, a button-position group,
 * a transparency group with titles, and back and help command images. Either inflate overload
 * builds the tree from the trackpad_settings layout and hands it to bind. Bind resolves all
 * nineteen children in a fixed order and only then calls the private constructor. So a holder
 * exists only when every view was found, and callers read its final fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class TrackpadSettingsBinding implements ViewBinding {
  /**
   * Same object that bind received, narrowed to RelativeLayout by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mouseLayoutIndicator;

  @NonNull
  public final SeekBar accelerationSeekBar;

  @NonNull
  public final ImageView commandBack;

  @NonNull
  public final ImageView commandHelp;

  @NonNull
  public final LinearLayout settingsDialog;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final LinearLayout dialogPage1;

  @NonNull
  public final LinearLayout dialogPage2;

  @NonNull
  public final LinearLayout mouseButtonPosition;

  @NonNull
  public final TextView mouseButtonPositionTitle;

  @NonNull
  public final ImageView mouseLayout1;

  @NonNull
  public final ImageView mouseLayout2;

  @NonNull
  public final ImageView mouseLayout3;

  @NonNull
  public final ImageView mouseLayout4;

  @NonNull
  public final ImageView mouseLayout5;

  @NonNull
  public final SeekBar sensitivitySeekBar;

  @NonNull
  public final SeekBar transparencySeekBar;

  @NonNull
  public final LinearLayout transparencyGroup;

  @NonNull
  public final TextView transparencyGroupTitle;

  /**
   * Private, so bind is the only way in, and every argument has already been null-checked there;
   * the constructor only stores references.
   */
  private TrackpadSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mouseLayoutIndicator, @NonNull SeekBar accelerationSeekBar,
      @NonNull ImageView commandBack, @NonNull ImageView commandHelp,
      @NonNull LinearLayout settingsDialog, @NonNull LinearLayout dialogContent,
      @NonNull LinearLayout dialogPage1, @NonNull LinearLayout dialogPage2,
      @NonNull LinearLayout mouseButtonPosition, @NonNull TextView mouseButtonPositionTitle,
      @NonNull ImageView mouseLayout1, @NonNull ImageView mouseLayout2,
      @NonNull ImageView mouseLayout3, @NonNull ImageView mouseLayout4,
      @NonNull ImageView mouseLayout5, @NonNull SeekBar sensitivitySeekBar,
      @NonNull SeekBar transparencySeekBar, @NonNull LinearLayout transparencyGroup,
      @NonNull TextView transparencyGroupTitle) {
    this.rootView = rootView;
    this.mouseLayoutIndicator = mouseLayoutIndicator;
    this.accelerationSeekBar = accelerationSeekBar;
    this.commandBack = commandBack;
    this.commandHelp = commandHelp;
    this.settingsDialog = settingsDialog;
    this.dialogContent = dialogContent;
    this.dialogPage1 = dialogPage1;
    this.dialogPage2 = dialogPage2;
    this.mouseButtonPosition = mouseButtonPosition;
    this.mouseButtonPositionTitle = mouseButtonPositionTitle;
    this.mouseLayout1 = mouseLayout1;
    this.mouseLayout2 = mouseLayout2;
    this.mouseLayout3 = mouseLayout3;
    this.mouseLayout4 = mouseLayout4;
    this.mouseLayout5 = mouseLayout5;
    this.sensitivitySeekBar = sensitivitySeekBar;
    this.transparencySeekBar = transparencySeekBar;
    this.transparencyGroup = transparencyGroup;
    this.transparencyGroupTitle = transparencyGroupTitle;
  }

  /**
   * Returns the top of the tree, which is what callers add to a window or container; it is never
   * null for a holder built by bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the inflated tree gets no layout params from a container and
   * is attached nowhere.
   */
  @NonNull
  public static TrackpadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackpadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching, so the tree is added exactly once, below, and bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.trackpad_settings, parent, false);
    // Dereferences parent, so a caller that passes true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom and stop at the first missing view, so when several are absent only
   * the earliest in this order is reported. A root that is not a RelativeLayout passes every
   * lookup but fails the cast at construction with a ClassCastException.
   */
  @NonNull
  public static TrackpadSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // none has this id, which is the only case that leaves the block early.
      id = R.id.trackpad_mouse_layout_indicator;
      ImageView mouseLayoutIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mouseLayoutIndicator == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_acceleration;
      SeekBar accelerationSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (accelerationSeekBar == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_command_back;
      ImageView commandBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (commandBack == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_command_help;
      ImageView commandHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (commandHelp == null) {
        break missingId;
      }

      // The dialog, its content and both pages are required views; a layout variant that omits any
      // of them makes bind throw rather than return a partly filled holder.
      id = R.id.trackpad_settings_dialog;
      LinearLayout settingsDialog = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsDialog == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_dialog_content;
      LinearLayout dialogContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      // Example: if page 1 exists but page 2 does not, id already holds
      // trackpad_settings_dialog_page_2 when the break runs, so the message ends in
      // id/trackpad_settings_dialog_page_2.
      id = R.id.trackpad_settings_dialog_page_1;
      LinearLayout dialogPage1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogPage1 == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_dialog_page_2;
      LinearLayout dialogPage2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogPage2 == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_mouse_button_position;
      LinearLayout mouseButtonPosition = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mouseButtonPosition == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_mouse_button_position_title;
      TextView mouseButtonPositionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mouseButtonPositionTitle == null) {
        break missingId;
      }

      // The five layout images are looked up one by one in number order; a missing image is
      // reported by its own id, for example trackpad_settings_mouse_layout3.
      id = R.id.trackpad_settings_mouse_layout1;
      ImageView mouseLayout1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mouseLayout1 == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_mouse_layout2;
      ImageView mouseLayout2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mouseLayout2 == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_mouse_layout3;
      ImageView mouseLayout3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mouseLayout3 == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_mouse_layout4;
      ImageView mouseLayout4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mouseLayout4 == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_mouse_layout5;
      ImageView mouseLayout5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mouseLayout5 == null) {
        break missingId;
      }

      // Sensitivity and transparency are looked up after the mouse layout images, so a missing
      // layout image is reported before a missing seek bar.
      id = R.id.trackpad_settings_sensitivity;
      SeekBar sensitivitySeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (sensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_transparency;
      SeekBar transparencySeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (transparencySeekBar == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_transparency_group;
      LinearLayout transparencyGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (transparencyGroup == null) {
        break missingId;
      }

      id = R.id.trackpad_settings_transparency_group_title;
      TextView transparencyGroupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transparencyGroupTitle == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the argument order must match the
      // constructor's parameter list, since several neighbours share a type and a swap would still
      // compile.
      return new TrackpadSettingsBinding((RelativeLayout) rootView, mouseLayoutIndicator,
          accelerationSeekBar, commandBack, commandHelp, settingsDialog, dialogContent, dialogPage1,
          dialogPage2, mouseButtonPosition, mouseButtonPositionTitle, mouseLayout1, mouseLayout2,
          mouseLayout3, mouseLayout4, mouseLayout5, sensitivitySeekBar, transparencySeekBar,
          transparencyGroup, transparencyGroupTitle);
    }
    // Reached only by a break, so id holds the last id tried; getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
