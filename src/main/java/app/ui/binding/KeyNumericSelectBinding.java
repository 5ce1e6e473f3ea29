/*
 * Binds the xpad_wizard_select_key_numeric layout: ImageViews with ids component_keys and
 * component_numeric, a title TextView, and the LinearLayout root, also exposed as container. It
 * follows the same path as ComponentSelectBinding, including the shared wizzard_title id. inflate
 * produces the tree, and bind finds each child in turn, throwing a NullPointerException that names
 * the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class KeyNumericSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView componentKeys;

  @NonNull
  public final ImageView componentNumeric;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView wizardTitle;

  private KeyNumericSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView componentKeys,
      @NonNull ImageView componentNumeric, @NonNull LinearLayout container,
      @NonNull TextView wizardTitle) {
    this.rootView = rootView;
    this.componentKeys = componentKeys;
    this.componentNumeric = componentNumeric;
    this.container = container;
    this.wizardTitle = wizardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyNumericSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the root's layout params during inflation. A true attachToParent adds the
   * root afterwards and needs parent to be non-null.
   */
  @NonNull
  public static KeyNumericSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.xpad_wizard_select_key_numeric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyNumericSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.component_keys;
      ImageView componentKeys = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (componentKeys == null) {
        break missingId;
      }

      id = R.id.component_numeric;
      ImageView componentNumeric = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (componentNumeric == null) {
        break missingId;
      }

      // Cast after the two image lookups and before the title lookup, so a wrong root type is
      // reported only if both images were found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.wizzard_title;
      TextView wizardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wizardTitle == null) {
        break missingId;
      }

      return new KeyNumericSelectBinding((LinearLayout) rootView, componentKeys, componentNumeric,
          container, wizardTitle);
    }
    // For example, a layout lacking component_numeric breaks out with id set to that resource, and
    // the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
