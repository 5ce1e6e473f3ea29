/*
 * Binds the help_discovery layout: a LinearLayout root holding an ImageView line and a TextView
 * content child. inflate builds the views from the layout and passes the root to bind. bind
 * requires both children and throws a NullPointerException naming the first absent id. The
 * instance it returns exposes the children as public final fields and the root through getRoot.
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

public final class HelpDiscoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView fragmentSpLine;

  @NonNull
  public final TextView helpDiscoveryContent;

  private HelpDiscoveryBinding(@NonNull LinearLayout root, @NonNull ImageView fragmentSpLine,
      @NonNull TextView helpDiscoveryContent) {
    this.root = root;
    this.fragmentSpLine = fragmentSpLine;
    this.helpDiscoveryContent = helpDiscoveryContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HelpDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the view layout params from parent
    // without adding it. addView does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.help_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpDiscoveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // fragment_sp_line is checked before help_discovery3_content, so when both are missing the
    // message names only fragment_sp_line.
    missingId: {
      id = R.id.fragment_sp_line;
      ImageView fragmentSpLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentSpLine == null) {
        break missingId;
      }

      // The field helpDiscoveryContent is filled from the id help_discovery3_content. The two
      // names differ, so a search in the layout must use the id as written here.
      id = R.id.help_discovery3_content;
      TextView helpDiscoveryContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpDiscoveryContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found. A root of another
      // type therefore fails with ClassCastException, not with the missing-id exception.
      return new HelpDiscoveryBinding((LinearLayout) rootView, fragmentSpLine, helpDiscoveryContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
