/*
 * Binds the session_hints_controlbar_tools_legacy_pager_ste layout, a RelativeLayout root with a
 * single image exposed as hintsImg. Both inflate overloads build the tree and defer to bind. bind
 * returns a binding only when hints_img is found below the root; otherwise it throws naming that
 * ID.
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

public final class SessionHintsLegacyPagerSteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView hintsImg;

  private SessionHintsLegacyPagerSteBinding(@NonNull RelativeLayout root,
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
  public static SessionHintsLegacyPagerSteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsLegacyPagerSteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root rather than the parent because attachment stays off.
    // Attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.session_hints_controlbar_tools_legacy_pager_ste, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsLegacyPagerSteBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      id = R.id.hints_img;
      // Only children of rootView are searched, so hints_img must sit below the root and not on
      // it.
      ImageView hintsImg = ViewBindings.findChildViewById(rootView, id);
      if (hintsImg == null) {
        break missingId;
      }

      // This cast succeeds only when the layout root is a RelativeLayout.
      return new SessionHintsLegacyPagerSteBinding((RelativeLayout) rootView, hintsImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
