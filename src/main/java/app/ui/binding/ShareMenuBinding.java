/*
 * Binds the xpad_menu_share layout: a LinearLayout root with one ImageView, share_by_email.
 * inflate builds the tree, and bind looks up that view, returning the binding or throwing a
 * NullPointerException with the id's resource name if it is missing.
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

public final class ShareMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null once constructed, since bind never builds an instance without it.
   */
  @NonNull
  public final ImageView shareByEmail;

  private ShareMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareByEmail) {
    this.rootView = rootView;
    this.shareByEmail = shareByEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; the root is added with addView afterwards
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ShareMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.xpad_menu_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A single lookup, so a missing-view error here always names share_by_email.
    missingId: {
      id = R.id.share_by_email;
      ImageView shareByEmail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareByEmail == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs only after share_by_email was found.
      return new ShareMenuBinding((LinearLayout) rootView, shareByEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
