/*
 * Binds a settings list row variant that has only a checkbox and a title. inflate builds it from
 * its layout, and bind looks up both children. bind fails with a NullPointerException on the first
 * one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class PrefNoSummaryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CheckBox prefCheckbox;

  @NonNull
  public final TextView prefTitle;

  private PrefNoSummaryItemBinding(@NonNull LinearLayout root, @NonNull CheckBox prefCheckbox,
      @NonNull TextView prefTitle) {
    this.root = root;
    this.prefCheckbox = prefCheckbox;
    this.prefTitle = prefTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrefNoSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefNoSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand, so bind receives the row even when
    // attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_general_list_nosummary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefNoSummaryItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor. id is left on prefCheckbox or
    // prefTitle, whichever was not found first.
    missingId: {
      id = R.id.prefCheckbox;
      CheckBox prefCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (prefCheckbox == null) {
        break missingId;
      }

      id = R.id.prefTitle;
      TextView prefTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prefTitle == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of the wrong type yields a
      // ClassCastException, not the missing-view message.
      return new PrefNoSummaryItemBinding((LinearLayout) rootView, prefCheckbox, prefTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
