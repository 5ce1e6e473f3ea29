/*
 * Binds the xpad_profile_list_bar layout: a LinearLayout root with a HorizontalListView under
 * profile_list_view and two ImageViews under scroll_left_indicator and scroll_right_indicator.
 * bind requires the three children in that order and throws a NullPointerException with the first
 * missing id. It then casts the root into both the private root and the public container field,
 * which are one object. inflate reaches the same bind after creating and optionally attaching the
 * view.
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
import com.galsario.remote.xpad.bar.HorizontalListView;

public final class XpadProfileListBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final HorizontalListView profileListView;

  @NonNull
  public final ImageView scrollLeftIndicator;

  @NonNull
  public final ImageView scrollRightIndicator;

  /**
   * The same LinearLayout as root, not a separate child looked up by id.
   */
  @NonNull
  public final LinearLayout container;

  private XpadProfileListBarBinding(@NonNull LinearLayout root,
      @NonNull HorizontalListView profileListView, @NonNull ImageView scrollLeftIndicator,
      @NonNull ImageView scrollRightIndicator, @NonNull LinearLayout container) {
    this.root = root;
    this.profileListView = profileListView;
    this.scrollLeftIndicator = scrollLeftIndicator;
    this.scrollRightIndicator = scrollRightIndicator;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadProfileListBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadProfileListBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.xpad_profile_list_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadProfileListBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.profile_list_view;
      // The cast is to HorizontalListView, so the view under profile_list_view must be that class
      // or a subclass, or a ClassCastException is thrown here.
      HorizontalListView profileListView = (HorizontalListView) ViewBindings.findChildViewById(rootView, id);
      if (profileListView == null) {
        break missingId;
      }

      // The left indicator is checked before the right one, so when both are missing the message
      // names scroll_left_indicator.
      id = R.id.scroll_left_indicator;
      ImageView scrollLeftIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scrollLeftIndicator == null) {
        break missingId;
      }

      id = R.id.scroll_right_indicator;
      ImageView scrollRightIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scrollRightIndicator == null) {
        break missingId;
      }

      // The root cast comes after the three lookups, so a missing child is reported before a wrong
      // root type would raise ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new XpadProfileListBarBinding((LinearLayout) rootView, profileListView, scrollLeftIndicator, scrollRightIndicator, container);
    }
    // getResourceName turns the id left by the block into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
