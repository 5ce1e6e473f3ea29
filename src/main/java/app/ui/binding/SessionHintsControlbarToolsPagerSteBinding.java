/*
 * Binds the session_hints_controlbar_tools_pager_ste layout: a RelativeLayout root holding one
 * required ImageView with id hints_img. inflate creates the views and passes them to bind, which
 * throws a NullPointerException naming that id if the image is absent.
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

public final class SessionHintsControlbarToolsPagerSteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hintsImg;

  private SessionHintsControlbarToolsPagerSteBinding(@NonNull RelativeLayout rootView,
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
  public static SessionHintsControlbarToolsPagerSteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsControlbarToolsPagerSteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached here. Attachment, if requested,
    // is the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.session_hints_controlbar_tools_pager_ste, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsControlbarToolsPagerSteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hints_img;
      ImageView hintsImg = ViewBindings.findChildViewById(rootView, id);
      if (hintsImg == null) {
        break missingId;
      }

      // The root cast happens after the lookup. A root that is not a RelativeLayout but does
      // contain the image throws ClassCastException.
      return new SessionHintsControlbarToolsPagerSteBinding((RelativeLayout) rootView, hintsImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
