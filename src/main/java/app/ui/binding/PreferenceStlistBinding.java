/*
 * Binds the preference_stlist layout, whose root is a LinearLayout, to its one required TextView,
 * rib_value. inflate inflates the layout and delegates to bind. bind throws a NullPointerException
 * naming rib_value if that view is absent, and a ClassCastException if the root is not a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class PreferenceStlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView ribValue;

  private PreferenceStlistBinding(@NonNull LinearLayout root, @NonNull TextView ribValue) {
    this.root = root;
    this.ribValue = ribValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PreferenceStlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceStlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, since attach is false. The root is
    // added to parent just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_stlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceStlistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rib_value;
      TextView ribValue = ViewBindings.findChildViewById(rootView, id);
      if (ribValue == null) {
        break missingId;
      }

      return new PreferenceStlistBinding((LinearLayout) rootView, ribValue);
    }
    // Reached only through the break above, so id here is always rib_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
