/*
 * Gives typed access to a highlighter menu whose TableLayout root contains a single SeekBar. Both
 * inflate overloads hand the new root to bind, which can also take a root from elsewhere. bind
 * finds that SeekBar by id and throws a NullPointerException naming the id if it is absent.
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

public final class WbMenuHighlighterBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final SeekBar highlighterSizeBar;

  private WbMenuHighlighterBinding(@NonNull TableLayout rootView,
      @NonNull SeekBar highlighterSizeBar) {
    this.rootView = rootView;
    this.highlighterSizeBar = highlighterSizeBar;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbMenuHighlighterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuHighlighterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the root's layout parameters; attaching is a separate step that needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wb_menu_highlighter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMenuHighlighterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the search so that a break leaves it naming wb_menu_highlighter_sizeBar for
    // the message below.
    missingId: {
      id = R.id.wb_menu_highlighter_sizeBar;
      SeekBar highlighterSizeBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (highlighterSizeBar == null) {
        break missingId;
      }

      // The root is cast only after the SeekBar is found, so a missing SeekBar is reported before
      // a root that is not a TableLayout could raise ClassCastException.
      return new WbMenuHighlighterBinding((TableLayout) rootView, highlighterSizeBar);
    }
    // Here id can only be R.id.wb_menu_highlighter_sizeBar, so the message ends with
    // package:id/wb_menu_highlighter_sizeBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
