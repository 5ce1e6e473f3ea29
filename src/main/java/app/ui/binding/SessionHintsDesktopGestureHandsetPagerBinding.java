/*
 * Binds the session_hints_desktop_gesture_handset_pager layout: a RelativeLayout root whose
 * required child hints_img is typed here as a FrameLayout, not an image view. inflate creates the
 * views and hands them to bind, which looks up that one child and either builds the binding or
 * throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SessionHintsDesktopGestureHandsetPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout hintsImg;

  private SessionHintsDesktopGestureHandsetPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout hintsImg) {
    this.rootView = rootView;
    this.hintsImg = hintsImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionHintsDesktopGestureHandsetPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsDesktopGestureHandsetPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.session_hints_desktop_gesture_handset_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsDesktopGestureHandsetPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hints_img;
      // The lookup is generic, so the view with id hints_img must be a FrameLayout or a subclass.
      // Otherwise this assignment throws ClassCastException instead of taking the missing-id path.
      FrameLayout hintsImg = ViewBindings.findChildViewById(rootView, id);
      if (hintsImg == null) {
        break missingId;
      }

      return new SessionHintsDesktopGestureHandsetPagerBinding((RelativeLayout) rootView, hintsImg);
    }
    // Only reached when hints_img is absent. The exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
