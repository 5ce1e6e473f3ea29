/*
 * Binds the views of the account_content_login layout to typed final fields, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind,
 * which looks up each required child by id, casts it and passes all of them to the private
 * constructor. A caller that already holds an inflated tree can call bind directly. Lookups run in
 * a fixed order, and the first absent id stops binding with a NullPointerException naming that
 * id's resource, so a half-filled binding is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Instances come only from bind, so every field below is non-null once constructed.
 */
public final class AccountLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, cast to LinearLayout in bind; it is public, while rootView is reached
   * only through getRoot.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final TextView createAccountStb;

  @NonNull
  public final EditText emailText;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final TextView pwdForgot;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TableLayout signinAccount;

  @NonNull
  public final CheckBox stayLoginCheckBox;

  @NonNull
  public final Button stbFreeTrialButton;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private AccountLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView createAccount, @NonNull TextView createAccountStb,
      @NonNull EditText emailText, @NonNull EditText passwordText, @NonNull TextView pwdForgot,
      @NonNull Button signInButton, @NonNull TableLayout signinAccount,
      @NonNull CheckBox stayLoginCheckBox, @NonNull Button stbFreeTrialButton) {
    this.rootView = rootView;
    this.container = container;
    this.createAccount = createAccount;
    this.createAccountStb = createAccountStb;
    this.emailText = emailText;
    this.passwordText = passwordText;
    this.pwdForgot = pwdForgot;
    this.signInButton = signInButton;
    this.signinAccount = signinAccount;
    this.stayLoginCheckBox = stayLoginCheckBox;
    this.stbFreeTrialButton = stbFreeTrialButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere.
   */
  @NonNull
  public static AccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so the root's layout params can be derived from
   * it. Attachment is done separately by addView, so bind always receives the inflated view itself
   * rather than the parent. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static AccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_content_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a tree whose root is a LinearLayout holding all nine required children.
   */
  @NonNull
  public static AccountLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so on a break it holds the id that came back null. For
    // example, if email_text is absent, create_account and create_account_stb pass and the error
    // names email_text.
    missingId: {
      // The root doubles as the container field; because this cast runs first, a root that is not
      // a LinearLayout fails here before any id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.create_account;
      // A view found under the id but of another widget type fails here with ClassCastException
      // rather than the missing-view error.
      TextView createAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.create_account_stb;
      TextView createAccountStb = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createAccountStb == null) {
        break missingId;
      }

      id = R.id.email_text;
      EditText emailText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.password_text;
      EditText passwordText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.pwd_forgot;
      TextView pwdForgot = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pwdForgot == null) {
        break missingId;
      }

      id = R.id.sign_in_btn;
      Button signInButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signin_account;
      TableLayout signinAccount = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (signinAccount == null) {
        break missingId;
      }

      id = R.id.stay_login_cb;
      CheckBox stayLoginCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (stayLoginCheckBox == null) {
        break missingId;
      }

      id = R.id.stb_free_trial_btn;
      Button stbFreeTrialButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (stbFreeTrialButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is passed twice, as rootView and as
      // container.
      return new AccountLoginBinding((LinearLayout) rootView, container, createAccount,
          createAccountStb, emailText, passwordText, pwdForgot, signInButton, signinAccount,
          stayLoginCheckBox, stbFreeTrialButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the resources don't know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
