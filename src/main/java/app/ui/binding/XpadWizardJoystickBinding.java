/*
 * Inflates or wraps a tabbed customization screen whose root is a TabHost and resolves four
 * GridViews plus the framework tab strip and content frame into final fields. inflate creates the
 * tree and hands it to bind. bind looks up the four grids, casts the root to TabHost, then finds
 * the tab widgets, and either builds the binding or throws naming the first id that is missing.
 * The binding holds only these view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * View bindings for {@code R.layout.xpad_wizard_joystick_customize}.
 */
public final class XpadWizardJoystickBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final GridView editorButton0To9;

  @NonNull
  public final GridView editorButtonAToZ;

  @NonNull
  public final GridView editorButtonF1ToF12;

  @NonNull
  public final GridView editorButtonOthers;

  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final TabWidget tabs;

  /**
   * The parameter order has the four grids before tabHost; bind passes the same cast root as both
   * rootView and tabHost.
   */
  private XpadWizardJoystickBinding(@NonNull TabHost rootView, @NonNull GridView editorButton0To9,
      @NonNull GridView editorButtonAToZ, @NonNull GridView editorButtonF1ToF12,
      @NonNull GridView editorButtonOthers, @NonNull TabHost tabHost,
      @NonNull FrameLayout tabContent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.editorButton0To9 = editorButton0To9;
    this.editorButtonAToZ = editorButtonAToZ;
    this.editorButtonF1ToF12 = editorButtonF1ToF12;
    this.editorButtonOthers = editorButtonOthers;
    this.tabHost = tabHost;
    this.tabContent = tabContent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static XpadWizardJoystickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadWizardJoystickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout params; it is added by
    // hand afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.xpad_wizard_joystick_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadWizardJoystickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first so that a break leaves the failing id in place. For example,
      // with the 0 to 9 grid present but the A to Z grid absent, the message names
      // editor_button_add_tab_a_z.
      id = R.id.editor_button_add_tab_0_9;
      GridView editorButton0To9 = ViewBindings.findChildViewById(rootView, id);
      if (editorButton0To9 == null) {
        break missingId;
      }

      id = R.id.editor_button_add_tab_a_z;
      GridView editorButtonAToZ = ViewBindings.findChildViewById(rootView, id);
      if (editorButtonAToZ == null) {
        break missingId;
      }

      id = R.id.editor_button_add_tab_f1_f12;
      GridView editorButtonF1ToF12 = ViewBindings.findChildViewById(rootView, id);
      if (editorButtonF1ToF12 == null) {
        break missingId;
      }

      id = R.id.editor_button_add_tab_others;
      GridView editorButtonOthers = ViewBindings.findChildViewById(rootView, id);
      if (editorButtonOthers == null) {
        break missingId;
      }

      // The root itself is the TabHost, taken by cast because the lookup never matches the root.
      // The cast follows the four grid lookups, so a missing grid is reported before a wrong root
      // type throws ClassCastException.
      TabHost tabHost = (TabHost) rootView;

      // These ids come from the platform's android.R, not the app's R, so the layout must use the
      // framework ids for the content frame and tab strip.
      id = android.R.id.tabcontent;
      FrameLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // tabHost is passed twice, so getRoot and the tabHost field return the same object.
      return new XpadWizardJoystickBinding(tabHost, editorButton0To9, editorButtonAToZ,
          editorButtonF1ToF12, editorButtonOthers, tabHost, tabContent, tabs);
    }
    // Runs only after a break, because the success path returns inside the block; getResourceName
    // turns the failing id into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
