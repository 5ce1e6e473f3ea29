/*
 * Binds the wb_help_view7 layout, whose LinearLayout root is the only view held. No child views
 * are looked up by id. bind only checks the root for null and casts it, so any LinearLayout is
 * accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsario.remote.pad.business.R;

public final class WbHelpView7Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WbHelpView7Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbHelpView7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbHelpView7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wb_help_view7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbHelpView7Binding bind(@NonNull View rootView) {
    // This explicit check is the only guard against a null root, since there are no child lookups.
    // A null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WbHelpView7Binding((LinearLayout) rootView);
  }
}
