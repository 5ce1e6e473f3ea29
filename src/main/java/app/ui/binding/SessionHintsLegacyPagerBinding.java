/*
 * Binds the session_hints_controlbar_tools_legacy_pager layout, whose RelativeLayout root holds
 * one image exposed as hintsImg. inflate creates the tree and calls bind. bind finds the image
 * under the root, or throws a NullPointerException naming hints_img.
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

public final class SessionHintsLegacyPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView hintsImg;

  private SessionHintsLegacyPagerBinding(@NonNull RelativeLayout root,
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
  public static SessionHintsLegacyPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsLegacyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching at inflate keeps the returned view as the layout root for bind. The attach
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.session_hints_controlbar_tools_legacy_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsLegacyPagerBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      id = R.id.hints_img;
      // The search covers only descendants, so the root itself is never matched even if it carries
      // this ID.
      ImageView hintsImg = ViewBindings.findChildViewById(rootView, id);
      if (hintsImg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new SessionHintsLegacyPagerBinding((RelativeLayout) rootView, hintsImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
