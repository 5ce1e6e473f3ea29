/*
 * Wraps one settings list row that has a checkbox, a title and a summary. inflate creates the row
 * from its layout and passes it to bind. bind needs all three children present and the root to be
 * a LinearLayout, and the result exposes them as final fields.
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

public final class PrefItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CheckBox prefCheckbox;

  @NonNull
  public final TextView prefSummary;

  @NonNull
  public final TextView prefTitle;

  private PrefItemBinding(@NonNull LinearLayout root, @NonNull CheckBox prefCheckbox,
      @NonNull TextView prefSummary, @NonNull TextView prefTitle) {
    this.root = root;
    this.prefCheckbox = prefCheckbox;
    this.prefSummary = prefSummary;
    this.prefTitle = prefTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrefItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the row itself. Adding it to the
    // parent afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.settings_general_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run checkbox, summary, title, and a break leaves id on the first one not found.
    missingId: {
      id = R.id.prefCheckbox;
      CheckBox prefCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (prefCheckbox == null) {
        break missingId;
      }

      id = R.id.prefSummary;
      TextView prefSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prefSummary == null) {
        break missingId;
      }

      id = R.id.prefTitle;
      TextView prefTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prefTitle == null) {
        break missingId;
      }

      return new PrefItemBinding((LinearLayout) rootView, prefCheckbox, prefSummary, prefTitle);
    }
    // Turns the numeric id into its resource name so the message is readable, for example ending
    // in id/prefSummary when the summary view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
