/*
 * Binds the gamepad_profile_item layout to final fields: a FrameLayout root holding a delete icon,
 * a name TextView, a thumbnail and a logo. Both inflate overloads end in bind. It finds the four
 * children by id in order and either returns a fully populated binding or throws a
 * NullPointerException naming the first missing id. There is no container field; the root is
 * reached only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class GamepadProfileItemBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind casts the root to FrameLayout, so a layout with
   * another root type fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final ImageView displayThumb;

  @NonNull
  public final ImageView logo;

  private GamepadProfileItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView deleteIcon,
      @NonNull TextView displayName, @NonNull ImageView displayThumb, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.displayName = displayName;
    this.displayThumb = displayThumb;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamepadProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent to get its layout params but added only when
   * attachToParent is true, which then requires parent to be non-null.
   */
  @NonNull
  public static GamepadProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gamepad_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamepadProfileItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a null result breaks out with that id still set.
    missingId: {
      id = R.id.profile_delete_icon;
      ImageView deleteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.profile_display_name;
      TextView displayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.profile_display_thumb;
      ImageView displayThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (displayThumb == null) {
        break missingId;
      }

      id = R.id.profile_logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after all four children were found, so a wrong
      // root type surfaces as a ClassCastException rather than the missing-view error.
      return new GamepadProfileItemBinding((FrameLayout) rootView, deleteIcon, displayName,
          displayThumb, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
