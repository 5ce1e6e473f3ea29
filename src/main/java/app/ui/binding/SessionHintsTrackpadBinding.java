/*
 * Binds the session_hints_trackpad_gesture_pager layout, which has a RelativeLayout root, to a
 * hint text and a hint image. bind checks hint_content before hints_img and builds the binding
 * only when both are found, otherwise throwing with the missing id. The inflate overloads end in
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SessionHintsTrackpadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hintContent;

  @NonNull
  public final ImageView hintsImg;

  private SessionHintsTrackpadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView hintContent, @NonNull ImageView hintsImg) {
    this.rootView = rootView;
    this.hintContent = hintContent;
    this.hintsImg = hintsImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionHintsTrackpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsTrackpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params from it. The returned root is the
    // inflated view, which is attached afterwards only when asked.
    View root = inflater.inflate(R.layout.session_hints_trackpad_gesture_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsTrackpadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Checked first, so a layout missing both children reports hint_content.
      id = R.id.hint_content;
      TextView hintContent = ViewBindings.findChildViewById(rootView, id);
      if (hintContent == null) {
        break missingId;
      }

      id = R.id.hints_img;
      ImageView hintsImg = ViewBindings.findChildViewById(rootView, id);
      if (hintsImg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, and any other root type throws here after both lookups
      // pass.
      return new SessionHintsTrackpadBinding((RelativeLayout) rootView, hintContent, hintsImg);
    }
    // id is whatever the failed lookup set it to before breaking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
