/*
 * Inflates or wraps a footer layout with a LinearLayout root and resolves its single required
 * button, throwing with the resource name if the button is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * View bindings for {@code R.layout.settings_experimental_footer}.
 */
public final class SettingsExperimentalFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendLogButton;

  private SettingsExperimentalFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button sendLogButton) {
    this.rootView = rootView;
    this.sendLogButton = sendLogButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsExperimentalFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsExperimentalFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.settings_experimental_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsExperimentalFooterBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the id constant is used directly in
    // both the lookup and the error message.
    Button sendLogButton = ViewBindings.findChildViewById(rootView, R.id.send_log_btn);
    if (sendLogButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.send_log_btn);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new SettingsExperimentalFooterBinding((LinearLayout) rootView, sendLogButton);
  }
}
