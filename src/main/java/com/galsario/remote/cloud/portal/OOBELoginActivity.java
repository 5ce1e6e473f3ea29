/*
 * Runs the account sign-in screen: it restores saved credentials, starts a cloud login through the
 * shared LoginManager, and moves on to the setup flow or the main screen when login succeeds. A
 * sign-in click posts message 1 to progressHandler. That path calls submitLogin, which stores the
 * entered pair as the "last" credentials and fills FulongContext, and then LoginManager.login.
 * progressListener is registered only between onStart and onStop, and turns each state change into
 * message 4 for handleLoginState. handleLoginState either calls onLoginSuccess, which copies the
 * last pair into the saved pair, or calls handleLoginError, which picks a managed dialog built in
 * onCreateDialog and filled in onPrepareDialog. Auto sign-in happens at most once, when the first
 * logout report carries code 0 or 1.
 */
package com.galsario.remote.cloud.portal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.AccountFrameBinding;

import com.galsario.remote.FeatureManager;
import com.galsario.remote.FirstOOBEActivity;
import com.galsario.remote.MainActivity;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.dialog.CertificateDialog;
import com.galsario.remote.dialog.ProgressDialog2;
import com.galsario.remote.dialog.ProxyAuthorizationDialog;
import com.galsario.remote.dialog.WhatIsUpgradeDialog;
import com.galsario.remote.form.FormFieldValidator;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.progress.LoginMessageHandler;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.security.ValueCipher;
import com.galsario.remote.serverlist.ServerProbe;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.Spid;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles clicks for the title line, sign-in button, account links, forgot-password link and
 * free-trial button in one onClick switch on view id.
 */
public class OOBELoginActivity extends AppCompatActivity implements View.OnClickListener {


    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

    private TextView pannelTitle;
    private TextView pannelSubTitle;
    private TextView pwdForgot;
    private TextView createAccount;
    private TextView createAccountStb;
    private CheckBox stayLoginCheck;
    private EditText emailText;
    private EditText passwordText;
    private Button signInButton;
    private Button stbFreeTrialButton;
    private ScrollView contentScrollView;
    private LinearLayout pannelContent;

    /**
     * Both validators treat text that is empty after trimming as invalid. Their callbacks set
     * emailFilled and passwordFilled and then refresh the sign-in button.
     */
    private FormFieldValidator<String> emailValidator;
    private FormFieldValidator<String> passwordValidator;

    /**
     * Shared LoginManager singleton; obtained in initProgress and observed only while the activity
     * is started.
     */
    private LoginManager loginProgress;
    /**
     * Receives both the UI-generated messages 1, 2 and 3 and the state-change message 4 built by
     * progressListener, so all login reactions run in one handleMessage.
     */
    private Handler progressHandler;

    /**
     * Created in onCreate before initContent reads the saved email, password and flags from it.
     */
    private AppPreferences loginPreferences = null;

    // check if any of data is unfilled.
    private boolean passwordFilled = false;
    /**
     * Written only by the validator callbacks, not by isCredentialsFilled; read by
     * updateSignInButton, focusEmptyField and the Enter key handler.
     */
    private boolean emailFilled = false;
    /**
     * Starts true. While it is true, the OK button of the error dialog wipes the saved encrypted
     * password through disableSavedPassword. The no-network path, the code 6 error path and the
     * timeout dialog's cancel button set it false first, so their error OK leaves the saved
     * password alone.
     */
    private boolean showLoginErrorOnce = true;

    // auto login while start
    private boolean bNeedAutoLogin = true;
    /**
     * Set only when checkAutoSignin clicks sign-in itself; cleared by every login error and passed
     * to MainActivity as IS_AUTO_SIGNIN.
     */
    private boolean bAutoSignIn = false;
    /**
     * Decided in handleLoginError just before the timeout dialog is shown. It picks that dialog's
     * message text and whether its positive button is visible.
     */
    private boolean bLoginTimeoutRetry = false;

    /**
     * Kept so onConfigurationChanged can tell whether the help dialog is on screen and show it
     * again.
     */
    private Dialog dlgHelp = null;

    /**
     * Runs from the error dialog's OK button; the flag check makes the wipe happen at most once
     * per activity instance.
     */
    private void disableSavedPassword() {
        // only avaliable when first login error
        if (showLoginErrorOnce) {
            loginPreferences.setEncryptedPassword("");
            showLoginErrorOnce = false;
        }
    }

    /**
     * Called from handleLoginError for codes 0 and 1 while bNeedAutoLogin is set. Clearing the
     * flag first means a second such report never re-enters here. The flag is also saved in
     * instance state, so a recreated activity does not retry either.
     */
    private void checkAutoSignin() {

        bNeedAutoLogin = false;
        boolean stay_login = loginPreferences.isStayLoggedIn(true);
        stayLoginCheck.setChecked(stay_login);

        // Auto sign-in needs both the stay-logged-in preference and non-empty fields. Otherwise
        // the password field and the saved encrypted password are both cleared, so a later launch
        // starts without a password.
        if (stay_login && isCredentialsFilled()) {
            LOG.trace("AUTO SIGN IN");
            bAutoSignIn = true;// auto_sign_in
            // The click goes through onClick, which sends message 1, the same path as a manual
            // sign-in.
            signInButton.performClick();
        } else {
            passwordText.setText("");
            loginPreferences.setEncryptedPassword("");
        }
    }

    /**
     * Locks or unlocks only the two text fields; the button is handled by the callers.
     */
    private void enableLoginCtrl(boolean bEnable) {
        // only control enable/disable
        LOG.trace("enable:" + bEnable);
        emailText.setEnabled(bEnable);
        passwordText.setEnabled(bEnable);
    }

    /**
     * When enabling, the button becomes clickable only if isCredentialsFilled finds both fields
     * non-empty, and that check also rewrites the email field in lower case. Disabling locks the
     * button and both fields. The label is always reset to the login text.
     */
    private void setButtonLogin(boolean bEnable) {
        LOG.trace("enable:" + bEnable);

        if (bEnable) {
            if (!isCredentialsFilled()) {
                signInButton.setEnabled(false);
                signInButton.setClickable(false);
            } else {
                signInButton.setEnabled(true);
                signInButton.setClickable(true);
            }
        } else {
            signInButton.setEnabled(bEnable);
            signInButton.setClickable(bEnable);
        }

        enableLoginCtrl(bEnable);
        signInButton.setText(R.string.oobe_login_button);
    }

    /**
     * Used after a successful login: the button turns into a logout button and the fields are
     * locked while it is enabled, the inverse of setButtonLogin.
     */
    private void setButtonLogout(boolean bEnable) {
        LOG.trace("enable:" + bEnable);

        signInButton.setEnabled(bEnable);
        signInButton.setClickable(bEnable);
        enableLoginCtrl(!bEnable);
        signInButton.setText(R.string.oobe_logout_button);
    }

    /**
     * Must run before initContent, which uses every field found here.
     */
    private void initViews() {
        pannelTitle = findViewById(R.id.pannel_title);
        pannelSubTitle = findViewById(R.id.pannel_sub_title);
        contentScrollView = findViewById(R.id.content_scrollview);

        pannelContent = findViewById(R.id.pannel_content);
        LayoutInflater inflater = getLayoutInflater();
        final LinearLayout layout =
                (LinearLayout) inflater.inflate(R.layout.account_content_login, null);
        // The login layout is added to pannel_content before its fields are looked up, because the
        // activity-level findViewById below can only reach views already in the hierarchy.
        pannelContent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        emailText = findViewById(R.id.email_text);
        passwordText = findViewById(R.id.password_text);

        // *** account pannel ***
        signInButton = findViewById(R.id.sign_in_btn);
        createAccount = findViewById(R.id.create_account);
        createAccountStb = findViewById(R.id.create_account_stb);
        stbFreeTrialButton = findViewById(R.id.stb_free_trial_btn);
        pwdForgot = findViewById(R.id.pwd_forgot);
        stayLoginCheck = findViewById(R.id.stay_login_cb);

        // *** login pannel ***
        findViewById(R.id.pannel_title_icon).setVisibility(View.VISIBLE);
        // Tapping the title line opens one of the two help dialogs chosen in onClick.
        findViewById(R.id.oobe_title_line).setOnClickListener(this);
    }

    /**
     * Runs before initViews in onCreate; the handler touches views only when a message arrives, by
     * which time they are set.
     */
    private void initProgress() {
        progressHandler = new LoginMessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: // PROGRESS_EVENT_START
                        LOG.trace("PROGRESS_EVENT_START");
                        // Each login attempt begins by clearing the cached features and promos, so
                        // nothing from a previous account survives.
                        FeatureManager.getInstance().clearFeatures();
                        PromoCodeManager.getInstance().clearPromos();
                        if (NetworkHelper.isNetworkConnected(getApplicationContext())) {
                            // An existing connection is marked as dropped before a new login
                            // starts.
                            if (Common.isConnected()) {// disconnect
                                Common.setConnected(false);
                            }
                            // submitLogin must run before login() so FulongContext already holds
                            // the user name, password and spid. With an empty field nothing
                            // happens and no dialog appears.
                            if (isCredentialsFilled()) {// check if email/password filled
                                submitLogin();
                                loginProgress.login();// start login
                            }
                        } else {
                            // The no-network error clears showLoginErrorOnce first, so dismissing
                            // this dialog does not erase the saved password.
                            showLoginErrorOnce = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("message", getString(R.string.oobe_login_diag_err_text));
                            try {
                                // Any exception from showing the dialog is ignored, and the login
                                // attempt simply ends.
                                showDialog(DIALOG_ERROR, bundle);
                            } catch (Exception e1) {
                            }
                        }
                        break;
                    case 2: // PROGRESS_EVENT_CANCEL
                        LOG.trace("PROGRESS_EVENT_CANCEL");
                        // Message 2 comes from the progress dialog's cancel button wired in
                        // onCreateDialog.
                        loginProgress.cancel();
                        break;
                    case 3: // PROGRESS_EVENT_STOP
                        LOG.trace("PROGRESS_EVENT_STOP");
                        loginProgress.stop();
                        break;
                    // Message 4 is posted only by progressListener, with state, errCode and
                    // errInfo in its data bundle.
                    case 4: // login state changed
                        handleLoginState(msg.getData());
                        break;
                }
            }
        };
        loginProgress = LoginManager.getInstance(getApplicationContext());
    }

    /**
     * Product policy flags decide which account links and subtitle are shown. It also restores
     * saved credentials into the fields and may jump to account creation on first launch.
     */
    private void initContent() {
        // *** pannel ***
        pannelTitle.setText(R.string.oobe_login_title);

        passwordText.setTypeface(Typeface.DEFAULT);
        ViewUtil.styleAsLink(pwdForgot);
        ViewUtil.styleAsLink(createAccount);

        pwdForgot.setOnClickListener(this);

        // The in-app create-account link is active only when isSoundEnabled is true; otherwise it
        // is removed from the layout.
        if (ProductPolicy.ProductPolicyFactory.getPolicy().isSoundEnabled()) {
            createAccount.setOnClickListener(this);
        } else {
            createAccount.setVisibility(View.GONE);
        }

        if (ProductPolicy.ProductPolicyFactory.getPolicy().isPrivacyModeEnabled()) {
            pannelSubTitle.setText(R.string.oobe_login_sub_title);
            pannelSubTitle.setVisibility(View.VISIBLE);
        } else {
            pannelSubTitle.setVisibility(View.GONE);
        }


        // The format string gets the link text wrapped in u tags, and Html.fromHtml renders that
        // part underlined.
        if (ProductPolicy.ProductPolicyFactory.getPolicy().isMultiSessionEnabled()) {
            String text_create_account = String.format(getResources().getString(R.string.oobe_login_create_stb),
                    "<u>" + getResources().getString(R.string.create_account_link_stb) + "</u>");
            createAccountStb.setText(Html.fromHtml(text_create_account));
            createAccountStb.setOnClickListener(this);
            stbFreeTrialButton.setOnClickListener(this);
        } else {
            createAccountStb.setVisibility(View.GONE);
            stbFreeTrialButton.setVisibility(View.GONE);
        }


        signInButton.setOnClickListener(this);

        emailValidator = new FormFieldValidator<String>(emailText) {
            @Override
            protected void onValidityChanged(boolean valid) {
                emailFilled = valid;
                updateSignInButton();
            }

            @Override
            protected boolean isValueValid(String text) {
                text = text.trim();
                return text.length() > 0;
            }
        };
        passwordValidator = new FormFieldValidator<String>(passwordText) {
            @Override
            protected void onValidityChanged(boolean valid) {
                passwordFilled = valid;
                updateSignInButton();
            }

            @Override
            protected boolean isValueValid(String text) {
                text = text.trim();
                return text.length() > 0;
            }
        };

        // Enter is handled on key release only. With both fields valid it signs in. With the email
        // empty it moves focus there. If only the password is empty the key is swallowed and
        // nothing happens.
        passwordText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (KeyEvent.ACTION_UP == event.getAction())) {
                    if (passwordFilled && emailFilled)
                        signInButton.performClick();
                    else if (!emailFilled)
                        emailText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Same restore logic as restoreCredentials.
        String email = loginPreferences.getEmail();
        String password_enc = loginPreferences.getEncryptedPassword();
        String password = null;

        if (!TextUtils.isEmpty(password_enc)) {
            try {
                // A decrypt failure is only logged, and the password stays null, which leaves the
                // password field empty.
                password = ValueCipher.getInstance(getApplicationContext()).decrypt(password_enc);
            } catch (Exception e) {
                LOG.error(e.toString());
            }
        }

        // Without a saved email both fields are cleared, even if an encrypted password is stored.
        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
            passwordText.setText(password);
        } else {
            emailText.setText("");
            passwordText.setText("");
        }

        // The preference is written on every toggle, independent of whether a login follows.
        stayLoginCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginPreferences.setStayLoggedIn(isChecked);
            }
        });

        // Posted so the window style is applied after the current UI work, once the view is
        // attached.
        stayLoginCheck.post(new Runnable() {
            public void run() {
                ViewUtil.applyWindowStyle(getWindow());
            }
        });


        // The first-launch flag is cleared before the click, so the create-account screen (request
        // 107) opens automatically only once, and only when isSoundEnabled allows that link.
        if (loginPreferences.isFirstLaunch()) {
            loginPreferences.setFirstLaunch(Boolean.FALSE);// save
            if (ProductPolicy.ProductPolicyFactory.getPolicy().isSoundEnabled()) {
                LOG.trace("first show, jump to create account page");
                createAccount.performClick();
            }
        }

        // Focus goes to the first field the validators report as empty.
        focusEmptyField();// show keyboard
    }

    /**
     * True when no encrypted password is saved, or when the last submitted email differs from the
     * saved one. Example: last "a@x", saved "b@x" gives true; last and saved both "a@x" with a
     * stored password gives false.
     */
    private boolean needsReLogin() {
        String email_in_pref = loginPreferences.getLastEmail();
        String email = loginPreferences.getEmail();
        String password_enc = loginPreferences.getEncryptedPassword();
        return (TextUtils.isEmpty(password_enc) || !email_in_pref.equals(email)); // require user login again
    }

    /**
     * Compares the last submitted pair with the saved pair field by field. The password comparison
     * is on the encrypted strings as stored.
     */
    private boolean isSavedCredentialsMatch() {
        String email_in_pref = loginPreferences.getLastEmail();
        String password_enc_in_pref = loginPreferences.getLastEncryptedPassword();
        String email = loginPreferences.getEmail();
        String password_enc = loginPreferences.getEncryptedPassword();

        // Verify input and logged in user
        if (!email_in_pref.equals(email)) return false;
        if (!password_enc_in_pref.equals(password_enc)) return false;
        return true;
    }

    private void onLoginSuccess() {
        LOG.trace("");

        navigateNext();
    }

    /**
     * Turns a logout report into a dialog or an auto sign-in attempt. Any error cancels the
     * auto-sign-in marker first.
     */
    private void handleLoginError(int code, String errInfo) {
        LOG.trace("errorCode:" + code + " errInfo:<" + errInfo + ">");
        bAutoSignIn = false;
        switch (code) {
            case 6: {
                // check if login info. is ever saved.
                if (!isSavedCredentialsMatch() && !needsReLogin()) {
                    showLoginErrorOnce = false;
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "message",
                            TextUtils.isEmpty(errInfo) ? getString(R.string.oobe_login_diag_err_text)
                                    : errInfo);
                    try {
                        showDialog(DIALOG_ERROR, bundle);
                    } catch (Exception e) { // fail to show alertDiaog
                    }
                } else {
                    // Retry is offered only when the offline-mode policy is on and the saved
                    // credentials still fit the last email. Example: offline mode on, saved
                    // password present, same email gives true, so the dialog offers to continue.
                    bLoginTimeoutRetry = ProductPolicy.ProductPolicyFactory.getPolicy().isOfflineModeEnabled() && !needsReLogin();
                    showDialog(DIALOG_LOGIN_TIMEOUT);
                }
                break;
            }
            // Code 3 shows the not-allowed dialog, whose text gets clickable links in
            // onPrepareDialog.
            case 3: {
                try {
                    showDialog(DIALOG_LOGIN_NOT_ALLOWED);
                } catch (Exception e1) { // fail to show alertDiaog
                }
                break;
            }
            case 10:
            case 11:
            // Codes 10 to 12 share the certificate dialog. The code travels under ERR_CODE_KEY and
            // is applied in onPrepareDialog.
            case 12: {
                Bundle b = new Bundle();
                b.putInt(CertificateDialog.ERR_CODE_KEY, code);

                try {
                    showDialog(DIALOG_CERTIFICATE, b);
                } catch (Exception ignored) {
                }
                break;
            }
            // Code 5 opens the proxy dialog (id 30). The TYPE value of 1 put here is replaced with
            // 2 in onPrepareDialog before the dialog reads it.
            case 5: {
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 1);
                showDialog(30, bundle);
                break;
            }
            case 0: // FALL THRU
            // Codes 0 and 1 show nothing; they only trigger the one-time auto sign-in check.
            case 1: { // try auto sign in
                if (bNeedAutoLogin) {
                    checkAutoSignin();
                }
                break;
            }
            // Falls back to the generic error text when errInfo is empty. showLoginErrorOnce is
            // left as it is, so the first such OK can wipe the saved password.
            default: { // unkown issue, show a dialog
                Bundle bundle = new Bundle();
                bundle.putString(
                        "message",
                        TextUtils.isEmpty(errInfo) ? getString(R.string.oobe_login_diag_err_text)
                                : errInfo);
                try {
                    showDialog(DIALOG_ERROR, bundle);
                } catch (Exception e1) { // fail to show alertDiaog
                }
                break;
            }
        }

    }

    /**
     * Refills the fields from the saved pair; used when the create-account-success screen returns
     * RESULT_OK.
     */
    private void restoreCredentials() {
        String email = loginPreferences.getEmail();
        String password_enc = loginPreferences.getEncryptedPassword();
        String password = null;
        if (!TextUtils.isEmpty(password_enc)) {
            try {
                password = ValueCipher.getInstance(getApplicationContext()).decrypt(password_enc);
            } catch (Exception e) {
                LOG.error(e.toString());
            }
        }
        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
            passwordText.setText(password);
        } else {
            emailText.setText("");
            passwordText.setText("");
        }
    }

    /**
     * Called on successful login: the last submitted pair becomes the saved pair. The email is
     * copied only when non-empty, but the encrypted password is copied even when it is null or
     * empty.
     */
    private void persistCredentials() {
        String email_in_pref = loginPreferences.getLastEmail();
        String password_in_pref = loginPreferences.getLastEncryptedPassword();

        if (!TextUtils.isEmpty(email_in_pref)) {
            loginPreferences.setEmail(email_in_pref);
        }
        loginPreferences.setEncryptedPassword(password_in_pref);
    }

    private void submitLogin() {
        if (!isCredentialsFilled()) return;

        // The email is trimmed and lower-cased before use and storage; the password is taken
        // exactly as typed.
        String email = emailText.getText().toString().trim().toLowerCase();
        String password = passwordText.getText().toString();

        // encrypt the password before storing it
        String enc_password = null;
        // An encryption failure is logged and leaves null as the stored last password.
        try {
            enc_password = ValueCipher.getInstance(getApplicationContext()).encrypt(password);
        } catch (Exception e) {
            LOG.error(e.toString());
        }

        loginPreferences.setLastEmail(email);
        loginPreferences.setLastEncryptedPassword(enc_password);

        // Switching to a different account clears the saved pair, so the old account's password is
        // not kept or auto-filled later.
        if (!email.equalsIgnoreCase(loginPreferences.getEmail())) {
            // another account: clear the saved credentials
            loginPreferences.setEmail("");
            loginPreferences.setEncryptedPassword("");
        }

        FulongContext fulongCtx = FulongContext.getInstance(getApplicationContext());
        // The user name is taken from Spid's getEmail rather than the raw input. When Spid yields
        // no spid, the default from Common is used.
        Spid spid = new Spid(email);
        fulongCtx.setUserName(spid.getEmail());
        fulongCtx.setPassword(password);

        if (TextUtils.isEmpty(spid.getSpid())) {
            fulongCtx.setSpid(Common.getDefaultSpid());
        } else {
            fulongCtx.setSpid(spid.getSpid());
        }

    }

    /**
     * Saved credentials are committed before leaving. During first-run setup FirstOOBEActivity is
     * opened for result 106 and this activity stays. Otherwise MainActivity starts with the
     * auto-sign-in marker and this screen finishes.
     */
    private void navigateNext() {
        LOG.trace("");
        persistCredentials();
        ServerProbe.getInstance(getApplicationContext()).refreshServerList();
        if (loginPreferences.isFirstOobe()) {
            Intent detectionIntent = new Intent(OOBELoginActivity.this, FirstOOBEActivity.class);
            startActivityForResult(detectionIntent, 106);
        } else {
            Intent myIntent = new Intent(OOBELoginActivity.this, MainActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("IS_AUTO_SIGNIN", bAutoSignIn);
            myIntent.putExtras(b);
            OOBELoginActivity.this.startActivity(myIntent);
            finish();
        }
    }

    /**
     * Maps LoginManager states to UI. Unknown asks for a refresh, doing-login locks the controls
     * and shows progress, login proceeds, and logout re-enables the controls and handles the error
     * code.
     */
    private void handleLoginState(Bundle bundle) {
        STLoginState.State state = (STLoginState.State) bundle.getSerializable("state");
        int errCode = bundle.getInt("errCode");
        String errInfo = bundle.getString("errInfo");

        LOG.trace("state:" + state);
        switch (state) {
            case ST_UNKNOWN:
                loginProgress.refresh();
                break;
            case ST_LOGIN:
                try {
                    // dismissDialog throws when the progress dialog was never shown, for example
                    // when the login happened without ST_DOING_LOGIN; the exception is ignored.
                    dismissDialog(DIALOG_PROGRESS);
                } catch (Exception e) {
                }
                setButtonLogout(true);
                onLoginSuccess();
                break;
            case ST_LOGOUT:
                try {
                    dismissDialog(DIALOG_PROGRESS);
                } catch (Exception e) {
                }

                setButtonLogin(true);
                handleLoginError(errCode, errInfo);
                break;
            case ST_DOING_LOGIN:
                setButtonLogin(false);
                showDialog(DIALOG_PROGRESS);
                break;
            default:
                break;
        }
    }

    /**
     * Besides checking, this writes the trimmed lower-case email back into the field. The password
     * is not trimmed here, so a space-only password counts as filled, while the validator treats
     * it as empty.
     */
    private boolean isCredentialsFilled() {
        String email = emailText.getText().toString().trim().toLowerCase();
        String password = passwordText.getText().toString();
        emailText.setText(email);
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
    }

    /**
     * Does no UI work in the callback. It packs state, result code and message into message 4 so
     * handleLoginState runs inside progressHandler.
     */
    private LoginManager.LoginObserver progressListener = new LoginManager.LoginObserver() {
        @Override
        protected void onLoginStateChanged(LoginManager.CloudLoginState loginState, STLoginState.State state) {
            LOG.trace("state:" + state);
            Bundle bundle = new Bundle();
            bundle.putSerializable("state", state);
            bundle.putInt("errCode", loginState.getResultCode());
            bundle.putString("errInfo", loginState.getErrorMessage());
            Message message = Message.obtain(progressHandler, 4);
            message.setData(bundle);
            message.sendToTarget();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.trace("");
        super.onCreate(savedInstanceState);

        AccountFrameBinding binding = AccountFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setIcon(R.drawable.galsario_logo_ste);
        }

        // bNeedAutoLogin starts true and may be lowered from saved state. The intent extra checked
        // next can override it again.
        if (savedInstanceState != null) {
            bNeedAutoLogin = savedInstanceState
                    .getBoolean("bNeedAutoLogin");
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            LOG.trace("FORCE NOT SIGN IN");
            // The current value is the default, so a missing AUTO_SIGNIN key keeps it. Example:
            // saved false and no key gives false; AUTO_SIGNIN true gives true.
            bNeedAutoLogin = extras.getBoolean(
                    "AUTO_SIGNIN", bNeedAutoLogin);
        }
        LOG.trace("getIntent bNeedAutoLogin:{}", bNeedAutoLogin);

        // Preferences must exist before initContent, which reads saved credentials and flags.
        loginPreferences = new AppPreferences(this);

        Common.init(this);

        initProgress();
        initViews();
        initContent();

        // Runs after the UI is set up; the cloud user is cleared for every new login screen.
        CloudUserHolder.resetUser();
    }

    @Override
    protected void onDestroy() {
        LOG.trace("");
        contentScrollView = null;
        dlgHelp = null;
        // Listeners are detached so the fields hold no references back to this activity after it
        // is destroyed.
        if (passwordText != null) {
            passwordText.setOnFocusChangeListener(null);
            passwordText.setOnKeyListener(null);
            emailText.setOnFocusChangeListener(null);
            emailText.setOnKeyListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LOG.trace("");
        // Observer registration is paired with removal in onStop, so state changes while stopped
        // never reach the handler.
        loginProgress.addObserver(progressListener);
        ViewUtil.initDisplay(getWindowManager().getDefaultDisplay(), getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LOG.trace("");
        loginProgress.removeObserver(progressListener);
    }

    /**
     * Moves the focus to the first empty credential field.
     */
    public void focusEmptyField() {
        // Uses the validator flags, not the current field text.
        if (!emailFilled) {
            emailText.requestFocus();
        } else if (!passwordFilled) {
            passwordText.requestFocus();
        }
    }

    /**
     * Same path as a user tap on the sign-in button.
     */
    public void triggerSignIn() {
        signInButton.performClick();
    }

    /**
     * Depends only on the validator flags; unlike setButtonLogin it does not touch the text
     * fields.
     */
    public void updateSignInButton() {
        if (!(passwordFilled && emailFilled)) {
            signInButton.setEnabled(false);
            signInButton.setClickable(false);
        } else {
            signInButton.setEnabled(true);
            signInButton.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.trace("requestCode:" + requestCode + " resultCode:" + resultCode);
        // Each returning screen sees the login form scrolled back to the top.
        contentScrollView.fullScroll(View.FOCUS_UP);
        switch (requestCode) {
            case 105: // from reset_password
                // The reset-password screen reports 1 for success and -1 for failure; any other
                // result shows nothing.
                if (resultCode == 1) {
                    showDialog(DIALOG_RESET_CONFIRMATION);
                } else if (resultCode == -1) {
                    showDialog(DIALOG_RESET_FAIL);
                }
                break;
            case 106: // Return from FirstOOBEActivity
                // Result 0 from setup stops the login and closes this screen. Any other result
                // calls navigateNext again, which re-checks isFirstOobe, so setup opens again
                // while that flag stays set.
                if (resultCode == 0) {
                    loginProgress.stop();
                    finish();
                } else {
                    navigateNext();
                }
                break;
            case 107:// Return from create_account
                // -1 is RESULT_OK; only a completed account creation leads on to the success
                // screen (request 108).
                if (-1 == resultCode) {
                    Intent success = new Intent(this, CreateAccountSuccessActivity.class);
                    startActivityForResult(success, 108);
                }
                break;
            case 108:// Return from create_account_success
                // Anything but RESULT_OK from the success screen closes the login screen.
                // RESULT_OK refills the fields from the saved pair.
                if (-1 != resultCode) {
                    finish();
                } else {
                    // Restore email/password
                    restoreCredentials();
                }
                break;
            default:
                break;
        }// switch

        super.onActivityResult(requestCode, resultCode, data);
        LOG.trace("-");
    }

    /**
     * A no-title help dialog whose underlined text opens the create-account address in a browser;
     * the OK button closes it.
     */
    public static class CreateAccountHelpFragment extends DialogFragment {
        public static CreateAccountHelpFragment newInstance() {
            CreateAccountHelpFragment fragment = new CreateAccountHelpFragment();
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.account_alert_help, container, false);
            String link = "<u>"
                    + getResources().getString(R.string.create_account_link_stb)
                    + "</u>";
            String textLink = String.format(getResources()
                    .getString(R.string.oobe_create_account_alert_content2), link);
            TextView tvLink = root.findViewById(R.id.account_alert_help_text_link);
            tvLink.setText(Html.fromHtml(textLink));
            tvLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is built from the string resource prefixed with http, and the
                    // flag keeps the browser activity out of the history.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://" + getResources()
                                    .getString(R.string.create_account_link_stb)));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(browserIntent);
                }
            });

            Button btnOK = root.findViewById(R.id.account_alert_help_button_ok);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            return root;
        }

    }

    @Override
    public void onClick(View v) {
        // hide keyboard
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any click is handled, using the clicked view's window
        // token.
        inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

        switch (v.getId()) {

            case R.id.oobe_title_line:
                LOG.trace("TITLE");
                // The advanced-setting policy chooses between the fragment help dialog and the
                // managed DIALOG_HELP.
                if (ProductPolicy.ProductPolicyFactory.getPolicy().isAdvancedSettingEnabled()) {
                    CreateAccountHelpFragment d = CreateAccountHelpFragment.newInstance();
                    d.show(getSupportFragmentManager(), "dialog");
                } else {
                    showDialog(DIALOG_HELP);
                }
                break;
            case R.id.sign_in_btn:
                LOG.trace("SIGIN/SIGOUT");
                // The button toggles: when LoginManager already reports ST_LOGIN, message 3 stops
                // the session; otherwise message 1 starts a login.
                if (loginProgress.getLoginState().isState(STLoginState.State.ST_LOGIN)) {
                    progressHandler.sendEmptyMessage(3);
                } else {
                    progressHandler.sendEmptyMessage(1);
                }
                break;
            case R.id.create_account:
                LOG.trace("CREATE ACCOUNT");
                Intent intent = new Intent(this, CreateAccountActivity.class);
                startActivityForResult(intent, 107);
                break;
            case R.id.create_account_stb:
                LOG.trace("CREATE ACCOUNT");
                // Opens the external account site in a browser, which, unlike create_account,
                // returns no result.
                Intent intent_create = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"
                        + getResources().getString(R.string.create_account_link_stb)));
                intent_create.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent_create);
                break;
            case R.id.pwd_forgot:
                LOG.trace("FORGOT PASSWORD");
                Intent i = new Intent(this, ResetPwdActivity.class);
                startActivityForResult(i, 105);
                break;
            case R.id.stb_free_trial_btn:
                LOG.trace("FREE TRIAL");
                Intent intent_trial = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
                        .getString(R.string.free_trial_link_stb)));
                intent_trial.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent_trial);
                break;
        }

    }

    /**
     * Swaps the panel background between portrait and landscape drawables. A help dialog still on
     * screen is shown again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {// orientation or screen size changed
        super.onConfigurationChanged(newConfig);

        LinearLayout frame_panel = (LinearLayout) findViewById(R.id.frame_content_panel);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            frame_panel.setBackgroundResource(R.drawable.oobe_pannel_bg);
        } else {
            frame_panel.setBackgroundResource(R.drawable.oobe_pannel_bg_l);
        }
        try {
            if (dlgHelp != null && dlgHelp.isShowing()) {
                showDialog(DIALOG_HELP);
            }
        } catch (Exception e) {
        }

    }

    //----------------------------------
    // (DialogID:0) DIALOG_PROGRESS  //
    //----------------------------------
    private static final int DIALOG_PROGRESS = 0;
    //----------------------------------
    // (DialogID:1) DIALOG_ERROR    //
    //----------------------------------
    private static final int DIALOG_ERROR = 1;
    //----------------------------------
    // (DialogID:2) DIALOG_RESET_CONFIRMATION  //
    //----------------------------------
    private static final int DIALOG_RESET_CONFIRMATION = 2;
    //----------------------------------
    // (DialogID:3 ) DIALOG_RESET_FAIL    //
    //----------------------------------
    private static final int DIALOG_RESET_FAIL = 3;
    //----------------------------------
    // (DialogID:4) DIALOG_HELP    //
    //----------------------------------
    private static final int DIALOG_HELP = 4;
    //----------------------------------
    // (DialogID:5) DIALOG_LOGIN_TIMEOUT  //
    //----------------------------------
    private static final int DIALOG_LOGIN_TIMEOUT = 5;
    //----------------------------------
    // (DialogID:6) DIALOG_LOGIN_NOT_ALLOWED  //
    //----------------------------------
    private static final int DIALOG_LOGIN_NOT_ALLOWED = 6;
    //----------------------------------
    // (DialogID:7) DIALOG_CERTIFICATE  //
    //----------------------------------
    private static final int DIALOG_CERTIFICATE = 7;

    /**
     * Runs on every showDialog, after the one-time onCreateDialog, and fills in the per-call
     * content from the bundle.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog, bundle);
        String s = null;
        AlertDialog alert = null;
        switch (id) {
            case DIALOG_PROGRESS:
                ProgressDialog2 progressDialog = (ProgressDialog2) dialog;
                progressDialog.resetProgressBar(dialog, bundle);
                break;
            case DIALOG_ERROR:
                alert = (AlertDialog) dialog;
                // The error dialog is created with the default text; the real message always
                // arrives here through the bundle.
                alert.setMessage(bundle.getString("message"));
                break;
            case DIALOG_LOGIN_TIMEOUT:
                alert = (AlertDialog) dialog;

                s = null;
                // A server notification text, when present, is put above the local timeout
                // explanation on its own line.
                if (CloudUserHolder.hasNotification()) {
                    s = CloudUserHolder.getUser().getNotification()
                            .getInfo().getText();
                }

                // The retry text is used when continuing offline is offered; otherwise the
                // first-time text is shown.
                String localInfo = getString(bLoginTimeoutRetry ? R.string.oobe_logintimeout_diag_err_desc
                        : R.string.oobe_logintimeout_firsttime_diag_err_desc);
                if (s != null) {
                    alert.setMessage(s + "\n" + localInfo);
                } else {
                    alert.setMessage(localInfo);
                }

                break;
            case DIALOG_LOGIN_NOT_ALLOWED:
                TextView msgView = (TextView) dialog.findViewById(android.R.id.message);
                if (msgView != null) {
                    Linkify.addLinks(msgView, Linkify.ALL);
                    msgView.setAutoLinkMask(Linkify.ALL);
                }
                break;
            case DIALOG_CERTIFICATE:
                CertificateDialog diag = (CertificateDialog) dialog;
                diag.applyErrorCode(bundle);
                break;
            case 30: // proxy authentication
                // This bundle is the one passed to showDialog, so any TYPE set by the caller is
                // replaced with 2.
                bundle.putInt("TYPE", 2);
                ProxyAuthorizationDialog dlgProxyAuthentication = (ProxyAuthorizationDialog) dialog;
                dlgProxyAuthentication.prepareDialog(bundle);
                break;
        }

    }

    /**
     * Managed dialogs are built once per id and reused by later showDialog calls, so anything that
     * changes per call is set in onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_PROGRESS:
                ProgressDialog2 p = new ProgressDialog2(this);
                p.setMessage(getString(R.string.oobe_login_diag_title));
                p.setIndeterminate(true);
                p.setCancelable(false);
                // The cancel button carries message 2, which the dialog sends to progressHandler
                // on click to cancel the login.
                p.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel_button),
                        progressHandler.obtainMessage(2));
                dialog = p;
                break;
            case DIALOG_RESET_CONFIRMATION:
                dialog = new AlertDialog.Builder(OOBELoginActivity.this)
                        .setTitle(getString(R.string.oobe_reset_dialog_waring))
                        .setMessage(getString(R.string.oobe_reset_dialog_desc)).setCancelable(true)
                        .setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                break;
            case DIALOG_RESET_FAIL:
                dialog = new AlertDialog.Builder(OOBELoginActivity.this)
                        .setTitle(getString(R.string.oobe_reset_dialog_fail))
                        .setMessage(getString(R.string.oobe_reset_dialog_fail_desc)).setCancelable(true)
                        .setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                break;
            case DIALOG_ERROR:
                dialog = new AlertDialog.Builder(OOBELoginActivity.this)
                        .setTitle(getString(R.string.oobe_login_diag_err_title))
                        .setMessage(getString(R.string.oobe_login_diag_err_text))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK on the error dialog may wipe the saved encrypted password,
                                // but only while showLoginErrorOnce is still true.
                                disableSavedPassword();
                            }
                        }).create();

                break;
            case DIALOG_HELP:
                dlgHelp = new WhatIsUpgradeDialog(OOBELoginActivity.this);
                dialog = dlgHelp;
                break;
            case DIALOG_LOGIN_TIMEOUT:
                AlertDialog.Builder build = new AlertDialog.Builder(OOBELoginActivity.this);
                build.setTitle(getString(R.string.oobe_logintimeout_diag_title))
                        .setMessage(getString(R.string.oobe_logintimeout_diag_err_desc))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Continuing after a timeout treats the session as logged in and
                                // goes through the normal success path, saving the credentials.
                                onLoginSuccess();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining after a timeout also turns off the one-time password
                                // wipe and unlocks the login controls.
                                showLoginErrorOnce = false;
                                setButtonLogin(true);
                            }
                        });
                AlertDialog alert = build.create();
                // Button layout is set on every show: the proceed button appears only when retry
                // is offered, and the other button reads cancel or OK to match.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        AlertDialog ad = (AlertDialog) dialog;
                        Button b = ad.getButton(DialogInterface.BUTTON_POSITIVE);
                        b.setVisibility(bLoginTimeoutRetry ? View.VISIBLE : View.GONE);
                        b = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
                        b.setText(getString(bLoginTimeoutRetry ? R.string.cancel_button : R.string.ok_button));
                    }
                });
                dialog = alert;
                break;
            case DIALOG_LOGIN_NOT_ALLOWED:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                        OOBELoginActivity.this);
                alertBuilder
                        .setTitle(R.string.oobe_login_diag_not_allow_title)
                        .setMessage(getString(R.string.oobe_login_diag_not_allow_text))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                dialog = alertBuilder.create();
                break;
            case DIALOG_CERTIFICATE:
                dialog = new CertificateDialog(OOBELoginActivity.this, null);
                break;
            case 30: // proxy authentication
                dialog = new ProxyAuthorizationDialog(OOBELoginActivity.this);
        }
        return dialog;
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Restores the flag so an auto sign-in already tried is not repeated after recreation.
        bNeedAutoLogin = state.getBoolean("bNeedAutoLogin");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves whether auto sign-in is still pending; onCreate and onRestoreInstanceState both
        // read it back.
        outState.putBoolean("bNeedAutoLogin", bNeedAutoLogin);
        super.onSaveInstanceState(outState);
    }
}
