/*
 * Binds the session_hints_gesture_switch_pager layout, a RelativeLayout root with one required
 * ImageView, hints_img. Both inflate overloads end in bind. bind returns the binding once
 * hints_img is found and otherwise throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SessionHintsGestureSwitchPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView hintsImg;

  private SessionHintsGestureSwitchPagerBinding(@NonNull RelativeLayout root,
      @NonNull ImageView hintsImg) {
    this.root = root;
    this.hintsImg = hintsImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SessionHintsGestureSwitchPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsGestureSwitchPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only shapes the root's layout params. The root is
    // added to parent just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.session_hints_gesture_switch_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsGestureSwitchPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hints_img;
      ImageView hintsImg = ViewBindings.findChildViewById(rootView, id);
      if (hintsImg == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException even though
      // hints_img was found.
      return new SessionHintsGestureSwitchPagerBinding((RelativeLayout) rootView, hintsImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
