/*
 * Wraps the wb_help_view1 layout, whose LinearLayout root has no child views tracked by id, so the
 * binding holds only the root.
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

public final class WbHelpViewBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WbHelpViewBinding2(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbHelpViewBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbHelpViewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false keeps the return value as the LinearLayout root; passing true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.wb_help_view1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbHelpViewBinding2 bind(@NonNull View rootView) {
    // With no children to look up, bind's only checks are this explicit null test and the
    // LinearLayout cast, which throws a ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WbHelpViewBinding2((LinearLayout) rootView);
  }
}
