/*
 * Binds the reset-password content, a LinearLayout root holding an email field, a send button and
 * an account table, to typed fields. Both inflate overloads pass their new root to bind, which can
 * also take a root from elsewhere. bind finds the three children in a fixed order and throws a
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same view as rootView; both come from the single root passed to bind.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final EditText emailText;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TableLayout signinAccount;

  private ResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull EditText emailText, @NonNull Button sendButton,
      @NonNull TableLayout signinAccount) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.emailText = emailText;
    this.sendButton = sendButton;
    this.signinAccount = signinAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching is done by hand afterwards. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.account_content_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException and the children are never searched.
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.email_text;
      EditText emailText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.signin_account;
      TableLayout signinAccount = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (signinAccount == null) {
        break missingId;
      }

      return new ResetPasswordBinding((LinearLayout) rootView, rootLayout, emailText, sendButton,
          signinAccount);
    }
    // Example: with email_text found and send_btn absent, id equals R.id.send_btn. The message
    // names it as package:id/send_btn, and signin_account is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
