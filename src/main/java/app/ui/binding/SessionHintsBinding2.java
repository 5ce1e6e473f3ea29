/*
 * Binds the session_hints_desktop_gesture_tablet_pager layout, whose RelativeLayout root holds one
 * required FrameLayout, hints_img. inflate builds the tree, and bind looks up that single child,
 * throwing a NullPointerException with its resource name when it is absent.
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

public final class SessionHintsBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from hints_img; a view of another type under that id fails with a ClassCastException in
   * bind.
   */
  @NonNull
  public final FrameLayout hintsImage;

  private SessionHintsBinding2(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout hintsImage) {
    this.rootView = rootView;
    this.hintsImage = hintsImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionHintsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because the root is added with addView after
   * inflation.
   */
  @NonNull
  public static SessionHintsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.session_hints_desktop_gesture_tablet_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With only one lookup, any break here carries the id of hints_img.
    missingId: {
      id = R.id.hints_img;
      FrameLayout hintsImage = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (hintsImage == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the lookup, so a root of another type is caught only
      // once hints_img was found.
      return new SessionHintsBinding2((RelativeLayout) rootView, hintsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
