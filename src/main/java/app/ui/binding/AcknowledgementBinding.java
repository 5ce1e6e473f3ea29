/*
 * Gives typed access to the settings acknowledgement layout, whose LinearLayout root holds a
 * WebView and a nested LinearLayout panel. Both inflate overloads build the tree and pass it to
 * bind. bind looks up each child by id and either returns a binding holding all of them or throws,
 * naming the first id it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class AcknowledgementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView acknowledgement;

  @NonNull
  public final LinearLayout fragmentPanel;

  private AcknowledgementBinding(@NonNull LinearLayout rootView,
      @NonNull WebView acknowledgement, @NonNull LinearLayout fragmentPanel) {
    this.rootView = rootView;
    this.acknowledgement = acknowledgement;
    this.fragmentPanel = fragmentPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcknowledgementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcknowledgementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply the root's layout parameters while
    // still returning the root itself, not the parent. Attaching is done separately, and passing
    // true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_settings_acknowledgement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcknowledgementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.acknowledgement;
      WebView acknowledgement = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (acknowledgement == null) {
        break missingId;
      }

      id = R.id.fragment_panel;
      LinearLayout fragmentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentPanel == null) {
        break missingId;
      }

      return new AcknowledgementBinding((LinearLayout) rootView, acknowledgement, fragmentPanel);
    }
    // This is reached only through a break, so id holds the lookup that failed. getResourceName
    // turns that id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
