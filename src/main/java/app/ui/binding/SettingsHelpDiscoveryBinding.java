/*
 * Binds the settings_help_discovery layout, a ScrollView whose only required child is the
 * discov3Txt text view. inflate builds the tree and bind finds that view, throwing a
 * NullPointerException with its resource name when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SettingsHelpDiscoveryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView discov3Txt;

  private SettingsHelpDiscoveryBinding(@NonNull ScrollView rootView,
      @NonNull TextView discov3Txt) {
    this.rootView = rootView;
    this.discov3Txt = discov3Txt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHelpDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsHelpDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout parameters for the root; a true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.settings_help_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsHelpDiscoveryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.discov3Txt;
      TextView discov3Txt = ViewBindings.findChildViewById(rootView, id);
      if (discov3Txt == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a ScrollView fails here with
      // ClassCastException.
      return new SettingsHelpDiscoveryBinding((ScrollView) rootView, discov3Txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
