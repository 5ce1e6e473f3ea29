/*
 * Binds the settings_preference_button layout: a FrameLayout root wrapping one required Button
 * with id pref_btn. bind receives the tree, either directly or from inflate, finds the button, and
 * then either constructs the binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SettingsPreferenceButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button prefBtn;

  private SettingsPreferenceButtonBinding(@NonNull FrameLayout rootView, @NonNull Button prefBtn) {
    this.rootView = rootView;
    this.prefBtn = prefBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPreferenceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPreferenceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. attachToParent decides the explicit
    // addView below, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_preference_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPreferenceButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pref_btn;
      Button prefBtn = ViewBindings.findChildViewById(rootView, id);
      if (prefBtn == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the button is found, so a wrong root type
      // throws ClassCastException.
      return new SettingsPreferenceButtonBinding((FrameLayout) rootView, prefBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
