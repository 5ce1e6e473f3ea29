/*
 * Binds the server_list_headerview layout, a LinearLayout root holding one ImageView, to typed
 * fields. Either inflate overload inflates the layout unattached, adds it to the parent when
 * asked, and passes the root to bind. bind looks for the image below the root and builds the
 * binding only if it is found; otherwise it throws NullPointerException naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class ServerListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listHeaderImg;

  private ServerListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listHeaderImg) {
    this.rootView = rootView;
    this.listHeaderImg = listHeaderImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. If attachToParent is true while parent is null, the
    // addView call below fails.
    View root = inflater.inflate(R.layout.server_list_headerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerListHeaderBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.list_header_img;
      ImageView listHeaderImg = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderImg == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a root of the wrong class fails here
      // with ClassCastException.
      return new ServerListHeaderBinding((LinearLayout) rootView, listHeaderImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
