/*
 * Binds the wb_menu_pen layout, a TableLayout root with one required SeekBar under id
 * wb_menu_pen_sizeBar. inflate creates the view and passes it to bind. bind finds the SeekBar
 * among the root's children and throws a NullPointerException naming that id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class WbMenuPenBinding implements ViewBinding {
  @NonNull
  private final TableLayout root;

  @NonNull
  public final SeekBar penSizeBar;

  private WbMenuPenBinding(@NonNull TableLayout root, @NonNull SeekBar penSizeBar) {
    this.root = root;
    this.penSizeBar = penSizeBar;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return root;
  }

  @NonNull
  public static WbMenuPenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuPenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater only takes layout params from parent; addView attaches
    // the view and needs parent to be non-null.
    View root = inflater.inflate(R.layout.wb_menu_pen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMenuPenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The id is written with mixed case as wb_menu_pen_sizeBar while the field is penSizeBar, so
      // a search in the layout must use the id as written here.
      id = R.id.wb_menu_pen_sizeBar;
      SeekBar penSizeBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (penSizeBar == null) {
        break missingId;
      }

      // The TableLayout cast happens only after the SeekBar is found, so a wrong root type shows
      // up as ClassCastException here.
      return new WbMenuPenBinding((TableLayout) rootView, penSizeBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
