/*
 * Gives typed access to the key icon wizard page, whose root is a TabHost containing a title
 * TextView, three GridViews, and the framework tab strip and content frame. bind looks up the
 * title and the three grids by app ids, casts the root to the TabHost, then finds the tab strip
 * and content frame by platform ids. It returns a binding or throws with the first id not found,
 * and both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class KeysIconPageBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final GridView editorButtonRepresentTab0_9F1F12;

  @NonNull
  public final GridView editorButtonRepresentTabAZ;

  @NonNull
  public final GridView editorButtonRepresentTabIcon;

  /**
   * This is the same object as rootView, so getRoot and this field return one TabHost.
   */
  @NonNull
  public final TabHost tabHost;

  /**
   * tabcontent and tabs use the platform ids android.R.id.tabcontent and android.R.id.tabs, which
   * TabHost.setup looks up to find its content frame and tab strip. The layout must therefore keep
   * those ids.
   */
  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private KeysIconPageBinding(@NonNull TabHost rootView, @NonNull TextView dialogTitle,
      @NonNull GridView editorButtonRepresentTab0_9F1F12,
      @NonNull GridView editorButtonRepresentTabAZ, @NonNull GridView editorButtonRepresentTabIcon,
      @NonNull TabHost tabHost, @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.editorButtonRepresentTab0_9F1F12 = editorButtonRepresentTab0_9F1F12;
    this.editorButtonRepresentTabAZ = editorButtonRepresentTabAZ;
    this.editorButtonRepresentTabIcon = editorButtonRepresentTabIcon;
    this.tabHost = tabHost;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static KeysIconPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeysIconPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.xpad_wizard_keys_icon_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeysIconPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The grids are checked in field order: editor_button_represent_tab_0_9_f1_f12 first, then the
    // a_z grid, then the icon grid. When several are missing, only the earliest is reported.
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.editor_button_represent_tab_0_9_f1_f12;
      GridView editorButtonRepresentTab0_9F1F12 = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (editorButtonRepresentTab0_9F1F12 == null) {
        break missingId;
      }

      id = R.id.editor_button_represent_tab_a_z;
      GridView editorButtonRepresentTabAZ = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (editorButtonRepresentTabAZ == null) {
        break missingId;
      }

      id = R.id.editor_button_represent_tab_icon;
      GridView editorButtonRepresentTabIcon = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (editorButtonRepresentTabIcon == null) {
        break missingId;
      }

      // The root cast sits between the lookups. If the root is not a TabHost, the four app-id
      // lookups have already passed and a ClassCastException is thrown instead of the missing-id
      // error.
      TabHost tabHost = (TabHost) rootView;

      id = android.R.id.tabcontent;
      FrameLayout tabcontent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = (TabWidget) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new KeysIconPageBinding((TabHost) rootView, dialogTitle, editorButtonRepresentTab0_9F1F12, editorButtonRepresentTabAZ, editorButtonRepresentTabIcon, tabHost, tabcontent, tabs);
    }
    // id here is whichever of the six lookups broke out. If that is a platform id, getResourceName
    // reports it under the android package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
