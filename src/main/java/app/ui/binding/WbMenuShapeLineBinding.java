/*
 * Gives typed access to the line tab of the whiteboard shape menu: a LinearLayout root with a
 * radio group, solid and dashed line buttons, a size seek bar and a WBMenuPreview. Either inflate
 * overload builds the tree from the wb_menu_shape_tab_line layout and passes it to bind. Bind
 * finds all five children before calling the private constructor, so every public field is
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBMenuPreview;

public final class WbMenuShapeLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton dashLineButton;

  @NonNull
  public final RadioGroup lineTypeGroup;

  @NonNull
  public final WBMenuPreview preview;

  @NonNull
  public final SeekBar sizeBar;

  @NonNull
  public final RadioButton solidLineButton;

  private WbMenuShapeLineBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton dashLineButton, @NonNull RadioGroup lineTypeGroup,
      @NonNull WBMenuPreview preview, @NonNull SeekBar sizeBar,
      @NonNull RadioButton solidLineButton) {
    this.rootView = rootView;
    this.dashLineButton = dashLineButton;
    this.lineTypeGroup = lineTypeGroup;
    this.preview = preview;
    this.sizeBar = sizeBar;
    this.solidLineButton = solidLineButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbMenuShapeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuShapeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only; the tree is attached below, and only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.wb_menu_shape_tab_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first absent view, in the order dash, group, preview, size bar, solid, ends the search,
   * and its id is the one reported.
   */
  @NonNull
  public static WbMenuShapeLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.wb_menu_shape_line_dashLine;
      RadioButton dashLineButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (dashLineButton == null) {
        break missingId;
      }

      // The radio group is found independently of the two buttons; bind does not check that the
      // buttons sit inside it.
      id = R.id.wb_menu_shape_line_lineType_radioGroup;
      RadioGroup lineTypeGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (lineTypeGroup == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_line_preview;
      // The cast fails with ClassCastException if a view with this id exists but is not a
      // WBMenuPreview, which is distinct from the missing-view error below.
      WBMenuPreview preview = (WBMenuPreview) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_line_sizeBar;
      SeekBar sizeBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (sizeBar == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_line_solidLine;
      RadioButton solidLineButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (solidLineButton == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new WbMenuShapeLineBinding((LinearLayout) rootView, dashLineButton, lineTypeGroup,
          preview, sizeBar, solidLineButton);
    }
    // For example, a layout without the solid line button throws with a message ending in
    // id/wb_menu_shape_line_solidLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
