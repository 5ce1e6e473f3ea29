/*
 * Wraps the help_gesture_handset layout, which has no child views looked up by id, so bind only
 * checks for null and casts the root to LinearLayout.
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

public final class HelpGestureHandsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root under a second name: layout and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout layout;

  private HelpGestureHandsetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpGestureHandsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpGestureHandsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the root view. Attaching, when asked for, needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.help_gesture_handset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpGestureHandsetBinding bind(@NonNull View rootView) {
    // No child is looked up, so besides the cast below this null check is the only failure path.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HelpGestureHandsetBinding((LinearLayout) rootView, (LinearLayout) rootView);
  }
}
