/*
 * Binds the settings_specify_ip_list layout: a LinearLayout root holding a LinearLayout with id
 * fragment_panel and an IpListView with id ip_list_view. Both inflate overloads lead to bind. bind
 * finds fragment_panel, then ip_list_view, and throws a NullPointerException naming the first
 * absent id, so a returned binding has both set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.IpListView;

public final class SpecifyIpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentPanel;

  /**
   * Typed as IpListView, so the layout must hold that class under ip_list_view; another view type
   * there fails with a ClassCastException in bind.
   */
  @NonNull
  public final IpListView ipListView;

  private SpecifyIpListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentPanel, @NonNull IpListView ipListView) {
    this.rootView = rootView;
    this.fragmentPanel = fragmentPanel;
    this.ipListView = ipListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecifyIpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for its layout params and attached by addView only on
   * request, which then needs parent to be non-null.
   */
  @NonNull
  public static SpecifyIpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_specify_ip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecifyIpListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of lookups decides the message: if both children are missing, only fragment_panel
    // is named.
    missingId: {
      id = R.id.fragment_panel;
      LinearLayout fragmentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentPanel == null) {
        break missingId;
      }

      id = R.id.ip_list_view;
      IpListView ipListView = (IpListView) ViewBindings.findChildViewById(rootView, id);
      if (ipListView == null) {
        break missingId;
      }

      // Both lookups passed; the cast of the root to LinearLayout is the last check.
      return new SpecifyIpListBinding((LinearLayout) rootView, fragmentPanel, ipListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
