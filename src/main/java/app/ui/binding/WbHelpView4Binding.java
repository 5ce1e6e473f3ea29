/*
 * Wraps the wb_help_view4 layout and exposes only its LinearLayout root. bind looks up no
 * children: it rejects null and casts the root.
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

public final class WbHelpView4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WbHelpView4Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbHelpView4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbHelpView4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root itself because attachment is off. The addView below
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.wb_help_view4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbHelpView4Binding bind(@NonNull View rootView) {
    // NonNull is only an annotation, so this explicit check is what stops a null root before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WbHelpView4Binding((LinearLayout) rootView);
  }
}
