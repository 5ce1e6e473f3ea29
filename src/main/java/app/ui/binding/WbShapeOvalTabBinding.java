/*
 * Inflates or wraps the oval-shape tab of a whiteboard menu and resolves its dash and solid line
 * radio buttons, their radio group, a size seek bar and a WBMenuPreview into final fields under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind checks the five ids in a
 * fixed order and either builds the binding or throws for the first one not found.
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

/**
 * View bindings for {@code R.layout.wb_menu_shape_tab_oval}.
 */
public final class WbShapeOvalTabBinding implements ViewBinding {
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

  /**
   * Parameters, the fields and the lookups in bind list the views in the same order; keep all
   * three in step when adding a view.
   */
  private WbShapeOvalTabBinding(@NonNull LinearLayout rootView, @NonNull RadioButton dashLineButton,
      @NonNull RadioGroup lineTypeGroup, @NonNull WBMenuPreview preview,
      @NonNull SeekBar sizeBar, @NonNull RadioButton solidLineButton) {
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
  public static WbShapeOvalTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbShapeOvalTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added explicitly afterwards, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.wb_menu_shape_tab_oval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbShapeOvalTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both the dash-line button and the size bar
      // are missing, the error names wb_menu_shape_oval_dashLine.
      id = R.id.wb_menu_shape_oval_dashLine;
      RadioButton dashLineButton = ViewBindings.findChildViewById(rootView, id);
      if (dashLineButton == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_oval_lineType_radioGroup;
      RadioGroup lineTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (lineTypeGroup == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_oval_preview;
      // The generic lookup returns the view as the declared type, so a view with this id that is
      // not a WBMenuPreview fails here with ClassCastException rather than with the missing-view
      // error.
      WBMenuPreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_oval_sizeBar;
      SeekBar sizeBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeBar == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_oval_solidLine;
      RadioButton solidLineButton = ViewBindings.findChildViewById(rootView, id);
      if (solidLineButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new WbShapeOvalTabBinding((LinearLayout) rootView, dashLineButton, lineTypeGroup,
          preview, sizeBar, solidLineButton);
    }
    // Runs only after a break; id holds the first missing id, which getResourceName turns into the
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
