/*
 * Gives typed access to the session feature panel, a LinearLayout root holding three FrameLayouts,
 * each paired with an ImageView. bind casts the root to serve as featurepanel, then looks up each
 * frame followed by its icon: shop, then wb, then xpad. It returns a binding or throws with the
 * first id not found, and both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SessionFeaturePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, exposed under the panel's own name.
   */
  @NonNull
  public final LinearLayout featurepanel;

  @NonNull
  public final FrameLayout featurepanelShop;

  @NonNull
  public final ImageView featurepanelShopIcon;

  @NonNull
  public final FrameLayout featurepanelWb;

  @NonNull
  public final ImageView featurepanelWbIcon;

  @NonNull
  public final FrameLayout featurepanelXpad;

  @NonNull
  public final ImageView featurepanelXpadIcon;

  private SessionFeaturePanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout featurepanel, @NonNull FrameLayout featurepanelShop,
      @NonNull ImageView featurepanelShopIcon, @NonNull FrameLayout featurepanelWb,
      @NonNull ImageView featurepanelWbIcon, @NonNull FrameLayout featurepanelXpad,
      @NonNull ImageView featurepanelXpadIcon) {
    this.rootView = rootView;
    this.featurepanel = featurepanel;
    this.featurepanelShop = featurepanelShop;
    this.featurepanelShopIcon = featurepanelShopIcon;
    this.featurepanelWb = featurepanelWb;
    this.featurepanelWbIcon = featurepanelWbIcon;
    this.featurepanelXpad = featurepanelXpad;
    this.featurepanelXpadIcon = featurepanelXpadIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionFeaturePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionFeaturePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.session_featurepanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionFeaturePanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root cast comes first and assigns no id, so a wrong root type raises a
      // ClassCastException. Every break below happens only after a lookup has set id, which keeps
      // id definitely assigned for the message.
      LinearLayout featurepanel = (LinearLayout) rootView;

      // Frames and icons are looked up as separate ids. Each search starts from the root, so the
      // lookup does not depend on the icon sitting inside its frame.
      id = R.id.featurepanel_shop;
      FrameLayout featurepanelShop = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (featurepanelShop == null) {
        break missingId;
      }

      id = R.id.featurepanel_shop_icon;
      ImageView featurepanelShopIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (featurepanelShopIcon == null) {
        break missingId;
      }

      id = R.id.featurepanel_wb;
      FrameLayout featurepanelWb = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (featurepanelWb == null) {
        break missingId;
      }

      id = R.id.featurepanel_wb_icon;
      ImageView featurepanelWbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (featurepanelWbIcon == null) {
        break missingId;
      }

      id = R.id.featurepanel_xpad;
      FrameLayout featurepanelXpad = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (featurepanelXpad == null) {
        break missingId;
      }

      id = R.id.featurepanel_xpad_icon;
      ImageView featurepanelXpadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (featurepanelXpadIcon == null) {
        break missingId;
      }

      // rootView is cast a second time here, yielding the same LinearLayout already held in
      // featurepanel.
      return new SessionFeaturePanelBinding((LinearLayout) rootView, featurepanel, featurepanelShop,
          featurepanelShopIcon, featurepanelWb, featurepanelWbIcon, featurepanelXpad,
          featurepanelXpadIcon);
    }
    // Example: with featurepanel_wb_icon absent, the shop pair passes and the wb frame passes,
    // then the break fires at the icon. The message carries featurepanel_wb_icon's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
