/*
 * Binds the help fragment layout. inflate builds the view tree, and bind collects the forums link,
 * the separator image and the ticket link alongside the root. The root is not looked up as a
 * child; it serves as container, so container and getRoot return the same LinearLayout.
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

public final class HelpQsBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView forumsLink;

  /**
   * Always the same object as root, taken from rootView in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView fragmentLine;

  @NonNull
  public final TextView ticketLink;

  private HelpQsBinding2(@NonNull LinearLayout root, @NonNull TextView forumsLink,
      @NonNull LinearLayout container, @NonNull ImageView fragmentLine,
      @NonNull TextView ticketLink) {
    this.root = root;
    this.forumsLink = forumsLink;
    this.container = container;
    this.fragmentLine = fragmentLine;
    this.ticketLink = ticketLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HelpQsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpQsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done by hand so that bind gets the inflated layout and not the parent. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_help_qs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpQsBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.forums_link;
      TextView forumsLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forumsLink == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups. A root that is not a LinearLayout therefore
      // fails with a ClassCastException even when fragment_sp_line or ticket_link is also missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.fragment_sp_line;
      ImageView fragmentLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentLine == null) {
        break missingId;
      }

      id = R.id.ticket_link;
      TextView ticketLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ticketLink == null) {
        break missingId;
      }

      return new HelpQsBinding2((LinearLayout) rootView, forumsLink, container, fragmentLine,
          ticketLink);
    }
    // id still holds the last id tried, so the message names the first absent view in the order
    // forums_link, fragment_sp_line, ticket_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
