/*
 * Wraps xpad_oobe_profile_deletion, whose root is a LinearLayout, with no child fields; bind only
 * checks and casts the root.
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

public final class XpadOobeProfileDeletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private XpadOobeProfileDeletionBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadOobeProfileDeletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadOobeProfileDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params, and the root is added to parent only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.xpad_oobe_profile_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadOobeProfileDeletionBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failures are this null check and a ClassCastException
    // from the cast below when the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new XpadOobeProfileDeletionBinding((LinearLayout) rootView);
  }
}
