/*
 * Binds the wb_menu_screen_effects layout, which has a LinearLayout root, to two image views,
 * wb_tool_se_mask and wb_tool_se_spotlight. Both inflate overloads pass the inflated root to bind.
 * bind checks the ids in that order and either returns a binding holding both views or throws
 * naming the first one absent.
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

public final class WbMenuScreenEffectsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wbToolSeMask;

  @NonNull
  public final ImageView wbToolSeSpotlight;

  private WbMenuScreenEffectsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView wbToolSeMask, @NonNull ImageView wbToolSeSpotlight) {
    this.rootView = rootView;
    this.wbToolSeMask = wbToolSeMask;
    this.wbToolSeSpotlight = wbToolSeSpotlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbMenuScreenEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMenuScreenEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent supplies only layout params. attachToParent true then calls
    // addView on parent, which must not be null.
    View root = inflater.inflate(R.layout.wb_menu_screen_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMenuScreenEffectsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Order matters only for the error: with both views absent, the message names
      // wb_tool_se_mask.
      id = R.id.wb_tool_se_mask;
      ImageView wbToolSeMask = ViewBindings.findChildViewById(rootView, id);
      if (wbToolSeMask == null) {
        break missingId;
      }

      id = R.id.wb_tool_se_spotlight;
      ImageView wbToolSeSpotlight = ViewBindings.findChildViewById(rootView, id);
      if (wbToolSeSpotlight == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout and throws ClassCastException for any other root type.
      return new WbMenuScreenEffectsBinding((LinearLayout) rootView, wbToolSeMask,
          wbToolSeSpotlight);
    }
    // id keeps the value set just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
