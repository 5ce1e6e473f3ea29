/*
 * Gives typed access to the mouse appearance wizard page, a LinearLayout root holding an EditText,
 * an ImageView, a Spinner, a FrameLayout, a GridView and two TextViews. bind resolves the seven
 * children in a fixed order and builds a binding only when all are found; otherwise it throws with
 * the first missing id. Both inflate overloads go through bind, and callers reach the widgets
 * through the public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class MouseAppearancePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * colorTable and xpadColorTable are separate lookups of different ids, color_table and
   * xpad_color_table, so the layout needs both.
   */
  @NonNull
  public final FrameLayout colorTable;

  @NonNull
  public final EditText editorComponentName;

  @NonNull
  public final ImageView editorComponentPreviewKey;

  @NonNull
  public final Spinner editorComponentTriggerModeSelector;

  @NonNull
  public final GridView xpadColorTable;

  @NonNull
  public final TextView xpadWizardAppearanceTitle;

  @NonNull
  public final TextView xpadWizardWhatIsThisLink;

  private MouseAppearancePageBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout colorTable, @NonNull EditText editorComponentName,
      @NonNull ImageView editorComponentPreviewKey,
      @NonNull Spinner editorComponentTriggerModeSelector, @NonNull GridView xpadColorTable,
      @NonNull TextView xpadWizardAppearanceTitle, @NonNull TextView xpadWizardWhatIsThisLink) {
    this.rootView = rootView;
    this.colorTable = colorTable;
    this.editorComponentName = editorComponentName;
    this.editorComponentPreviewKey = editorComponentPreviewKey;
    this.editorComponentTriggerModeSelector = editorComponentTriggerModeSelector;
    this.xpadColorTable = xpadColorTable;
    this.xpadWizardAppearanceTitle = xpadWizardAppearanceTitle;
    this.xpadWizardWhatIsThisLink = xpadWizardWhatIsThisLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MouseAppearancePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MouseAppearancePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters. The root is added separately when
    // attachToParent is true, which needs a non-null parent, and bind then sees the LinearLayout
    // root.
    View root = inflater.inflate(R.layout.xpad_wizard_mouse_appearance_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MouseAppearancePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup so that, on a break, id names the view that failed. The
    // order is color_table, name, preview key, trigger mode selector, xpad_color_table, title,
    // link.
    missingId: {
      id = R.id.color_table;
      FrameLayout colorTable = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (colorTable == null) {
        break missingId;
      }

      id = R.id.editor_component_name;
      EditText editorComponentName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editorComponentName == null) {
        break missingId;
      }

      id = R.id.editor_component_preview_key;
      ImageView editorComponentPreviewKey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editorComponentPreviewKey == null) {
        break missingId;
      }

      id = R.id.editor_component_trigger_mode_selector;
      Spinner editorComponentTriggerModeSelector = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (editorComponentTriggerModeSelector == null) {
        break missingId;
      }

      id = R.id.xpad_color_table;
      GridView xpadColorTable = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (xpadColorTable == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_appearance_title;
      TextView xpadWizardAppearanceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xpadWizardAppearanceTitle == null) {
        break missingId;
      }

      id = R.id.xpad_wizard_what_is_this_link;
      TextView xpadWizardWhatIsThisLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xpadWizardWhatIsThisLink == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed. The root cast throws a
      // ClassCastException if the layout's root is not a LinearLayout, even after every child
      // check has passed.
      return new MouseAppearancePageBinding((LinearLayout) rootView, colorTable,
          editorComponentName, editorComponentPreviewKey, editorComponentTriggerModeSelector,
          xpadColorTable, xpadWizardAppearanceTitle, xpadWizardWhatIsThisLink);
    }
    // getResourceName yields a package:type/name string, so a missing preview key is reported by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
