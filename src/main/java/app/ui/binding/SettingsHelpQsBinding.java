/*
 * Binds the settings_help_qs layout, a ScrollView with two text views exposed as forumsLink and
 * ticketLink. The inflate overloads build the tree and defer to bind. bind finds forums_link and
 * then ticket_link under the root, and throws on the first one absent, naming it via
 * getResourceName.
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

public final class SettingsHelpQsBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final TextView forumsLink;

  @NonNull
  public final TextView ticketLink;

  private SettingsHelpQsBinding(@NonNull ScrollView root, @NonNull TextView forumsLink,
      @NonNull TextView ticketLink) {
    this.root = root;
    this.forumsLink = forumsLink;
    this.ticketLink = ticketLink;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static SettingsHelpQsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsHelpQsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so this call returns the layout root. Attaching happens in the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_help_qs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsHelpQsBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      id = R.id.forums_link;
      TextView forumsLink = ViewBindings.findChildViewById(rootView, id);
      if (forumsLink == null) {
        break missingId;
      }

      // This is reached only after forums_link was found, so a failure here always reports
      // ticket_link.
      id = R.id.ticket_link;
      TextView ticketLink = ViewBindings.findChildViewById(rootView, id);
      if (ticketLink == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; otherwise a ClassCastException is thrown.
      return new SettingsHelpQsBinding((ScrollView) rootView, forumsLink, ticketLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
