/*
 * Gives typed access to the controls of the wb_menu_shape_tab_arrow layout under a LinearLayout
 * root: two RadioButtons, the RadioGroup holding them, a SeekBar, and a WBMenuPreview view.
 * inflate builds the tree and delegates to bind. bind resolves the five children in a fixed order
 * and returns a binding only when all are present, otherwise throwing for the first missing id.
 * Callers wire listeners and read state through the public final fields.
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

public final class WbMenuShapeTabArrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton dashLineRadio;

  @NonNull
  public final RadioGroup lineTypeRadioGroup;

  @NonNull
  public final WBMenuPreview arrowPreview;

  @NonNull
  public final SeekBar sizeBar;

  @NonNull
  public final RadioButton solidLineRadio;

  private WbMenuShapeTabArrowBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton dashLineRadio, @NonNull RadioGroup lineTypeRadioGroup,
      @NonNull WBMenuPreview arrowPreview, @NonNull SeekBar sizeBar,
      @NonNull RadioButton solidLineRadio) {
    this.rootView = rootView;
    this.dashLineRadio = dashLineRadio;
    this.lineTypeRadioGroup = lineTypeRadioGroup;
    this.arrowPreview = arrowPreview;
    this.sizeBar = sizeBar;
    this.solidLineRadio = solidLineRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbMenuShapeTabArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuShapeTabArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. When attachToParent is true, addView is called on
    // parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.wb_menu_shape_tab_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMenuShapeTabArrowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // findChildViewById returns a generic type that is assigned straight to the declared field
    // type, so a view with the right id but the wrong class throws ClassCastException at that
    // assignment, not the missing-view error.
    missingId: {
      id = R.id.wb_menu_shape_arrow_dashLine;
      RadioButton dashLineRadio = ViewBindings.findChildViewById(rootView, id);
      if (dashLineRadio == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_arrow_lineType_radioGroup;
      RadioGroup lineTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (lineTypeRadioGroup == null) {
        break missingId;
      }

      // The preview view is looked up like any platform widget; its layout entry must be a
      // WBMenuPreview or a subclass for the assignment to succeed.
      id = R.id.wb_menu_shape_arrow_preview;
      WBMenuPreview arrowPreview = ViewBindings.findChildViewById(rootView, id);
      if (arrowPreview == null) {
        break missingId;
      }

      id = R.id.wb_menu_shape_arrow_sizeBar;
      SeekBar sizeBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeBar == null) {
        break missingId;
      }

      // Reaching this step means the first four lookups succeeded. If solidLine is missing, id is
      // left at wb_menu_shape_arrow_solidLine and that is the name reported.
      id = R.id.wb_menu_shape_arrow_solidLine;
      RadioButton solidLineRadio = ViewBindings.findChildViewById(rootView, id);
      if (solidLineRadio == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException after all
      // five children were found.
      return new WbMenuShapeTabArrowBinding((LinearLayout) rootView, dashLineRadio,
          lineTypeRadioGroup, arrowPreview, sizeBar, solidLineRadio);
    }
    // The failing id is turned into its resource name so the exception names the XML id instead of
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
