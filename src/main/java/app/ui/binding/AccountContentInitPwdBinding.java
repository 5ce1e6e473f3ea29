/*
 * Binds the account_content_init_pwd layout to typed fields. inflate builds the view tree and
 * passes it to bind, which looks up each required child by id and hands them all to the private
 * constructor. The root LinearLayout is exposed twice, through getRoot() and through the public
 * container field, and both refer to the same object. A binding can only be obtained through
 * inflate or bind, and every public field is non-null once construction succeeds.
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

public final class AccountContentInitPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView: bind casts the root into this field rather than searching for a
   * child view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final StEditText emailText;

  @NonNull
  public final TableLayout initPassword;

  @NonNull
  public final Button initPasswordBtn;

  @NonNull
  public final StEditText passwordConfirm;

  @NonNull
  public final StEditText passwordText;

  @NonNull
  public final EditText urlText;

  @NonNull
  public final TextView urlTitle;

  private AccountContentInitPwdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull StEditText emailText,
      @NonNull TableLayout initPassword, @NonNull Button initPasswordBtn,
      @NonNull StEditText passwordConfirm, @NonNull StEditText passwordText,
      @NonNull EditText urlText, @NonNull TextView urlTitle) {
    this.rootView = rootView;
    this.container = container;
    this.emailText = emailText;
    this.initPassword = initPassword;
    this.initPasswordBtn = initPasswordBtn;
    this.passwordConfirm = passwordConfirm;
    this.passwordText = passwordText;
    this.urlText = urlText;
    this.urlTitle = urlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountContentInitPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountContentInitPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent. Attachment is left to the step below, so the root is added at most once.
    View root = inflater.inflate(R.layout.account_content_init_pwd, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountContentInitPwdBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up. When a lookup fails, the block is exited with this
    // id still set, so the error below names the first missing view.
    int id;
    missingId: {
      // Casting throws ClassCastException if the root is not a LinearLayout, and this happens
      // before any child is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.email_text;
      StEditText emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.init_password;
      TableLayout initPassword = ViewBindings.findChildViewById(rootView, id);
      if (initPassword == null) {
        break missingId;
      }

      id = R.id.initpassword_btn;
      Button initPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (initPasswordBtn == null) {
        break missingId;
      }

      id = R.id.password_confirm;
      StEditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.password_text;
      StEditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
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

      return new AccountContentInitPwdBinding((LinearLayout) rootView, container, emailText,
          initPassword, initPasswordBtn, passwordConfirm, passwordText, urlText, urlTitle);
    }
    // Reached only through break. getResourceName turns the numeric id into its package, type and
    // entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
