/*
 * Runs the account sign-in screen. It fills the server URL, email and password fields from stored
 * preferences or from a launching URI, and enables the sign-in button only while every required
 * field holds text. A click becomes a message on uiHandler; handling that message validates the
 * input, stores it through AppPreferences and FulongContext, and asks the shared LoginManager to
 * log in. State changes from LoginManager arrive through loginStateListener, which is registered
 * only between onStart and onStop, and are replayed on the UI thread: success opens MainActivity
 * or a password screen, and each failure code picks one of the managed dialogs. Product policy
 * flags decide which links, fields and checks are active.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuItem;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.AccountFrameBinding;

import com.galsario.remote.FeatureManager;
import com.galsario.remote.MainActivity;
import com.galsario.remote.bean.UrlLaunchBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.dialog.CertificateDialog;
import com.galsario.remote.dialog.PasscodeDialog;
import com.galsario.remote.dialog.ProgressDialog2;
import com.galsario.remote.dialog.ProxyAuthorizationDialog;
import com.galsario.remote.dialog.WhatIsUpgradeDialog;
import com.galsario.remote.form.FormFieldValidator;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.preference.PreferencePortalActivity;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.progress.LoginMessageHandler;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.security.ValueCipher;
import com.galsario.remote.tracking.ste.TrackingAgent;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.Spid;
import com.galsario.remote.utils.StPattern;
import com.galsario.remote.utils.TypeConversion;
import com.galsario.remote.utils.ViewUtil;

import java.net.URL;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the click listener for the sign-in button and for each link it registers in setupViews;
 * onClick dispatches on the view id.
 */
public class STELoginActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Ids of the managed dialogs passed to showDialog. onCreateDialog builds each dialog once per
	 * id, and onPrepareDialog refreshes it from the Bundle on every show. The proxy-authorization
	 * dialog uses the bare id 30.
	 */
	private static final int DIALOG_LOGIN_PROGRESS = 0;
	
	private static final int DIALOG_LOGIN_ERROR = 1;
	
	private static final int DIALOG_RESET_WARNING = 2;
	
	private static final int DIALOG_RESET_FAIL = 3;
	
	private static final int DIALOG_HELP = 4;
	
	/**
	 * Also reused as a uiHandler message code: cloudAccessListener posts it, and handleMessage
	 * then shows the activation error or success dialog rather than this timeout dialog.
	 */
	private static final int DIALOG_LOGIN_TIMEOUT = 5;
	
	private static final int DIALOG_FORGOT_PASSWORD = 6;
	
	private static final int DIALOG_NOT_ALLOWED = 7;
	
	private static final int DIALOG_CERT_ERROR = 10;
    
    private static final int DIALOG_ACTIVATE_ERROR = 11;
    
    private static final int DIALOG_ACTIVATE_SUCCESS = 12;
    
    private static final int DIALOG_SC_URL_ERROR = 13;

    private static final int DIALOG_TWO_FACTOR = 14;

    /**
     * Message code for uiHandler. The two-factor PasscodeDialog is given a message with this code,
     * and its obj carries the entered one-time password into submitOneTimePassword.
     */
    private static final int MSG_ONE_TIME_PASSWORD = 20;
	
    /**
     * Bundle key for the X509Certificate array that handleLoginError passes to the certificate
     * dialog and that onCreateDialog reads back.
     */
    public static final String EXTRA_CERTIFICATE    = "certificate";
    
    /**
     * Assigned at the end of onCreate and read by startCloudAccessTask; being static, it is shared
     * by every instance of this activity.
     */
    private static FulongContext fulongContext;
    
	private static final Logger LOG = LoggerFactory.getLogger("ST-Login");
	
	private TextView pannelTitle;
	
	private TextView pannelSubTitle;
	
	private TextView	forgotPwdLink;
	
	private TextView	createAccountLink;
	
	private TextView	connectSplashLink;
	
	private TextView connectScLink;

    private CheckBox stayLoginCheck;

    private TextView urlTitle;
	
	private EditText urlText;
	
	private EditText emailText;

    private EditText passwordText;

    private Button signInButton;
	
	/**
	 * Written by doSignIn from the stored last URL and email, falling back to the current ones,
	 * just before they are compared with the typed values; public and static so that any class can
	 * read them.
	 */
	public static String lastServerUrl = "";
    
	public static String lastEmail = "";
    
	/**
	 * These three flags mirror the validity the form validators report for each field, and they
	 * gate the sign-in button, the focus order and updateButtonsForState.
	 */
	private boolean passwordFilled = false;
	
	private boolean emailFilled = false;
	
	private boolean urlFilled = false;

    /**
     * While true, pressing OK on the login error dialog wipes the stored last password once. The
     * network-error and timeout paths set it false first, so their error dialog leaves the saved
     * password in place.
     */
    private boolean needsPasswordClear = true;
    
    /**
     * Set false by autoLoginIfEnabled so the automatic attempt runs at most once. It is saved and
     * restored with the instance state, so a recreated activity does not repeat the attempt.
     */
    private boolean needAutoLogin = true;

	/**
	 * Forwarded to MainActivity as IS_AUTO_SIGNIN. It is set right after an automatic click and
	 * cleared on the failure paths in handleLoginError and when the certificate dialog is
	 * cancelled.
	 */
	private boolean bDoingAutoLogin = false;
    
	// True to show clouse access timeout dialog with offline access if able.
	private boolean isTimeoutRetryable = false;

	/**
	 * Only the help dialog is stored here, so that onConfigurationChanged can tell whether it was
	 * showing and show it again.
	 */
	private Dialog currentDialog = null;

	private FormFieldValidator<String> urlWatcher;
	
	private FormFieldValidator<String> emailWatcher;

    private FormFieldValidator<String> passwordWatcher;
	
	private AppPreferences preference;
	
	/**
	 * The shared LoginManager obtained in initLoginController; every login, cancel, logout and
	 * clear goes through it.
	 */
	private LoginManager loginStateController;

    private Handler uiHandler;

    /**
     * Set only by handleLaunchIntent, and only when the launching URI passes the scheme check;
     * launchBean then holds the parsed values used by auto login, activation and password setup.
     */
    private boolean launchedFromUrl     = false;
    
    private UrlLaunchBean launchBean;

    // Whether the last password should be kept.
	private boolean keepPassword	   = false;

	/**
	 * Passed to FulongContext.resetFlags on each sign-in. submitOneTimePassword sets it false for
	 * a single click, and doSignIn sets it back to true afterwards.
	 */
	private boolean autoSignInFlag	   = true;
	
	// Whether auto login should be skipped.
	private boolean skipAutoLogin	   = false;
	
    private LinearLayout contentPanel;

    private ScrollView contentScroll;
	
	/**
	 * errorMessage and errorCode carry the outcome of a cloud access or activation step to the
	 * activation dialogs, which are built and prepared later on the UI thread; errorMessage also
	 * survives recreation through the saved instance state.
	 */
	private String errorMessage = "";
    
    private int errorCode = 0;
    
    private CloudAccessTask cloudAccessTask = null;
    
    /**
     * Receives results of the task started by startCloudAccessTask and records apiState in
     * errorCode. Every result, successful or not, is then posted to uiHandler as a
     * DIALOG_LOGIN_TIMEOUT message so that the dialogs are shown from the handler.
     */
    private CloudAccessTask.CaTaskStatusListener cloudAccessListener = new CloudAccessTask.CaTaskStatusListener() {

        @Override
        public void onFinished(CloudAccessTask task) {
            return;
        }

        @Override
        public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {
        	errorCode = result.apiState;
        	
        	// For an apiState of 400 or more, the first server error is kept. For 401 a fixed
        	// invalid-code text is used only when the server sent nothing, while 403 and 404
        	// always replace the server text. Any other code with no server text gets the generic
        	// activation error title. Example: a 403 carrying a server message still shows the
        	// account-disabled text.
        	if (result.apiState >= 400) {
        		errorMessage = Common.getFirstError( result );
        		switch (result.apiState)
        		{
        		case 401:
        			if (TextUtils.isEmpty(errorMessage))
        				errorMessage = getString(R.string.activate_diag_invalid_code_text);
        			
        			break;
        			
        		case 403:
        			errorMessage = getString(R.string.oobe_login_diag_account_disabled);
        			break;
        			
        		case 404:
        			errorMessage = getString(R.string.oobe_login_diag_account_not_existed);
        			break;
        		}
        		
        		if (TextUtils.isEmpty(errorMessage))
        			errorMessage = getString(R.string.activate_diag_err_title);
        	}

            // handleMessage then dismisses the progress dialog and shows activation success for
            // 200 or 202, or the activation error with errorMessage for any other code.
            Message msg = uiHandler.obtainMessage( DIALOG_LOGIN_TIMEOUT );
            uiHandler.sendMessage(msg);
        }
	};


    /**
     * Reacts to LoginManager state changes. The result code, message and certificates are read
     * from the state object before posting, so the posted Runnable works with the values captured
     * for this change; the switch runs on the UI thread because it touches views and dialogs.
     */
    private final LoginManager.LoginObserver loginStateListener = new LoginManager.LoginObserver() {

        @Override
        protected void onLoginStateChanged(LoginManager.CloudLoginState state,
                final STLoginState.State loginStatus) {
            final int resultCode = state.getResultCode();
            final String message = state.getErrorMessage();
            final X509Certificate[] certs = state.getCertificates();

            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Locks or unlocks the inputs before any dialog appears, so the form already
                    // matches the new state.
                    updateButtonsForState(loginStatus);

                    switch (loginStatus) {
                        case ST_LOGOUT:
                            try {
                                // dismissDialog throws for an id that was never shown through
                                // showDialog; the calls here and throughout the activity wrap such
                                // failures and ignore them.
                                dismissDialog(DIALOG_LOGIN_PROGRESS);
                            } catch (Exception e) {
                            }
                            // A logout carries either a plain result (0 or 1, which can start the
                            // automatic sign-in) or an error code that selects a dialog.
                            handleLoginError(resultCode, message, certs);

                            break;

                        case ST_LOGIN:
                            try {
                                dismissDialog(DIALOG_LOGIN_PROGRESS);
                            } catch (Exception e) {
                            }

                            onLoginSucceeded();
                            break;

                        case ST_DOING_LOGIN:
                            try {
                                showDialog(DIALOG_LOGIN_PROGRESS);
                            } catch (Exception e) {
                            }
                            break;

                        case ST_UNKNOWN:
                            // An unknown state asks the controller to initialise itself rather
                            // than changing the form.
                            loginStateController.init();
                            break;

                        default:
                            break;
                    }
                }
            });
        }

    };

    /**
     * Returns true when the trimmed, lowercased URL field contains the API base host. The sign-in
     * handler treats a match as a reason not to start the login, and in that case nothing further
     * happens for the click.
     */
    private boolean isInputMatchingHost() {
        boolean ret = false;

        // Strip the "https://" prefix.
        String apiHost = Common.getApiBaseUrl().substring(8);
        String inputUrl = urlText.getText().toString().trim().toLowerCase();
        if (!TextUtils.isEmpty(inputUrl) && inputUrl.contains(apiHost))
            ret = true;

        LOG.trace("ret=" + ret);

        return ret;
    }

    /**
     * Clears the current URL, email and encrypted password but leaves the last-used values, which
     * setupViews can still read when skipAutoLogin is set.
     */
    private void clearPreferenceCache() {
        if ( this.preference == null )
            return;

        preference.setUrl(null);
        preference.setEmail(null);
        preference.setEncryptedPassword(null);
    }

    /**
     * Runs when OK is pressed on the login error dialog. It clears the stored last password only
     * while needsPasswordClear is still true and then drops the flag, so later presses keep the
     * value.
     */
    private void clearSavedPassword() {
        if ( needsPasswordClear ) {
            preference.setLastEncryptedPassword( "" );
            needsPasswordClear = false;
        }
    }

	/**
	 * Called from handleLoginError the first time the controller reports a logout with result 0 or
	 * 1 while needAutoLogin is still set; it decides whether to click sign-in automatically.
	 */
	private void autoLoginIfEnabled() {
        LOG.trace("");

		needAutoLogin = false;
		boolean stayLoggedIn = preference.isStayLoggedIn(true); 
		
		stayLoginCheck.setChecked(stayLoggedIn);
		
		Bundle params = getIntent().getExtras();
		if ( params != null ) {
			// The DONOT_SIGNIN extra, which switchProduct sets, stops the automatic attempt here.
			skipAutoLogin = params.getBoolean("DONOT_SIGNIN", false);
		}

		if ( skipAutoLogin ) {
            LOG.trace("Skip auto login");
            return;
		}
			
		boolean needAutoLogin = false;
		// For a URI launch in the STE product the URI alone decides; the stay-logged-in flag is
		// ignored.
		if ( ProductPolicyFactory.isSte() && launchedFromUrl && launchBean != null ) {
			// This is STE mode and intent from scheme:
			// 1. both launchLogin() and isAutoLogin() are true -- Perform auto login.
			// 2. All others -- No login.
			needAutoLogin = (launchBean.isLanuchLogin() && launchBean.isAutoLogin());
		}
		else {
			// Outside a URI launch the stay-logged-in flag alone decides.
			needAutoLogin = stayLoggedIn;
		}
		
		// validateInputs also requires every field the product needs, so, for example, a missing
		// password falls to the else branch, which wipes both the field and the stored last
		// password.
		if (needAutoLogin && validateInputs()) {
			// The click only queues a sign-in message on uiHandler, so the auto-login flag set on
			// the next line is already in place when doSignIn later runs.
			signInButton.performClick();
	        setDoingAutoLogin(true);
		}
		else {
            passwordText.setText("");
			preference.setLastEncryptedPassword( "" );
		}
	}
	
    /**
     * Reached from the sign-in message once the URL passed its checks, the network is up and the
     * controller is logged out. Incomplete input stops here with a log entry. In the STE product
     * it then compares the typed URL and email with the last ones: a different server resets the
     * policy session with false, the same server with another email resets it with true, and
     * matching values keep it. Finally it stores the inputs, starts the login and shows the
     * progress dialog.
     */
    private void doSignIn() {
        LOG.trace("");

        if (!validateInputs()) {
            LOG.warn("Account info incomplete!");
            return;
        }
        
        if ( ProductPolicyFactory.isSte() ) {
        	FulongContext.getInstance(getApplicationContext()).resetFlags(this.autoSignInFlag); 
        	this.autoSignInFlag = true;
        	
        	String url = urlText.getText().toString().trim(); 
            String email = emailText.getText().toString().trim();
            
            lastServerUrl = this.preference.getLastUrl();
            lastEmail = this.preference.getLastEmail();
            // Without a last URL, the comparison uses the current URL and email instead, so the
            // first sign-in after a cleared history compares against whatever is currently stored.
            if (TextUtils.isEmpty(lastServerUrl)) {
            	lastServerUrl = this.preference.getUrl();
                lastEmail = this.preference.getEmail();
            }
        	
            StePolicy stPolicy	= (StePolicy)ProductPolicyFactory.getPolicy();	
            if (url.compareToIgnoreCase(lastServerUrl) != 0) {
            	stPolicy.resetSessionState(false);
            	LOG.debug( "-- login different sc, clear previous policy status... " ); 
            }
            else if (url.compareToIgnoreCase(lastServerUrl) == 0 && email.compareToIgnoreCase(lastEmail) != 0) {
            	stPolicy.resetSessionState(true);
            	LOG.trace( "-- login different account, clear previous policy status... " );
            }
        }

        // saveLoginInputs writes the user name, password and address into FulongContext, so it
        // runs before login() is requested.
        saveLoginInputs();
        loginStateController.login();
        
        try {
            showDialog(DIALOG_LOGIN_PROGRESS);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the sign-out message: cancels and drops any running cloud access task, then logs the
     * controller out.
     */
    private void cancelCloudAccess() {
        LOG.trace("");

        if( cloudAccessTask != null ) {
            cloudAccessTask.cancel();
            cloudAccessTask = null;
        }

        loginStateController.logout();
    }
    
    /**
     * Inflates the login form into the frame's content panel before the field lookups, so the
     * findViewById calls after addView find the fields of that inflated form.
     */
    private void bindViews() {
        pannelTitle = (TextView)findViewById(R.id.pannel_title);
        pannelSubTitle = (TextView)findViewById(R.id.pannel_sub_title);
        contentScroll = (ScrollView) findViewById(R.id.content_scrollview);
        contentPanel = (LinearLayout) findViewById(R.id.pannel_content);
        LinearLayout pannel = (LinearLayout) getLayoutInflater().inflate(R.layout.account_content_login_ste, null);
        contentPanel.addView(pannel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        urlTitle = (TextView) this.findViewById(R.id.url_title);
        urlText = (EditText) this.findViewById(R.id.url_text);
        emailText = (EditText) this.findViewById(R.id.email_text);
        passwordText = (EditText) this.findViewById(R.id.password_text);
        signInButton = (Button) this.findViewById(R.id.sign_in_btn);

        createAccountLink = (TextView) this.findViewById(R.id.create_account);
        connectSplashLink = (TextView) this.findViewById(R.id.connect_splash_server);
        connectScLink = (TextView) this.findViewById(R.id.connect_sc_server);
        forgotPwdLink = (TextView) this.findViewById(R.id.pwd_forgot);

        stayLoginCheck = (CheckBox) this.findViewById(R.id.stay_login_cb);
    }


    /**
     * Runs before setupViews so that the values it stores are the ones the form is filled from.
     * Unless DONOT_SIGNIN was passed, the current URL, email and password are cleared first. A URI
     * whose parsed scheme equals URI_SCHEME_TOKAI switches the product to STE and marks the
     * launch; its back-end URL, or the hint string when that is empty, and its email are written
     * to both the current and the last preference slots.
     */
    private void handleLaunchIntent() {
        if (!skipAutoLogin) {
            clearPreferenceCache();
        }

        if (null == getIntent()) {
            return;
        }

        Uri uri = getIntent().getData();
        // A plain launch without URI data keeps the preferences as they are after the optional
        // clear.
        if (null == uri) {
            return;
        }
        try {
            LOG.trace("uri scheme:" + uri.getScheme());
            UrlLaunchBean bean = new UrlLaunchBean(uri);

            // Check scheme.
            String testSscheme = UrlLaunchBean.URI_SCHEME_TOKAI;
            if (!testSscheme.equals(bean.getScheme())) {
                LOG.warn("bad scheme");
                return;
            }

            ProductPolicyFactory.setProductType(Common.ProductType.STE);
            launchedFromUrl = true;
            launchBean = bean;

        } catch (Exception e) {
            LOG.error("parse intent failed", e);
        }
        if (launchedFromUrl && null != launchBean) {
            LOG.trace("URL Launch with:{}", launchBean.toString());

            String url = launchBean.getBackEndURL();
            if (TextUtils.isEmpty(url)) {
                url = getString(R.string.cloud_url_hint_ste);
            }
            preference.setLastUrl(url);
            preference.setUrl(url);
            preference.setLastEmail(launchBean.getEmail());
            preference.setEmail(launchBean.getEmail());

            String pwd = launchBean.getPwd();
            // When data flow is off, a non-empty activation code takes the place of the URI
            // password.
            if (!FulongContext.getInstance(getApplicationContext()).dataFlowEnabled) {
                String activationCode = launchBean.getActivationCode();
                if (!TextUtils.isEmpty(activationCode)) {
                    pwd = activationCode;
                }
            }

            String pwdEncrypted = "";
            // An empty password leaves both password slots untouched; if encryption fails, an
            // empty string is stored in both.
            if (!TextUtils.isEmpty(pwd)) {
                try {
                    pwdEncrypted = ValueCipher.getInstance(getApplicationContext()).encrypt(pwd);
                } catch (Exception e) {
                }
                preference.setLastEncryptedPassword(pwdEncrypted);
                preference.setEncryptedPassword(pwdEncrypted);
            }
        }

    }

    /**
     * Builds the UI-thread handler for sign-in, cancel, sign-out, activation-result and
     * one-time-password messages, then obtains the shared LoginManager. It must run before
     * setupViews, whose performClick paths reach uiHandler and loginStateController.
     */
    private void initLoginController() {

        uiHandler = new LoginMessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // sign out
                    case 3:
                        cancelCloudAccess();
                        break;

                    // cancel login
                    case 2:
                        loginStateController.cancel();
                        break;

                    // sign in
                    case 1:
                        // Each sign-in attempt starts with empty feature and promo lists.
                        FeatureManager.getInstance().clearFeatures();
                        PromoCodeManager.getInstance().clearPromos();

                        boolean isValidUrl = true;
                        boolean hasMatchingInput = false;

                        // Only the STE product checks the URL field; other products keep the
                        // defaults, which let the sign-in continue.
                        if (ProductPolicyFactory.isSte()) {
                            isValidUrl = isValidUrl();

                            if (!isValidUrl) {
                                try {
                                    showDialog(DIALOG_SC_URL_ERROR);
                                } catch (Exception e) {
                                }
                            } else {
                                hasMatchingInput = isInputMatchingHost();
                            }
                        }

                        // Sign-in continues only for a valid URL that does not contain the API
                        // host.
                        if (isValidUrl && !hasMatchingInput) {
                            if (NetworkHelper.isNetworkConnected(getApplicationContext())) {

                                // Only a logged-out controller starts a new login, so repeated
                                // clicks during a running login do nothing.
                                if (loginStateController.getLoginState().isState(
                                        STLoginState.State.ST_LOGOUT)) {

                                    if (Common.isDeferred()) {
                                        Common.setDeferred(false);
                                    }

                                    doSignIn();
                                }

                            } else {
                                // A missing network leaves the saved password in place when the
                                // error dialog's OK is pressed.
                                needsPasswordClear = false;

                                String msgString = getString(R.string.oobe_login_diag_network_err_text);
                                Bundle arg = new Bundle();
                                arg.putString("message", msgString);
                                try {
                                    showDialog(DIALOG_LOGIN_ERROR, arg);
                                } catch (Exception e) {
                                }
                            }
                        }

                        break;

                    case DIALOG_LOGIN_TIMEOUT: {
                        // With data flow enabled the activation result is dropped and the progress
                        // dialog is left as it is.
                        if (FulongContext.getInstance(getApplicationContext()).dataFlowEnabled) {
                            return;
                        }
                        try {
                            dismissDialog(DIALOG_LOGIN_PROGRESS);
                        } catch (Exception e) {
                        }
                        try {
                            // Codes 200 and 202 count as activation success; any other value,
                            // including the API errors recorded by cloudAccessListener, shows the
                            // activation error.
                            if (200 != errorCode && 202 != errorCode)
                                showDialog(DIALOG_ACTIVATE_ERROR);
                            else
                                showDialog(DIALOG_ACTIVATE_SUCCESS);
                        } catch (Exception e) {
                        }
                        break;
                    }

                    case MSG_ONE_TIME_PASSWORD:
                        submitOneTimePassword((String) msg.obj);
                        break;
                }
            }
        };

		loginStateController = LoginManager.getInstance(getApplicationContext());
        TrackingAgent.init(getApplicationContext());
	}
	
	/**
	 * Applies the product policy to the form, attaches the validators and listeners, prefills the
	 * fields from preferences and settles the stay-logged-in checkbox. It relies on bindViews,
	 * handleLaunchIntent and initLoginController having run.
	 */
	private void setupViews() {

        if (ProductPolicyFactory.isSte()) {
            pannelTitle.setText(R.string.oobe_login_title_ste);
        } else {
		    pannelTitle.setText(R.string.oobe_login_title);
        }
		
		passwordText.setTypeface(Typeface.DEFAULT);
		
		ViewUtil.styleAsLink(forgotPwdLink);
		ViewUtil.styleAsLink(createAccountLink);
        ViewUtil.styleAsLink(connectSplashLink);
        ViewUtil.styleAsLink(connectScLink);
        
        String strCompanyName = getString(R.string.oobe_connect_sc_server_ste);
        // The link text is a format string that takes the center name as its single argument.
        connectScLink.setText(String.format(strCompanyName, getString(R.string.galsario_center)));
		
        forgotPwdLink.setOnClickListener(this);

		if (ProductPolicyFactory.getPolicy().isSoundEnabled()) {
			createAccountLink.setOnClickListener(this);
		}
		else {
			createAccountLink.setVisibility(View.GONE);
		}
		
		if (ProductPolicyFactory.getPolicy().isScreenRecordingEnabled()) {
			connectSplashLink.setOnClickListener(this);
		}
		else {
			connectSplashLink.setVisibility(View.GONE);
		}
		
        // The URL row is shown only when the policy allows saving passwords; otherwise it is
        // hidden and its hint holds the API base URL.
        if (ProductPolicyFactory.getPolicy().isPasswordSaveAllowed()) {
            urlTitle.setVisibility(View.VISIBLE);
            urlText.setHint(R.string.cloud_url_hint_ste);
        } else {
    		urlTitle.setVisibility(View.GONE);
    		urlText.setVisibility(View.GONE);
    		
    		String host = Common.getApiBaseUrl();
    		urlText.setHint(host);
        }
		
        if (ProductPolicyFactory.getPolicy().isPrivacyModeEnabled()) {
            pannelSubTitle.setText(R.string.oobe_login_sub_title);
            pannelSubTitle.setVisibility(View.VISIBLE);
        }
        else {
        	pannelSubTitle.setVisibility(View.GONE);
        }
        
		if (ProductPolicyFactory.getPolicy().isTutorialEnabled()) {
			connectScLink.setOnClickListener(this);
		}
		else {
			connectScLink.setVisibility(View.GONE);
		}
		
		signInButton.setOnClickListener(this);

		// Each validator reports its field as valid when the trimmed text is non-empty and pushes
		// changes into the matching flag and the button state. Example: a field holding only
		// spaces counts as empty.
		urlWatcher = new FormFieldValidator<String>(urlText) {

			@Override
			protected void onValidityChanged(boolean valid) {
				urlFilled = valid;
				updateSignInEnabled();
			}

			@Override
			protected boolean isValueValid(String value) {
				return value.trim().length() > 0;
			}
		};
		
		emailWatcher = new FormFieldValidator<String>(emailText) {

			@Override
			protected void onValidityChanged(boolean valid) {
				emailFilled = valid;
				updateSignInEnabled();
			}

			@Override
			protected boolean isValueValid(String value) {
				return value.trim().length() > 0;
			}
		};

		passwordWatcher = new FormFieldValidator<String>(passwordText) {

			@Override
			protected void onValidityChanged(boolean valid) {
				passwordFilled = valid;
				updateSignInEnabled();
			}

			@Override
			protected boolean isValueValid(String value) {
				return value.trim().length() > 0;
			}
		};

        passwordText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter (action 1, ACTION_UP) acts and is consumed; the
                // key-down event is passed on. With email and password filled it clicks sign-in,
                // with no email it moves focus to the email field, and with an email but no
                // password nothing moves.
                if ( keyCode == KeyEvent.KEYCODE_ENTER && 1 == event.getAction()) {

                    if (passwordFilled && emailFilled) {
                        signInButton.performClick();
                    } else if (!emailFilled) {
                        emailText.requestFocus();
                    }

                    return true;
                }

                return false;
            }

        });

		String url = preference.getUrl();
        String email = preference.getEmail();
		String encryptedPassword = preference.getEncryptedPassword();
		boolean stayLoggedIn = preference.isStayLoggedIn(true);
		// Computed before the skipAutoLogin branch, which drops the password when stay-logged-in
		// is off or the stored credentials need syncing.
		boolean needSyncCredential = this.needsCredentialSync();
		
        // After a product switch, the last-used URL and email win over the current ones when they
        // exist.
        if (this.skipAutoLogin)
        {
        	String lastUrl = preference.getLastUrl();
        	if (!TextUtils.isEmpty(lastUrl))
        		url = lastUrl;
        
        	String lastEmail = preference.getLastEmail();
        	if (!TextUtils.isEmpty(lastEmail))
        		email = lastEmail;
            
            if (this.keepPassword && stayLoggedIn) {
                encryptedPassword = preference.getLastEncryptedPassword();
            } else {
                if (!stayLoggedIn || needSyncCredential) {
                    encryptedPassword = null;
                }
            }
        }

		urlText.setText(url);
		String pwd = null;
		
		// A decryption failure is logged and leaves pwd null, so the password field ends up empty.
		if (!TextUtils.isEmpty(encryptedPassword)) {
			try {
				pwd = ValueCipher.getInstance(getApplicationContext()).decrypt(
						encryptedPassword);
			} catch (Exception ex) {
				LOG.error(ex.toString());
			}
		}

		// Without an email the password field is cleared as well, even if a password was
		// decrypted.
		if (!TextUtils.isEmpty(email)) {
			emailText.setText(email);
			passwordText.setText(pwd);
		} else {
			emailText.setText("");
			passwordText.setText("");
		}

        stayLoginCheck
                .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        preference.setStayLoggedIn(isChecked);
                    }
                });
        // Posted so the window style is applied after the views have been attached.
        stayLoginCheck.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.applyWindowStyle(getWindow());

            }
        });
        if(ProductPolicyFactory.isSte())
        {
        	StePolicy stPolicy = (StePolicy)ProductPolicyFactory.getPolicy();
        	LOG.debug( "-- policy=" + stPolicy.isSavePassword() + ", checked=" + stayLoggedIn + ", url=" + launchedFromUrl );
        	
        	// Because the change listener is already attached, each setChecked below also rewrites
        	// the stored stay-logged-in flag. When saving is allowed, the box is ticked for a URI
        	// launch, for a completely empty form, or when the stored flag is set. When it is not
        	// allowed, the box is cleared and locked, and both the typed and the stored last
        	// password are wiped.
        	if(stPolicy.isSavePassword())
        	{
	        	stayLoginCheck.setEnabled(true);
	        	
	        	if( launchedFromUrl )
	        		stayLoginCheck.setChecked( true );
	        	else if (TextUtils.isEmpty(url) && TextUtils.isEmpty(email) && TextUtils.isEmpty(pwd))
	        		stayLoginCheck.setChecked( true );
	        	else if( stayLoggedIn )
	        		stayLoginCheck.setChecked( true );
	        	else
	        		stayLoginCheck.setChecked( false );
        	}
        	else
        	{
        		stayLoginCheck.setChecked(false);
        		stayLoginCheck.setEnabled(false);
        		
        		this.passwordText.setText("");
        		this.preference.setLastEncryptedPassword( "" );
        	}
        	
        	// A URI launch that asks for activation goes straight to the activation screen.
        	if( this.launchedFromUrl ) {
                if (launchBean != null && launchBean.isLaunchActivate()) {
                    LOG.debug("-- jump to Activation");
                    openActivateDevice(false);
                }
            }
        	this.preference.setPendingAction( Boolean.FALSE );
        }
        else
        {
            // Outside the STE product, a pending action opens account creation once; the flag is
            // cleared first so a later start does not repeat it.
            if (preference.hasPendingAction()) {
                preference.setPendingAction(Boolean.FALSE);

                if (ProductPolicyFactory.getPolicy().isSoundEnabled()) {
                    createAccountLink.performClick();
                }
            }
        }

        // Focus lands on the first field left empty after prefilling.
        focusFirstEmptyField();
	}

	/**
	 * True when there is no current encrypted password or when the last email differs from the
	 * current one. Example: last user "a" and current user "b" give true even with a stored
	 * password.
	 */
	private boolean isCredentialsStale() {
		String	lastEmail = preference.getLastEmail();
		String	email = preference.getEmail();
		String	encryptedPassword = preference.getEncryptedPassword();
		
		if (TextUtils.isEmpty(encryptedPassword) || !lastEmail.equals(email))
			return true;
			
		return false;
	}
	
    	/**
    	 * Tells setupViews whether the current credentials no longer match the last session,
    	 * checking in order. No last URL or email but a last password equal to the current one
    	 * gives false. All three last values set and matching the current ones (case ignored,
    	 * encrypted passwords included) gives false. Otherwise any last value being set, or an
    	 * empty current password, gives true. The final false is left only when no last value
    	 * exists and a current password does.
    	 */
    	private boolean needsCredentialSync(){
    		
         	if( ProductPolicyFactory.isSte() )
         	{
         		String		url 			   	= preference.getUrl();
                String		email 				= preference.getEmail();
                String		encryptedPassword 	= preference.getEncryptedPassword();
                String		lastUrl 			= preference.getLastUrl();
                String		lastEmail 			= preference.getLastEmail();
                String		lastEncryptedPassword = preference.getLastEncryptedPassword();
                
                if( TextUtils.isEmpty(lastUrl) && TextUtils.isEmpty(lastEmail) && !TextUtils.isEmpty(lastEncryptedPassword)){
                	if(lastEncryptedPassword.equalsIgnoreCase(encryptedPassword))
                		return false;
                }

                if( !TextUtils.isEmpty(lastUrl) && lastUrl.equalsIgnoreCase(url) &&  
                    !TextUtils.isEmpty(lastEmail) && lastEmail.equalsIgnoreCase(email) &&
                    !TextUtils.isEmpty(lastEncryptedPassword) && lastEncryptedPassword.equalsIgnoreCase(encryptedPassword))
                		return false;
                
                if(	!TextUtils.isEmpty(lastUrl) ||
                	!TextUtils.isEmpty(lastEmail) ||
                	!TextUtils.isEmpty(lastEncryptedPassword) ||
                	TextUtils.isEmpty(encryptedPassword))
                	return true;
         	}
            else 
         	{
                // The same four checks without the URL: no last email with a matching last
                // password gives false, full matches give false, and any last value or an empty
                // current password gives true.
                String		email 				= preference.getEmail();
                String		encryptedPassword 	= preference.getEncryptedPassword();
                String		lastEmail 			= preference.getLastEmail();
                String		lastEncryptedPassword = preference.getLastEncryptedPassword();
	
                if( TextUtils.isEmpty(lastEmail) && !TextUtils.isEmpty(lastEncryptedPassword)){
                	if(lastEncryptedPassword.equalsIgnoreCase(encryptedPassword))
                		return false;
                }

                if( !TextUtils.isEmpty(lastEmail) && lastEmail.equalsIgnoreCase(email) && 
                    !TextUtils.isEmpty(lastEncryptedPassword) && lastEncryptedPassword.equalsIgnoreCase(encryptedPassword) ) {
                		return false;
                }
                if (!TextUtils.isEmpty(lastEmail) || !TextUtils.isEmpty(lastEncryptedPassword) || TextUtils.isEmpty(encryptedPassword))
                	return true;
          	}
    		
    		return false;
    	}
	
	/**
	 * True only when both the last email and the last encrypted password equal the current ones
	 * exactly; unlike needsCredentialSync this comparison is case-sensitive.
	 */
	private boolean isAccountUnchanged() {
        String lastEmail = preference.getLastEmail();
        String lastEncryptedPassword = preference.getLastEncryptedPassword();
        String email = preference.getEmail();
        String encryptedPassword = preference.getEncryptedPassword();
        
        if (!lastEmail.equals(email)) {
        	return false;
        }
        else if (!lastEncryptedPassword.equals(encryptedPassword)) {
            return false;
        }

    	return true;
	}

    /**
     * Also reached from the timeout dialog's positive button, where no progress dismissal has
     * happened yet, so the OTP path dismisses the progress dialog itself. In the STE product with
     * OTP enabled the password setup screen opens instead of MainActivity.
     */
    private void onLoginSucceeded() {
        if (ProductPolicyFactory.isSte() && FulongContext.getInstance(getApplicationContext()).otpEnabled) {
            LOG.info("Login using OTP..");
            openInitPassword(Boolean.TRUE);
            try {
                dismissDialog(DIALOG_LOGIN_PROGRESS);
            } catch (Exception e) {
            }
            return;
        }

        launchMainActivity();
    }

    /**
     * Maps controller result codes to dialogs. Codes 0 and 1 are not errors: they clear the
     * auto-login mark and, while needAutoLogin holds, start the single automatic attempt. Every
     * handled error clears bDoingAutoLogin except certificate codes 10 to 12, which keep it until
     * the certificate dialog is cancelled, so that accepting a certificate can retry with the mark
     * intact.
     */
    private void handleLoginError(int code, String info, X509Certificate[] certs) {
        LOG.debug("errCode:{},  info:{}", code, info);
        FulongContext context = FulongContext.getInstance(getApplicationContext());
        if (code != 0 && code != 1) {
            Bundle arg;
            String msgString;
            switch (code) {
                // not allowed
                case 3: {
                    setDoingAutoLogin(false);

                    if (TextUtils.isEmpty(info)) {
                        info = getString(R.string.oobe_login_diag_not_allow_title);
                    }

                    arg = new Bundle();
                    arg.putString("message", info);

                    try {
                        showDialog(DIALOG_NOT_ALLOWED, arg);
                    } catch (Exception e) {
                    }
                    break;
                }

                // proxy authorization
                case 5: {
                    setDoingAutoLogin(false);

                    try {
                        arg = new Bundle();
                        arg.putInt("TYPE", 1);
                        // 30 is the proxy-authorization dialog id; onPrepareDialog overwrites the
                        // TYPE set here with 2 before preparing it.
                        showDialog(30, arg);
                    } catch (Exception e) {
                    }
                    break;
                }

                // timeout
                case 6: {
                    setDoingAutoLogin(false);

                    // The plain error dialog appears when the account differs from the last
                    // session while the credentials are not stale; in every other case the timeout
                    // dialog appears, and its continue button is shown only if offline mode is
                    // allowed and the credentials are not stale. Example: same email and password
                    // as last time makes isAccountUnchanged true, so the timeout dialog is used.
                    if (!isAccountUnchanged() && !isCredentialsStale()) {
                        needsPasswordClear = false;

                        msgString = String.format(getString(R.string.cloud_access_timeout_text),
                                getString(R.string.galsario_center),
                                getString(R.string.galsario_center));

                        if (TextUtils.isEmpty(info) == false) {
                            msgString = info;
                        }

                        arg = new Bundle();
                        arg.putString("message", msgString);

                        try {
                            showDialog(DIALOG_LOGIN_ERROR, arg);
                        } catch (Exception e) {
                        }
                    } else {
                        isTimeoutRetryable = ProductPolicyFactory.getPolicy().isOfflineModeEnabled() && !isCredentialsStale();

                        try {
                            showDialog(DIALOG_LOGIN_TIMEOUT);
                        } catch (Exception e) {
                        }
                    }
                    break;
                }

                // device needs activation
                case 9: {
                    setDoingAutoLogin(false);

                    if (ProductPolicyFactory.isSte()) {
                        LOG.debug("Need activate -- OTP=" + context.otpEnabled);

                        if (context.otpEnabled) {
                            openInitPassword(Boolean.FALSE);
                        }
                        else if (context.dataFlowEnabled) {
                            openActivateDevice(false);
                        }
                        else if (this.launchedFromUrl
                                && launchedFromUrl
                                && !TextUtils.isEmpty(launchBean.getPresetPwd())) {

                                openInitPassword(Boolean.FALSE);
                        }
                    }
                    break;
                }

                // certificate errors
                case 10:
                case 11:
                case 12: {
                    Bundle args = new Bundle();
                    args.putInt(CertificateDialog.ERR_CODE_KEY, code);

                    // Without certificates the dialog gets only the error code.
                    if (certs != null) {
                        args.putSerializable(EXTRA_CERTIFICATE, certs);
                    }

                    try {
                        showDialog(DIALOG_CERT_ERROR, args);
                    } catch (Exception e) {
                    }
                    break;
                }

                case 16: {
                    setDoingAutoLogin(false);

                    // Codes 16 and 17 both show activation success, with errorCode set to 202 and
                    // 200 respectively; only 200 opens password setup when OK is pressed.
                    errorCode = 202;
                    try {
                        showDialog(DIALOG_ACTIVATE_SUCCESS);
                    } catch (Exception e) {
                    }
                    break;
                }

                case 17: {
                    setDoingAutoLogin(false);

                    errorCode = 200;
                    try {
                        showDialog(DIALOG_ACTIVATE_SUCCESS);
                    } catch (Exception e) {
                    }
                    break;
                }

                case 18: {
                    setDoingAutoLogin(false);

                    // onPrepareDialog shows this text in the activation error dialog when it is
                    // not empty.
                    errorMessage = info;
                    try {
                        showDialog(DIALOG_ACTIVATE_ERROR);
                    } catch (Exception e) {
                    }
                    break;
                }

                // two-factor authentication
                case 19: {
                    setDoingAutoLogin(false);
                    LOG.info("need for 2-factor authentication");
                    arg = new Bundle();
                    arg.putString("message", info);
                    try {
                        showDialog(DIALOG_TWO_FACTOR, arg);
                    } catch (Exception e) {
                    }
                    break;
                }

                default: {
                    setDoingAutoLogin(false);

                    if (TextUtils.isEmpty(info)) {

                        // Fallback texts when the controller gave no message. Codes 2, 14 and 15
                        // have fixed texts; any other code shows the timeout text in the STE
                        // product with a live network, otherwise the generic login error.
                        switch (code) {
                            case 2:
                                info = getString(R.string.oobe_login_diag_account_not_existed);
                                break;
                            case 14:
                                info = getString(R.string.connect_pwd_wrong_tilte);
                                break;
                            case 15:
                                info = getString(R.string.oobe_login_diag_account_disabled);
                                break;

                            default:
                                if (NetworkHelper.isNetworkConnected(getApplicationContext())
                                    && ProductPolicyFactory.isSte() ) {

                                    info = String.format(
                                            getString(R.string.cloud_access_timeout_text),
                                            getString(R.string.galsario_center),
                                            getString(R.string.galsario_center)
                                            );
                                } else {
                                    info = getString(R.string.oobe_login_diag_err_text);
                                }

                                break;
                        }
                    }

                    arg = new Bundle();
                    arg.putString("message", info);

                    try {
                        showDialog(DIALOG_LOGIN_ERROR, arg);
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        } else {
            setDoingAutoLogin(false);
            if (needAutoLogin) {
                autoLoginIfEnabled();
            }
        }
    }

    /**
     * Called through MSG_ONE_TIME_PASSWORD from the passcode dialog. It stores the code and clicks
     * sign-in with autoSignInFlag false, which doSignIn passes to resetFlags once before restoring
     * it to true.
     */
    public void submitOneTimePassword(String oneTimePassword) {
        FulongContext.getInstance(getApplicationContext()).setCode(oneTimePassword);
        this.autoSignInFlag = false;
        signInButton.performClick();
    }

	/**
	 * Handles the screens this activity starts: 105 password reset, 106, 107 account creation and
	 * 108 the creation-success screen. Results for 103 and 104 reach no case and only go to super.
	 * Every return first scrolls the form back to the top.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
        LOG.trace("requestCode:" + requestCode + " resultCode:" + resultCode);
		contentScroll.fullScroll(ScrollView.FOCUS_UP);
		switch (requestCode) {
		case 105:
			try {
				// Result 1 shows the reset warning, -1 shows the reset failure, and any other
				// result shows nothing.
				if ( resultCode == 1 )
                    showDialog(DIALOG_RESET_WARNING);
				else if ( resultCode == -1 )
					showDialog(DIALOG_RESET_FAIL);
			} catch ( Exception e ) {
				
			}
			break;
		case 106:
			// A result of 0 logs the controller out and closes this screen; any other result
			// continues to MainActivity.
			if ( resultCode == 0 ) {
				loginStateController.logout();
	           	finish();
			} else {
				launchMainActivity();
			}
			break;
				
		case 107:
            if(Activity.RESULT_OK == resultCode) {
                Intent intent = new Intent(this, CreateAccountSuccessActivity.class);
                startActivityForResult(intent, 108);
            }
			break;
		case 108:
            // Leaving the success screen without OK closes the login screen; with OK the form is
            // refilled from the current stored values.
            if(Activity.RESULT_OK != resultCode) {
                finish();
            } else {
                restoreSavedCredentials();
            }
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
        LOG.trace("-");
	}

    /**
     * Refills the fields from the current preferences with the same decryption and empty-email
     * rule as setupViews, but without the last-session overrides.
     */
    private void restoreSavedCredentials() {
        LOG.trace("");

        String url = preference.getUrl();
        urlText.setText(url);

        String email = preference.getEmail();
        String encryptedPassword = preference.getEncryptedPassword();
        String pwd = null;
        if (!TextUtils.isEmpty(encryptedPassword)) {
            try {
                pwd = ValueCipher.getInstance(getApplicationContext()).decrypt(encryptedPassword);
            } catch (Exception ex) {
                LOG.error(ex.toString());
            }
        }

        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
            passwordText.setText(pwd);
        } else {
            emailText.setText("");
            passwordText.setText("");
        }
    }

    /**
     * Runs just before MainActivity starts. It promotes the current URL and email to the last
     * slots when they are non-empty. The STE product saves the password as last only when its
     * policy allows it and stay-logged-in is on; otherwise it clears the last password and keeps
     * the value only in Common.pendingPassword. Other products always save it.
     */
    private void saveCredentials() {
        String url = preference.getUrl();
        String email = preference.getEmail();
        String encryptedPassword = preference.getEncryptedPassword();

        if (!TextUtils.isEmpty(url)) {
            preference.setLastUrl(url);
        }
        if (!TextUtils.isEmpty(email)) {
            preference.setLastEmail(email);
        }

        if (ProductPolicyFactory.isSte()) {
            boolean allowSavePassword = ((StePolicy) ProductPolicyFactory.getPolicy())
                    .isSavePassword();
            if (allowSavePassword && preference.isStayLoggedIn(true)) {
                preference.setLastEncryptedPassword(encryptedPassword);
            } else {
                preference.setLastEncryptedPassword("");
                Common.pendingPassword = encryptedPassword;
            }
        } else {
            preference.setLastEncryptedPassword(encryptedPassword);
        }
    }

    /**
     * Hides the soft keyboard for every click before dispatching on the id.
     */
    @Override
	public void onClick(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                v.getWindowToken(), 0);

		switch (v.getId()) {
        case R.id.oobe_title_line:
            // The advanced-setting policy selects a fragment help dialog; otherwise the managed
            // help dialog is used, which onConfigurationChanged can show again.
            if (ProductPolicyFactory.getPolicy().isAdvancedSettingEnabled()) {
                HelpFragment fragment = HelpFragment.newInstance();
                fragment.show(getSupportFragmentManager(), "dialog");
            } else {
                try {
                    showDialog(DIALOG_HELP);
                } catch (Exception e) {
                }
            }
            break;

		case R.id.pwd_forgot:
			// With quick connect enabled, the forgot-password link only explains; otherwise it
			// opens the reset screen whose result comes back as request 105.
			if ( ProductPolicyFactory.getPolicy().isQuickConnectEnabled() ) {
				try { 
					showDialog(DIALOG_FORGOT_PASSWORD );
				} catch ( Exception e ) {
				}
			} else {
				Intent intent = new Intent(this, ResetPwdActivity.class);
				startActivityForResult(intent, 105);
			}
			break;

		case R.id.create_account:
			Intent intent = new Intent(this, CreateAccountActivity.class);
			startActivityForResult(intent, 107);
			break;

            case R.id.stb_free_trial_btn: {
                String url = getResources().getString(R.string.free_trial_link_stb);
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(browser);
            }
                break;

            // The sign-in button toggles: when the controller is logged in it sends the sign-out
            // message, otherwise the sign-in message; the actual work happens later in
            // handleMessage.
            case R.id.sign_in_btn: {
                if (ProductPolicyFactory.isSte()) {
                    FulongContext.getInstance(getApplicationContext()).resetFlags(autoSignInFlag);
                }

                if (loginStateController.getLoginState().isState(
                        STLoginState.State.ST_LOGIN)) {

                    // sign out
                    uiHandler.sendEmptyMessage(3);

                } else {
                    // sign in
                    uiHandler.sendEmptyMessage(1);
                }
            }
                break;

			// Each link switches to the other product only from the opposite one, and the
			// restarted screen skips auto login.
			case R.id.connect_splash_server: {
				if (ProductPolicyFactory.isSte()) {
                    switchProduct(Common.ProductType.STB, false, true);
				}
				break;
			}

			case R.id.connect_sc_server: {
				if (ProductPolicyFactory.isStb()) {
					switchProduct(Common.ProductType.STE, false, true);
				}
				break;
			}

		}
	}

    /**
     * Saves the typed inputs unless keepSession is set, switches the product type, drops the
     * LoginManager instance and restarts this activity as a new task that clears the old one.
     * DONOT_SIGNIN is added whenever skipAutoLogin or keepSession is set, KEEP_PWD only when the
     * session is not kept, and finish closes this instance.
     */
    public void switchProduct( Common.ProductType productType, boolean keepSession, boolean skipAutoLogin) {
		if ( !keepSession ) {
			saveLoginInputs();
		}
		
 		ProductPolicyFactory.setProductType( productType );
		
        if ( loginStateController != null ) {
            loginStateController.clearInstance();
        }
		
        Intent intent = new Intent(this, STELoginActivity.class);

		if ( skipAutoLogin || keepSession) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("DONOT_SIGNIN", true );
		
		    if (!keepSession) {
                bundle.putBoolean("KEEP_PWD", true);
			}
			intent.putExtras(bundle); 
		}
		   
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in_ste, R.anim.push_left_out);
        finish();
    }

    /**
     * Swaps the panel background for the new orientation and shows the help dialog again if it was
     * showing.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		LinearLayout pannelLayout = (LinearLayout) this.findViewById(R.id.frame_content_panel);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			pannelLayout.setBackgroundResource(R.drawable.oobe_pannel_bg);
		} else {
		    pannelLayout.setBackgroundResource(R.drawable.oobe_pannel_bg_l);
		}

        try {
            if ( currentDialog != null && currentDialog.isShowing() ) {
                showDialog(DIALOG_HELP);
            }
        } catch ( Exception e ) {
        }
	}
	
	/**
	 * The setup order matters: preferences exist before anything reads them; the extras are read
	 * before handleLaunchIntent, which checks skipAutoLogin; handleLaunchIntent runs before
	 * setupViews, which reads launchedFromUrl and the stored values; and initLoginController runs
	 * before setupViews, whose performClick paths use uiHandler and loginStateController.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        LOG.trace("");

		super.onCreate(savedInstanceState);

        preference = new AppPreferences(this);
		
        Bundle params = getIntent().getExtras();
        if (params != null) {
            skipAutoLogin  = params.getBoolean("DONOT_SIGNIN");
            keepPassword = params.getBoolean("KEEP_PWD");
        }
		
        AccountFrameBinding main = AccountFrameBinding.inflate(getLayoutInflater());

        setContentView(main.getRoot());

        setSupportActionBar(main.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setIcon(R.drawable.galsario_logo_ste);
        }

        this.bindViews();
        this.handleLaunchIntent();
        Common.restoreSavedToken(this);
		this.initLoginController();
		this.setupViews();
		
        fulongContext = FulongContext.getInstance(this.getApplicationContext());
        CloudUserHolder.resetUser();
    }

	/**
	 * Builds each managed dialog once per id; the text that changes per show is set in
	 * onPrepareDialog. An id with no case returns null, and DIALOG_SC_URL_ERROR also returns null
	 * outside the STE product.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		
		switch (id) {
		case 30:{
			dialog = (ProxyAuthorizationDialog) new ProxyAuthorizationDialog(this);
			break;
		}
		case DIALOG_LOGIN_PROGRESS: {
			dialog = (ProgressDialog2) new ProgressDialog2(this);

			((ProgressDialog2)dialog).setMessage(
					getString(com.galsario.remote.pad.business.R.string.oobe_login_diag_title));
			((ProgressDialog2)dialog).setIndeterminate(true);
			((ProgressDialog2)dialog).setCancelable(false);

			// The button sends the cancel-login message.
			((ProgressDialog2)dialog).setButton(
	        		DialogInterface.BUTTON_POSITIVE,
	        		getString(com.galsario.remote.pad.business.R.string.cancel_button),
	        		uiHandler.obtainMessage(2));			
	        break;
		}
		// onPrepareDialog replaces this message with the Bundle's message before each show.
		case DIALOG_LOGIN_ERROR: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(com.galsario.remote.pad.business.R.string.oobe_login_diag_err_title_ste))
                    .setMessage(getString(com.galsario.remote.pad.business.R.string.oobe_login_diag_network_err_text))
                    .setCancelable(true)
                    .setNegativeButton(getString(com.galsario.remote.pad.business.R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK may wipe the stored last password through
                                    // clearSavedPassword, depending on needsPasswordClear.
                                    clearSavedPassword();
                                }

                            }).create();
            break;
        }

		case DIALOG_RESET_WARNING: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(com.galsario.remote.pad.business.R.string.oobe_reset_dialog_waring_ste))
                    .setMessage(getString(com.galsario.remote.pad.business.R.string.oobe_reset_dialog_desc))
                    .setCancelable(true)
                    .setNegativeButton(getString(com.galsario.remote.pad.business.R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            }).create();
			break;
		}
        
		case DIALOG_RESET_FAIL: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(com.galsario.remote.pad.business.R.string.oobe_reset_dialog_fail))
                    .setMessage(getString(com.galsario.remote.pad.business.R.string.oobe_reset_dialog_fail_desc))
                    .setCancelable(true)
                    .setNegativeButton(getString(com.galsario.remote.pad.business.R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            }).create();
            break;
		}
		case DIALOG_HELP: {
            dialog = new WhatIsUpgradeDialog(this);
            currentDialog = dialog;
            break;
		}
		// The positive button treats the timeout as a usable login and continues through
		// onLoginSucceeded; the negative one logs out while keeping the saved password.
		case DIALOG_LOGIN_TIMEOUT: {
            String title = getString(com.galsario.remote.pad.business.R.string.oobe_login_diag_err_title_ste);
            String msg = null;

            if( ProductPolicyFactory.isSte() ) {
                msg = String.format(getString(R.string.cloud_access_timeout_text),
                                getString(R.string.galsario_center),
                                getString(R.string.galsario_center));
            } else {
                msg = getString(R.string.oobe_logintimeout_diag_err_desc);
            }

            AlertDialog diag = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    onLoginSucceeded();
                                }

                            })
                    .setNegativeButton(getString(R.string.cancel_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    needsPasswordClear = false;
                                    loginStateController.logout();
                                }

                            })
                    .create();

            dialog = diag;
            // Evaluated on every show, so the current isTimeoutRetryable decides whether the
            // continue button appears; when it is hidden, the remaining button is labelled OK
            // instead of cancel.
            diag.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    AlertDialog alert = (AlertDialog)arg0;

                    Button pButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    pButton.setVisibility(isTimeoutRetryable ? View.VISIBLE : View.GONE);

                    Button nButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                    nButton.setText(getString(isTimeoutRetryable ? R.string.cancel_button : R.string.ok_button));
                }

            });
            
            break;
		}
		case DIALOG_FORGOT_PASSWORD: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(com.galsario.remote.pad.business.R.string.oobe_login_forgot))
                    .setMessage(getString(com.galsario.remote.pad.business.R.string.oobe_forget_pwd_text_ste))
                    .setCancelable(true)
                    .setNegativeButton(getString(com.galsario.remote.pad.business.R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            }).create();
            break;
		}
		case DIALOG_NOT_ALLOWED: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(com.galsario.remote.pad.business.R.string.oobe_login_diag_not_allow_title)
                    .setMessage(getString(com.galsario.remote.pad.business.R.string.oobe_login_diag_not_allow_text))
                    .setCancelable(true)
                    .setNegativeButton(getString(com.galsario.remote.pad.business.R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            }).create();

            break;
		}
        case DIALOG_CERT_ERROR: {
        	DialogInterface.OnClickListener listener = null;
            // Only the STE product gets an accept listener, which retries doSignIn; cancelling in
            // any product clears the auto-login mark.
            if (ProductPolicyFactory.isSte()) {
		        listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						doSignIn();
					}

		        };
        	}

            // The certificates come from the Bundle of the first show only; later shows refresh
            // just the error code through applyErrorCode.
            CertificateDialog diag = new CertificateDialog(this, listener,
				(X509Certificate[]) args.getSerializable(EXTRA_CERTIFICATE));
                
            diag.setOnCancelCallback(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					setDoingAutoLogin(false);
				}

		    });
		
            dialog = diag;

			break;
		}
		case DIALOG_ACTIVATE_ERROR: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.activate_diag_err_title))
                    .setMessage(getString(R.string.activate_diag_err_title))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK returns to the activation screen and, with showHint true,
                                    // clears the password field first.
                                    openActivateDevice(true);
                                }
                            }).create();

			break;
		}

		case DIALOG_ACTIVATE_SUCCESS: {

            // onPrepareDialog recomputes this text on each show, so the current last email is used
            // every time.
            String username = preference.getLastEmail();
            String msg = String.format(getString(R.string.activate_diag_success_text), username);

            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.activate_diag_success_title))
                    .setMessage(msg)
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Only errorCode 200 continues to password setup; both
                                    // outcomes clear the password field.
                                    if (200 == errorCode) {
                                        openInitPassword(Boolean.FALSE);
                                    }

                                    passwordText.setText("");

                                }
                            }).create();

			break;
		}
						
		case DIALOG_SC_URL_ERROR: {
			// Invalid URLs are reported only in the STE product; OK moves focus back to the URL
			// field.
			if( ProductPolicyFactory.isSte() ) {
				String msg = String.format(getString(R.string.oobe_input_galsario_center_err_dec),
                getString(R.string.galsario_center));
                
				AlertDialog diag = new AlertDialog.Builder(this)
	            .setTitle(getString(R.string.oobe_login_diag_err_title_ste))
	            .setMessage(msg)
	            .setCancelable(true)
	            .setNegativeButton(getString(R.string.ok_button),
	                    new DialogInterface.OnClickListener() {
	
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            urlText.requestFocus();
	                        }
	
	                    }).create();

		    dialog = diag;
			}
            break;
		}
        case DIALOG_TWO_FACTOR: {
            dialog = new PasscodeDialog(this);
            break;
        }
		}
		
		return dialog;
	}
	
	/**
	 * Detaches the key listeners from the fields before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
        LOG.trace("");

		contentScroll = null;
		
        currentDialog = null;
		if (passwordText != null) {
			passwordText.setOnKeyListener(null);
			emailText.setOnKeyListener(null);
			
		}

        super.onDestroy();
    }
	
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        LOG.trace("");

		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent intent = new Intent(this, PreferencePortalActivity.class);
			startActivity(intent);
		}

		// Every item, including settings, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Refreshes the per-show parts of the managed dialogs, mostly from the Bundle passed to
	 * showDialog.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);

		switch (id) {
        case DIALOG_LOGIN_PROGRESS:
            ((ProgressDialog2) dialog).resetProgressBar(dialog, args);
            break;

        case DIALOG_ACTIVATE_ERROR:
            // A stored errorMessage replaces the default text; the STE product also posts it as an
            // activation failure entry.
            if (!TextUtils.isEmpty(errorMessage)) {
                ((AlertDialog) dialog).setMessage(errorMessage);

                if (ProductPolicyFactory.isSte()) {
                    TrackingAgent.postEntryNow(getApplicationContext(), "Error",
                            "Activate Fail", errorMessage);
                }
            }
            break;

        case DIALOG_ACTIVATE_SUCCESS: {
            String username = preference.getLastEmail();
            String msg = String.format(getString(R.string.activate_diag_success_text), username);
            ((AlertDialog) dialog).setMessage(msg);
        }
            break;

		case DIALOG_LOGIN_ERROR:
        {
            // The message comes from the Bundle supplied by showDialog; the STE product also posts
            // it as a login failure entry.
            String errMsg = args.getString("message");
            if( ProductPolicyFactory.isSte() ) {
                TrackingAgent.postEntryNow(getApplicationContext(), "Error",
                        "Login Fail", errMsg);
            }

            ((AlertDialog)dialog).setMessage(errMsg);
        }
        break;
			
        // The STE product shows and posts the supplied message; other products keep the built-in
        // text and make any links in it clickable.
        case DIALOG_NOT_ALLOWED: {
            String rawMsg = args.getString("message");
            if (ProductPolicyFactory.isSte()) {
                TrackingAgent.postEntryNow(getApplicationContext(), "Error",
                        "Login Fail", rawMsg);

                ((AlertDialog) dialog).setMessage(rawMsg);
            } else {
                TextView view = (TextView) dialog.findViewById(android.R.id.message);
                if (view != null) {
                    Linkify.addLinks(view, Linkify.ALL);
                    view.setAutoLinkMask(Linkify.ALL);
                }
            }

            break;
        }

        // The STE product shows and posts the fixed timeout text. Other products choose a text by
        // isTimeoutRetryable and prefix it with the user's notification text when CloudUserHolder
        // has one.
        case DIALOG_LOGIN_TIMEOUT: {
            AlertDialog diag = (AlertDialog) dialog;
            if (ProductPolicyFactory.isSte()) {
                String text = String.format(getString(R.string.cloud_access_timeout_text),
                        getString(R.string.galsario_center),
                        getString(R.string.galsario_center));

                TrackingAgent.postEntryNow(getApplicationContext(), "Error",
                        "Login Fail", text);

                diag.setMessage(text);
            } else {
                String okMsg = null;
                String block = null;
                if (CloudUserHolder.hasNotification()) {
                    block = CloudUserHolder.getUser().getNotification().getInfo().getText();
                }

                okMsg = getString(isTimeoutRetryable
                            ? R.string.oobe_logintimeout_diag_err_desc
                            : R.string.oobe_logintimeout_firsttime_diag_err_desc);

                if (block != null) {
                    okMsg = block + "\n" + okMsg;
                }

                diag.setMessage(okMsg);
            }
        }
            break;

        case DIALOG_CERT_ERROR: {
        	((CertificateDialog) dialog).applyErrorCode(args);
        	break;
        }
        case DIALOG_TWO_FACTOR: {
            ((PasscodeDialog) dialog).setupFromArguments(args);
            ((PasscodeDialog) dialog).setReplyMessage(this.uiHandler.obtainMessage(MSG_ONE_TIME_PASSWORD));
            break;
        }
        case 30:{
        	// TYPE is forced to 2 whatever the caller passed.
        	args.putInt("TYPE", 2);
            ((ProxyAuthorizationDialog) dialog).prepareDialog(args);
        	break;
        }
		}
	}

	/**
	 * Restores the error text and the auto-login flag saved by onSaveInstanceState, so a recreated
	 * screen does not repeat the automatic attempt.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		errorMessage = state.getString("error_message");
        needAutoLogin = state.getBoolean("bNeedAutoLogin");
        super.onRestoreInstanceState(state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("error_message", errorMessage);
        outState.putBoolean("bNeedAutoLogin", needAutoLogin);
        super.onSaveInstanceState(outState);
	}
	
    /**
     * The listener is registered only while the activity is started, so state changes while it is
     * stopped do not reach this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        LOG.trace("");
        loginStateController.addObserver(loginStateListener);

        ViewUtil.initDisplay(getWindowManager().getDefaultDisplay(), getApplicationContext());
    }
    
    @Override
    public void onStop() {
        super.onStop();

        loginStateController.removeObserver(loginStateListener);
    }
    
    /**
     * Changes and logs the flag only when the value actually changes.
     */
    private void setDoingAutoLogin(boolean bDoing) {
    	if ( bDoingAutoLogin != bDoing ) {
            LOG.trace("bDoingAutoLogin:{}", bDoing);

    		bDoingAutoLogin = bDoing;
    	}
    }
    
    /**
     * The STE product checks the URL field first; other products start with the email field.
     */
    public void focusFirstEmptyField() {
    	if ( ProductPolicyFactory.isSte() ) {
    		if (!urlFilled) {
    			this.urlText.requestFocus();
    		}
	    	else if (!emailFilled) {
	            this.emailText.requestFocus();
	        }
	        else if (!passwordFilled) {
	            this.passwordText.requestFocus();
	        }
    	}
    	else {
    		if (!emailFilled) {
	            this.emailText.requestFocus();
	        }
	        else if (!passwordFilled) {
	            this.passwordText.requestFocus();
	        }
    	}
    }
    
	/**
	 * The STE product needs URL, email and password filled; other products need email and
	 * password.
	 */
	public void updateSignInEnabled() {
        if (ProductPolicyFactory.isSte()) {
            if (passwordFilled && emailFilled && urlFilled) {
                signInButton.setEnabled(true);
                signInButton.setClickable(true);
            } else {
                signInButton.setEnabled(false);
                signInButton.setClickable(false);
            }
        } else {
            if (passwordFilled && emailFilled) {
                signInButton.setEnabled(true);
                signInButton.setClickable(true);
            } else {
                signInButton.setEnabled(false);
                signInButton.setClickable(false);
            }
        }
    }

    /**
     * Missing required input always disables the button and returns early. Otherwise the busy and
     * logged-in states lock the button and all three fields, while logged-out and any other state
     * unlock them.
     */
    private void updateButtonsForState(STLoginState.State state) {
        if (!passwordFilled || !emailFilled || (ProductPolicyFactory.isSte() && !urlFilled)) {
            signInButton.setEnabled(false);
            signInButton.setClickable(false);
            return;
        }

        switch (state) {
            case ST_LOGIN:
            case ST_DOING_LOGIN:
            case ST_DOING_LOGOUT:
            case ST_DOING_CANCEL:
                signInButton.setEnabled(false);
                signInButton.setClickable(false);
                urlText.setEnabled(false);
                emailText.setEnabled(false);
                passwordText.setEnabled(false);
                break;
            case ST_LOGOUT:
            default:
                signInButton.setEnabled(true);
                signInButton.setClickable(true);
                urlText.setEnabled(true);
                emailText.setEnabled(true);
                passwordText.setEnabled(true);
                break;
        }
    }
    
    /**
     * Trims and lowercases the URL and email and writes them back into their fields, which fires
     * the validators again; the password stays exactly as typed. Example: " Name " becomes "name".
     * Returns false when a field the product needs is empty.
     */
    private boolean validateInputs() {

        String email = emailText.getText().toString().trim().toLowerCase();
        String pwd = passwordText.getText().toString();
        String url = urlText.getText().toString().trim().toLowerCase();
        urlText.setText(url);
        emailText.setText(email);

        if (ProductPolicyFactory.isSte()) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(email)
                    || TextUtils.isEmpty(pwd)) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
                return false;
            }
        }

        return true;
    }

    private boolean isValidUrl() {
        boolean ret = false;

        String inputUrl = urlText.getText().toString().trim().toLowerCase();
        URL u = null;
        try {
            if (inputUrl.contains("//")) {
                u = new URL(inputUrl);
            } else {
                u = new URL("https://" + inputUrl);
            }
        } catch (Exception e) {
        }

        if (null != u) {
            String protocol = u.getProtocol();
            String host = u.getHost();
            int port = u.getPort();

            ret = true;
            if (!TextUtils.isEmpty(protocol) && !protocol.equalsIgnoreCase("https"))
                ret = false;
            if (TextUtils.isEmpty(host))
                ret = false;
            if (-1 != port && !(port > 0 && port <= 65535))
                ret = false;

            if (!StPattern.isValidUrl(inputUrl))
                ret = false;
        }

        return ret;
    }

    /**
     * Stores the inputs only after validateInputs succeeds; an encryption failure stores a null
     * password. The URL goes to preferences only in the STE product, while FulongContext always
     * gets the Spid form of the email, the plain password and the URL.
     */
    private void saveLoginInputs() {

        if (!validateInputs())
            return;

        String url = urlText.getText().toString().trim().toLowerCase();
        String email = emailText.getText().toString().trim().toLowerCase();
        String pwd = passwordText.getText().toString();

        String encryptedPassword = null;
        try {
            encryptedPassword = ValueCipher.getInstance(getApplicationContext())
                    .encrypt(pwd);
        } catch (Exception ex) {
            LOG.error(ex.toString());
        }

        if (ProductPolicyFactory.isSte()) {
            preference.setUrl(url);
        }
        preference.setEmail(email);
        preference.setEncryptedPassword(encryptedPassword);

        if (!email.equalsIgnoreCase(preference.getEmail())) {
            preference.setLastEmail("");
            preference.setLastEncryptedPassword("");
        }

        FulongContext fulongContext = FulongContext.getInstance(getApplicationContext());
        Spid userSpid = new Spid(email);
        fulongContext.setUserName(userSpid.getValue());
        fulongContext.setPassword(pwd);
        fulongContext.setApiAddress(url);
    }

    /**
     * Public way to start the same toggle the sign-in button performs.
     */
    public void triggerSignIn() {
        signInButton.performClick();
    }
    
    /**
     * Clears the controller and saves the inputs before opening the activation screen with request
     * 104; a URI launch also passes its bean.
     */
    private void openActivateDevice( boolean showHint ) {
    	loginStateController.clear();
        saveLoginInputs();

        if (showHint) {
            passwordText.setText("");
        }

		Intent intent = new Intent( this, ActivateDeviceActivity.class );

		if ( launchedFromUrl && launchBean != null  ) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("STE_URL_BEAN", launchBean );
			intent.putExtras(bundle);
		}

        startActivityForResult(intent, 104);
    }
    
    /**
     * Uses the last stored email as the user and the SHA-1 hex of the password field's
     * default-charset bytes, and sends the task's result to cloudAccessListener; any exception is
     * only printed.
     */
    private void startCloudAccessTask() {
        try {
            String username = preference.getLastEmail();
            String passwordHex = TypeConversion.bytesToHex(CryptoUtils.sha1Digest(passwordText
                    .getText().toString().getBytes()));
            Spid userSpid = new Spid(username);
            cloudAccessTask = fulongContext.createTask(
                    CloudTaskFactory.TASK_EXTENDED_ACCOUNT,
                    userSpid.getValue(),
                    passwordHex,
                    Integer.toString(0));
            cloudAccessTask.setStatusListener(cloudAccessListener);
            cloudAccessTask.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Clears the controller and opens the password setup screen with request 103. When data flow
     * is off and the screen came from a URI, only a URI bean with a preset password is passed;
     * otherwise a non-empty trimmed password is passed as ONE_TIME_PWD along with signIn as
     * CA_LOGGED.
     */
    public void openInitPassword( Boolean signIn ) {
        LOG.info("logged:{}", signIn);
    	loginStateController.clear();

		Intent intent = new Intent();
		intent.setClass( getApplicationContext(), InitPasswordActivity.class );

		if ( !FulongContext.getInstance(getApplicationContext()).dataFlowEnabled && launchedFromUrl ) {
            if (launchedFromUrl
                    && !TextUtils.isEmpty(launchBean.getPresetPwd())) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("STE_URL_BEAN", launchBean);

                intent.putExtras(bundle);
            }
        } else {
			String pwd = passwordText.getText().toString().trim();
			if ( pwd != null && !pwd.equals("") ) {
				Bundle bundle = new Bundle();
				bundle.putString("ONE_TIME_PWD", pwd);
				bundle.putBoolean("CA_LOGGED", signIn);
				intent.putExtras(bundle);	
			}
		}
		startActivityForResult(intent, 103);
	}

    /**
     * Saves the credentials before starting MainActivity and then finishes, so the login screen
     * does not stay behind it.
     */
    private void launchMainActivity() {
        LOG.trace("bDoingAutoLogin:{}", bDoingAutoLogin);
        saveCredentials();

        Intent intent = new Intent( this, MainActivity.class );
        Bundle bundle = new Bundle();

        LOG.trace("bDoingAutoLogin:{}", bDoingAutoLogin);

        bundle.putBoolean("IS_AUTO_SIGNIN", bDoingAutoLogin);
        intent.putExtras( bundle );

        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return true;
    }

    public static class HelpFragment extends DialogFragment {

        public static HelpFragment newInstance() {
            HelpFragment fragment = new HelpFragment();
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.account_alert_help, container, false);

            String html = String.format(getResources().getString(R.string.oobe_create_account_alert_content2),
                    "<u>" + getResources().getString(R.string.create_account_link_stb) + "</u>");
            TextView text = (TextView)view.findViewById(R.id.account_alert_help_text_link);
            text.setText(Html.fromHtml(html));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://" + getResources().getString(R.string.create_account_link_stb);
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(browser);
                }
            });

            Button button = (Button) view.findViewById(R.id.account_alert_help_button_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return view;
        }
    }
}
