/*
 * Binds the session_hints_win8_gesture_pager layout, which has a RelativeLayout root, to its
 * single hints_img image view. Either inflate overload inflates detached, optionally adds the view
 * to parent, and passes the root to bind. bind fails with the id's resource name when the image is
 * absent.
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

public final class SessionHintsWin8GesturePagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hintsImg;

  private SessionHintsWin8GesturePagerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView hintsImg) {
    this.rootView = rootView;
    this.hintsImg = hintsImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionHintsWin8GesturePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsWin8GesturePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned view is the layout root that bind expects. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.session_hints_win8_gesture_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsWin8GesturePagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The one required child, and with no other lookups its absence is the only case that
      // reaches the throw below.
      id = R.id.hints_img;
      ImageView hintsImg = ViewBindings.findChildViewById(rootView, id);
      if (hintsImg == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root and throws ClassCastException otherwise.
      return new SessionHintsWin8GesturePagerBinding((RelativeLayout) rootView, hintsImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
