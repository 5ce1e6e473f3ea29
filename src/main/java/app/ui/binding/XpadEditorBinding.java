/*
 * Binds the xpad_editor layout, a FrameLayout holding an editor bar, a background grid, an add
 * button and a content area. bind looks up each child by ID in that order. The bar's found view is
 * passed to XpadEditorBarBinding.bind, and the resulting binding is stored instead of the raw
 * view. Any ID not found stops the lookups and throws a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadEditorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * This is a nested binding for the bar's own views, not a View. Its root is the view found under
   * xpad_editor_bar.
   */
  @NonNull
  public final XpadEditorBarBinding xpadEditorBar;

  @NonNull
  public final View xpadEditorBgGrid;

  @NonNull
  public final ImageView xpadEditorButtonAdd;

  @NonNull
  public final RelativeLayout xpadEditorContent;

  private XpadEditorBinding(@NonNull FrameLayout root, @NonNull XpadEditorBarBinding xpadEditorBar,
      @NonNull View xpadEditorBgGrid, @NonNull ImageView xpadEditorButtonAdd,
      @NonNull RelativeLayout xpadEditorContent) {
    this.root = root;
    this.xpadEditorBar = xpadEditorBar;
    this.xpadEditorBgGrid = xpadEditorBgGrid;
    this.xpadEditorButtonAdd = xpadEditorButtonAdd;
    this.xpadEditorContent = xpadEditorContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the result as the layout root handed to bind. The addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.xpad_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadEditorBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      id = R.id.xpad_editor_bar;
      View xpadEditorBar = ViewBindings.findChildViewById(rootView, id);
      if (xpadEditorBar == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything this nested bind throws propagates
      // before the grid, add button or content are checked.
      XpadEditorBarBinding binding_xpadEditorBar = XpadEditorBarBinding.bind(xpadEditorBar);

      id = R.id.xpad_editor_bg_grid;
      // It is typed as a plain View, so the grid may be any view class in the layout.
      View xpadEditorBgGrid = ViewBindings.findChildViewById(rootView, id);
      if (xpadEditorBgGrid == null) {
        break missingId;
      }

      id = R.id.xpad_editor_button_add;
      ImageView xpadEditorButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (xpadEditorButtonAdd == null) {
        break missingId;
      }

      id = R.id.xpad_editor_content;
      RelativeLayout xpadEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (xpadEditorContent == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws a ClassCastException.
      return new XpadEditorBinding((FrameLayout) rootView, binding_xpadEditorBar, xpadEditorBgGrid,
          xpadEditorButtonAdd, xpadEditorContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
