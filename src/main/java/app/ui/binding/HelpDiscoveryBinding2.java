/*
 * Binds the help_discovery_stb layout, which has a LinearLayout root, to an image view and a text
 * view found by id. The inflate overloads delegate to bind, which resolves both children before
 * building the object, so a returned binding never holds a missing view.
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

public final class HelpDiscoveryBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fragmentSpLine;

  @NonNull
  public final TextView helpDiscovery3Content;

  private HelpDiscoveryBinding2(@NonNull LinearLayout rootView,
      @NonNull ImageView fragmentSpLine, @NonNull TextView helpDiscovery3Content) {
    this.rootView = rootView;
    this.fragmentSpLine = fragmentSpLine;
    this.helpDiscovery3Content = helpDiscovery3Content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpDiscoveryBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpDiscoveryBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root, not parent. When attachToParent is
    // true, parent must be non-null and receives the view through addView.
    View root = inflater.inflate(R.layout.help_discovery_stb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpDiscoveryBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Looked up first, so if both children are absent the error names fragment_sp_line.
      id = R.id.fragment_sp_line;
      ImageView fragmentSpLine = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSpLine == null) {
        break missingId;
      }

      id = R.id.help_discovery3_content;
      TextView helpDiscovery3Content = ViewBindings.findChildViewById(rootView, id);
      if (helpDiscovery3Content == null) {
        break missingId;
      }

      // Runs after both lookups have passed, and throws ClassCastException when the root is not a
      // LinearLayout.
      return new HelpDiscoveryBinding2((LinearLayout) rootView, fragmentSpLine,
          helpDiscovery3Content);
    }
    // Reached only through a break, with id holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
