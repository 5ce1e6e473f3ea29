/*
 * Wraps the view tree of the account_content_activate layout in typed references to its
 * activation, email, URL and back-to-login views. Either inflate overload creates the tree and
 * hands its root to bind. bind looks up each required child by ID in a fixed order and builds the
 * instance through the private constructor. It throws on the first ID it cannot find, so a
 * returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.StEditText;

public final class AccountActivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout activateDevice;

  @NonNull
  public final Button activationBtn;

  @NonNull
  public final StEditText activationText;

  @NonNull
  public final TextView backToLogin;

  @NonNull
  public final LinearLayout backToLoginLayout;

  /**
   * This is the root view itself, not a child: bind fills it with the same cast rootView that also
   * becomes rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final StEditText emailText;

  @NonNull
  public final EditText urlText;

  @NonNull
  public final TextView urlTitle;

  private AccountActivateBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout activateDevice, @NonNull Button activationBtn,
      @NonNull StEditText activationText, @NonNull TextView backToLogin,
      @NonNull LinearLayout backToLoginLayout, @NonNull LinearLayout container,
      @NonNull StEditText emailText, @NonNull EditText urlText, @NonNull TextView urlTitle) {
    this.rootView = rootView;
    this.activateDevice = activateDevice;
    this.activationBtn = activationBtn;
    this.activationText = activationText;
    this.backToLogin = backToLogin;
    this.backToLoginLayout = backToLoginLayout;
    this.container = container;
    this.emailText = emailText;
    this.urlText = urlText;
    this.urlTitle = urlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the inflated root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false even when a parent is given, because attaching would make the inflater
    // return the parent instead of the layout root, and bind would then search the wrong view. The
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.account_content_activate, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivateBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      id = R.id.activate_device;
      // findChildViewById searches only the descendants of rootView, so each ID must belong to a
      // child of the layout.
      TableLayout activateDevice = ViewBindings.findChildViewById(rootView, id);
      if (activateDevice == null) {
        break missingId;
      }

      id = R.id.activation_btn;
      Button activationBtn = ViewBindings.findChildViewById(rootView, id);
      if (activationBtn == null) {
        break missingId;
      }

      id = R.id.activation_text;
      StEditText activationText = ViewBindings.findChildViewById(rootView, id);
      if (activationText == null) {
        break missingId;
      }

      id = R.id.back_to_login;
      TextView backToLogin = ViewBindings.findChildViewById(rootView, id);
      if (backToLogin == null) {
        break missingId;
      }

      id = R.id.back_to_login_layout;
      LinearLayout backToLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (backToLoginLayout == null) {
        break missingId;
      }

      // No lookup is done here, because the root itself serves as container. A root that is not a
      // LinearLayout fails with a ClassCastException rather than the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.email_text;
      StEditText emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.url_text;
      EditText urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = R.id.url_title;
      TextView urlTitle = ViewBindings.findChildViewById(rootView, id);
      if (urlTitle == null) {
        break missingId;
      }

      return new AccountActivateBinding((LinearLayout) rootView, activateDevice, activationBtn,
          activationText, backToLogin, backToLoginLayout, container, emailText, urlText, urlTitle);
    }
    // Only the first missing ID is reported. For example, if url_text and url_title are both
    // absent, id holds R.id.url_text at the break, and the message names it in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
