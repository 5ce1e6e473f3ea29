/*
 * Binds the server list footer layout, a LinearLayout root holding one ImageView, to typed fields
 * through an inflate-then-bind path. inflate builds the tree from R.layout.server_list_footerview,
 * and bind checks for list_footer_img before constructing.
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

public final class ServerListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.list_footer_img beneath the root; the field name and the id name differ.
   */
  @NonNull
  public final ImageView listFooterImage;

  private ServerListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listFooterImage) {
    this.rootView = rootView;
    this.listFooterImage = listFooterImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the returned view is the footer root even when
    // attachToParent is true; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.server_list_footerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerListFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_footer_img;
      ImageView listFooterImage = ViewBindings.findChildViewById(rootView, id);
      if (listFooterImage == null) {
        break missingId;
      }

      // With a single child the error path can only name list_footer_img; the root cast runs only
      // after the image is found and fails if the root is not a LinearLayout.
      return new ServerListFooterBinding((LinearLayout) rootView, listFooterImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
