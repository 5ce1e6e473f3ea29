/*
 * Binds the xpad_wizard_scrollbar_appearance_page layout, a FrameLayout root, to six required
 * children: three ImageViews, an EditText, a SeekBar and a TextView. inflate creates the tree and
 * delegates to bind. bind resolves each child by id in order and stops at the first miss with a
 * NullPointerException that names it. Otherwise it constructs the binding with every field
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardScrollbarAppearancePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names differ from their ids. This one comes from editor_blue_color, and appearanceTitle
   * comes from xpad_wizard_appearance_title, so search the layout by id, not by field name.
   */
  @NonNull
  public final ImageView blueColor;

  @NonNull
  public final EditText componentName;

  @NonNull
  public final ImageView componentPreviewKey;

  @NonNull
  public final ImageView defaultColor;

  @NonNull
  public final SeekBar scrollbarSensSeekbar;

  @NonNull
  public final TextView appearanceTitle;

  private XpadWizardScrollbarAppearancePageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView blueColor, @NonNull EditText componentName,
      @NonNull ImageView componentPreviewKey, @NonNull ImageView defaultColor,
      @NonNull SeekBar scrollbarSensSeekbar, @NonNull TextView appearanceTitle) {
    this.rootView = rootView;
    this.blueColor = blueColor;
    this.componentName = componentName;
    this.componentPreviewKey = componentPreviewKey;
    this.defaultColor = defaultColor;
    this.scrollbarSensSeekbar = scrollbarSensSeekbar;
    this.appearanceTitle = appearanceTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpadWizardScrollbarAppearancePageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadWizardScrollbarAppearancePageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false gives the root layout params for parent without adding
    // it. The addView below does that only when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.xpad_wizard_scrollbar_appearance_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadWizardScrollbarAppearancePageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first. A break therefore leaves the id of the missing view in
    // place for the message.
    int id;
    missingId: {
      id = R.id.editor_blue_color;
      ImageView blueColor = ViewBindings.findChildViewById(rootView, id);
      if (blueColor == null) {
        break missingId;
      }

      id = R.id.editor_component_name;
      EditText componentName = ViewBindings.findChildViewById(rootView, id);
      if (componentName == null) {
        break missingId;
      }

      id = R.id.editor_component_preview_key;
      ImageView componentPreviewKey = ViewBindings.findChildViewById(rootView, id);
      if (componentPreviewKey == null) {
        break missingId;
      }

      id = R.id.editor_default_color;
      ImageView defaultColor = ViewBindings.findChildViewById(rootView, id);
      if (defaultColor == null) {
        break missingId;
      }

      id = R.id.editor_scrollbar_sens_seekbar;
      // The lookup is generic, so a view with this id that is not a SeekBar makes this assignment
      // throw ClassCastException rather than take the missing-id path.
      SeekBar scrollbarSensSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (scrollbarSensSeekbar == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_appearance_title;
      TextView appearanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (appearanceTitle == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes last, after all six lookups succeed.
      return new XpadWizardScrollbarAppearancePageBinding((FrameLayout) rootView, blueColor,
          componentName, componentPreviewKey, defaultColor, scrollbarSensSeekbar,
          appearanceTitle);
    }
    // Only reached through break missingId. getResourceName turns the stored id into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
