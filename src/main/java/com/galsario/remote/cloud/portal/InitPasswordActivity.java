/*
 * Runs the screen where a user sets the initial password for a cloud account, with fields for
 * server URL, email, password and confirmation. onCreate reads the hashed one-time password from
 * the intent extras, creates the handler and then builds and pre-fills the views. The submit
 * button stays disabled until every field has text. On submit the input is validated, URL and
 * email are saved to preferences, and a cloud task is started with this activity as its listener.
 * onResult posts the API state to the handler, which closes the progress dialog and shows a
 * success, error, server or proxy dialog. The success dialog either finishes with RESULT_OK_CODE
 * or hands off to ActivateDeviceActivity.
 */
package com.galsario.remote.cloud.portal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.AccountFrameBinding;

import com.galsario.remote.bean.UrlLaunchBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.dialog.CertificateDialog;
import com.galsario.remote.dialog.ProxyAuthorizationDialog;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StEditText;
import com.galsario.remote.utils.StPattern;
import com.galsario.remote.utils.TypeConversion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialize Password
 * 
 */
public class InitPasswordActivity extends AppCompatActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		CloudAccessTask.CaTaskStatusListener {
	private final static Logger		log							= LoggerFactory.getLogger("ST-Main");

	private StEditText				emailText;

	private StEditText				passwordText;

	private StEditText				passwordConfirmText;

	private Button					initPasswordButton;

	private TextView				urlTitleView;

	private EditText				urlText;
	private TextView				panelTitleView;
	private LinearLayout			panelContentView;

	/**
	 * Loaded from preferences, then replaced by the trimmed input in saveInputs. submitPassword
	 * may cut it at the "@@@@@@" marker before sending it.
	 */
	private String					savedEmail;

	/**
	 * Untrimmed password text captured by saveInputs. submitPassword sends it as-is or as its
	 * hash, depending on dataFlowEnabled.
	 */
	private String					rawPassword;

	/**
	 * Hex string of the SHA-1 digest of rawPassword, computed in submitPassword.
	 */
	private String					encryptedPassword;

	private String					savedUrl;

	private FulongContext cloudContext = null;
	private int						pendingAction				= 0;

	/**
	 * Set true by the progress dialog's cancel button and reset to false each time that dialog is
	 * shown. While true, the handler drops task results.
	 */
	private Boolean					cancelled					= false;

	/**
	 * Hex SHA-1 of the one-time password or activation code from the intent extras. When it is
	 * empty, submitPassword shows the error dialog instead of starting a task.
	 */
	private String					oneTimePassword				= null;
	/**
	 * Holds one of the ERROR_* codes from the last validateInput run; getValidationErrorText reads
	 * it to pick a message.
	 */
	private int						validationError				= 0;

	private AppPreferences			preferences					= null;

	private UrlLaunchBean			urlLaunchBean				= null;

	/**
	 * Last API state reported by onResult, kept across instance state. It chooses the error text
	 * and where the OK buttons go next, with 423 leading to device activation.
	 */
	private int						resultCode					= RESULT_OK;

	private Handler					handler						= null;

	/**
	 * Read from the CA_LOGGED extra; it only appears in the success log line.
	 */
	private boolean					caLogged					= false;

	/**
	 * First server error from a result with status 400 or higher. getErrorText prefers it over the
	 * generic texts.
	 */
	private String					errorMessage				= null;

	/**
	 * The running task, kept so the progress dialog's cancel button can stop it.
	 */
	private CloudAccessTask			cloudAccessTask				= null;

	/**
	 * DIALOG_* values are ids for showDialog, built in onCreateDialog and refreshed in
	 * onPrepareDialog. The proxy dialog uses the literal id 30.
	 */
	private static final int		DIALOG_INIT_SUCCESS			= 10;

	private static final int		DIALOG_PROGRESS				= 0;

	private static final int		DIALOG_ERROR				= 1;

	/**
	 * ERROR_* values are stored in validationError, not passed to showDialog.
	 */
	private static final int		ERROR_INVALID_URL			= 2;

	private static final int		ERROR_PASSWORD_MISMATCH		= 4;

	private static final int		DIALOG_RESERVED_6			= 6;

	private static final int		DIALOG_VALIDATION_ERROR		= 7;

	private static final int		DIALOG_NETWORK_ERROR		= 8;

	private static final int		DIALOG_SERVER_ERROR			= 9;

	/**
	 * Codes passed to setResult: RESULT_OK_CODE after a plain finish, and RESULT_ACTIVATE_CODE
	 * (RESULT_FIRST_USER + 1, so 2) when handing off to activation.
	 */
	public static final int			RESULT_OK_CODE				= RESULT_OK;

	public static final int			RESULT_CANCEL_CODE			= RESULT_CANCELED;

	public static final int			RESULT_FIRST_CODE			= RESULT_FIRST_USER;

	public static final int			RESULT_ACTIVATE_CODE	    = RESULT_FIRST_CODE + 1;

	private static final int		ERROR_NONE					= 0;

	private static final int		ERROR_EMPTY_FIELD			= 1;

	private static final int		ERROR_RESERVED_3			= 3;

	private boolean validateInput() {

		final String __url = urlText.getText().toString();
		final String __email = emailText.getText().toString();
		final String __newPwd = passwordText.getText().toString();
		final String __confirmPwd = passwordConfirmText.getText().toString();
		validationError = ERROR_NONE;

		if (__email == null) {
			validationError = ERROR_EMPTY_FIELD;
		}

		if (__url == null) {
			validationError = ERROR_INVALID_URL;
		} else {
			if (__url.contains(" ")) {
				validationError = ERROR_INVALID_URL;
			} else if (__url.toLowerCase().contains("http://")) {
				validationError = ERROR_INVALID_URL;
			} else if (!StPattern.isValidUrl(__url)) {
				validationError = ERROR_INVALID_URL;
			}
		}

		if (!__newPwd.equals(__confirmPwd)) {
			log.trace("password and confirmation do not match");
			validationError = ERROR_PASSWORD_MISMATCH;
		}

		return validationError == ERROR_NONE;
	}

	/**
	 * Inflates the init-password content into the panel. The field lookups must come after addView
	 * because those views live in the inflated layout. This must run before initViews, which uses
	 * every field.
	 */
	private void bindViews() {

		panelTitleView = findViewById(R.id.pannel_title);

		panelContentView = findViewById(R.id.pannel_content);

		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.account_content_init_pwd, null);

		panelContentView.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		emailText = findViewById(R.id.email_text);

		passwordText = findViewById(R.id.password_text);

		passwordConfirmText = findViewById(R.id.password_confirm);

		initPasswordButton = findViewById(R.id.initpassword_btn);

		urlTitleView = findViewById(R.id.url_title);

		urlText = findViewById(R.id.url_text);

	}

	/**
	 * Used for DIALOG_ERROR. The server's own message comes first. Without one, a status from 401
	 * to 423 gives the timeout text with the center name filled in twice; for example, 404 with no
	 * message gives the timeout text. Any other status gives the generic failure text.
	 */
	private String getErrorText() {
		String ret;
		if (!TextUtils.isEmpty(errorMessage))
			ret = errorMessage;
		else {
			if (resultCode >= 401
					&& resultCode <= 423) {
				int ids = R.string.cloud_access_timeout_text;
				ret = String.format(getString(ids), getString(R.string.galsario_center),
						getString(R.string.galsario_center));
			} else {
				ret = getString(R.string.initpassword_diag_failed_text);
			}

		}
		return ret;
	}

	/**
	 * Codes with no case of their own, such as ERROR_NONE, fall back to the mismatch text set at
	 * the start.
	 */
	private String getValidationErrorText() {
		String rtn = getString(R.string.initpassword_diag_err_text);
		switch (validationError) {
			case ERROR_EMPTY_FIELD: {
				rtn = getString(R.string.oobe_login_diag_err_text_ste);
				break;
			}
			case ERROR_PASSWORD_MISMATCH: {
				rtn = getString(R.string.initpassword_diag_err_text);
				break;
			}
			case ERROR_INVALID_URL: {
				rtn = String.format(
						getString(R.string.oobe_input_galsario_center_err_dec),
						getString(R.string.galsario_center));
				break;
			}
			default:
				break;
		}
		return rtn;
	}

	/**
	 * The button starts disabled. The text watcher and the key listener both recompute it through
	 * updateSubmitButton. The setText calls below fire the watcher, so pre-filled values can
	 * already enable the button. Focus goes to the first empty field among URL and email, and to
	 * the password field when both are filled.
	 */
	private void initViews() {

		panelTitleView.setText(R.string.initpassword_title);

		passwordText.setTypeface(Typeface.DEFAULT);
		passwordConfirmText.setTypeface(Typeface.DEFAULT);

		initPasswordButton.setOnClickListener(this);
		initPasswordButton.setClickable(false);
		initPasswordButton.setEnabled(false);

		emailText.setOnFocusChangeListener(this);
		passwordText.setOnFocusChangeListener(this);
		passwordConfirmText.setOnFocusChangeListener(this);
		urlText.setOnFocusChangeListener(this);

		final TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		};

		emailText.addTextChangedListener(watcher);
		passwordText.addTextChangedListener(watcher);
		passwordConfirmText.addTextChangedListener(watcher);
		urlText.addTextChangedListener(watcher);

		// Enter on key-up clicks the button only when it is clickable. Returning false lets the
		// field still handle the key itself.
		View.OnKeyListener onKeyListener = (view, keyCode, event) -> {

			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				if (initPasswordButton.isClickable()) {
					initPasswordButton.performClick();
				}
			} else if (KeyEvent.ACTION_UP == event.getAction()) {
				updateSubmitButton();
			}
			return false;
		};
		emailText.setOnKeyListener(onKeyListener);
		passwordText.setOnKeyListener(onKeyListener);
		passwordConfirmText.setOnKeyListener(onKeyListener);
		urlText.setOnKeyListener(onKeyListener);

		savedUrl = preferences.getUrl();
		savedEmail = preferences.getEmail();

		emailText.setText(savedEmail);
		urlText.setText(savedUrl);

		// Preset accounts get URL and email locked and greyed out, so only the password can be
		// entered.
		if(Common.isPresetAccount()) {
			urlText.setEnabled(false);
			urlText.setBackgroundColor(Color.LTGRAY);
			emailText.setEnabled(false);
			emailText.setBackgroundColor(Color.LTGRAY);
		}

		// On the STE product, a preset password from the launch bean fills both password fields,
		// which also makes them match for validateInput.
		if (ProductPolicy.ProductPolicyFactory.isSte()) {
			if (urlLaunchBean != null) {
				String presetPass = urlLaunchBean.getPresetPwd();
				if (!TextUtils.isEmpty(presetPass)) {
					passwordText.setText(presetPass);
					passwordConfirmText.setText(presetPass);

					// submit right away when the launch URL asks for it
					if (urlLaunchBean.isAutoSetPassword()) {
						initPasswordButton.performClick();
					}
				}
			}
		}

		if (TextUtils.isEmpty(savedUrl)) {
			urlText.requestFocus();
		} else if (TextUtils.isEmpty(savedEmail)) {
			emailText.requestFocus();
		} else {
			passwordText.requestFocus();
		}
	}

	/**
	 * Clears the pending-init marker in preferences before reporting success and closing.
	 */
	private void finishWithOk() {
		preferences.setPendingInit(null);
		setResult(RESULT_OK_CODE);

		finish();
	}

	@Override
	public void onFinished(CloudAccessTask task) {
	}

	/**
	 * URL and email are trimmed before they are stored; the password is kept exactly as typed. It
	 * always returns true.
	 */
	private boolean saveInputs() {
		final String __url = urlText.getText().toString().trim();
		final String __email = emailText.getText().toString().trim();

		preferences.setUrl(__url);
		preferences.setEmail(__email);
		savedUrl = __url;
		savedEmail = __email;

		rawPassword = passwordText.getText().toString();

		return true;
	}

	/**
	 * Requires saveInputs to have run first, because it reads rawPassword and savedEmail. With a
	 * one-time password present, it starts TASK_EXTENDED_UPDATE, and the outcome arrives later
	 * through onResult.
	 */
	private void submitPassword() {
		try {
			encryptedPassword = TypeConversion.bytesToHex(CryptoUtils.sha1Digest(rawPassword.getBytes()));
		} catch (Exception e) {
		}

		try {
			if (!TextUtils.isEmpty(oneTimePassword)) {

				if (savedEmail.contains("@@@@@@")) {
					if (savedEmail.indexOf("@@@@@@") > 1) {
						savedEmail = savedEmail.substring(0,
								savedEmail.indexOf("@@@@@@"));
					}
				}

				String pwd = (FulongContext.getInstance(getApplicationContext()).dataFlowEnabled) ? rawPassword : encryptedPassword;
				cloudAccessTask = cloudContext.createTask(
						CloudTaskFactory.TASK_EXTENDED_UPDATE, savedEmail, oneTimePassword, pwd);

				cloudAccessTask.setStatusListener(this);
				cloudAccessTask.start();
			} else {
				showDialog(DIALOG_ERROR);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the pending-init marker, opens activation and reports RESULT_ACTIVATE_CODE so the
	 * caller can tell this exit apart from a plain success.
	 */
	private void launchActivateDevice() {
		preferences.setPendingInit(null);
		Intent intent = new Intent(this, ActivateDeviceActivity.class);
		startActivity(intent);
		setResult(RESULT_ACTIVATE_CODE);
		finish();
	}

	private void handleResultCode(int code) {
		try {
			switch (code) {
				case -100:
				case -99:
				case -98: {
					dismissDialog(DIALOG_PROGRESS);
					showDialog(DIALOG_SERVER_ERROR);
				}
					break;
				case 423:
				case 200: {
					dismissDialog(DIALOG_PROGRESS);
					showDialog(DIALOG_INIT_SUCCESS);
				}
					break;
				default: {
					dismissDialog(DIALOG_PROGRESS);
					showDialog(DIALOG_ERROR);
				}
					break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Email and URL are trimmed, so whitespace-only input fails here. On STE products with OTP
	 * enabled, a missing one-time password also blocks submission, for example when neither
	 * ONE_TIME_PWD nor an activation code was supplied.
	 */
	private boolean canSubmit() {
		final String __email = emailText.getText().toString().trim().toLowerCase();
		final String __newPwd = passwordText.getText().toString();
		final String __confirmPwd = passwordConfirmText.getText().toString();
		final String __url = urlText.getText().toString().trim().toLowerCase();
		
		boolean otpLimit = ProductPolicy.ProductPolicyFactory.isSte() && FulongContext.getInstance(getApplicationContext()).otpEnabled;
		return !(otpLimit && TextUtils.isEmpty(oneTimePassword)) && !TextUtils.isEmpty(__email) && !TextUtils.isEmpty(__url) && !TextUtils.isEmpty(__newPwd) && !TextUtils.isEmpty(__confirmPwd);
	}

	/**
	 * Uses untrimmed lengths, so a field holding only a space still counts as filled. A field with
	 * an error set keeps the button disabled.
	 */
	protected void updateSubmitButton() {
		final String __url = urlText.getText().toString();
		final String __email = emailText.getText().toString();
		final String __newPwd = passwordText.getText().toString();
		final String __confirmPwd = passwordConfirmText.getText().toString();

		if (__url.length() > 0
				&& (urlText.getError() == null)
				&& __email.length() > 0
				&& (emailText.getError() == null)
				&& __newPwd.length() > 0
				&& (passwordText.getError() == null)
				&& __confirmPwd.length() > 0
				&& (passwordConfirmText.getError() == null)) {
			initPasswordButton.setClickable(true);
			initPasswordButton.setEnabled(true);
		} else {
			initPasswordButton.setClickable(false);
			initPasswordButton.setEnabled(false);
		}
	}

	/**
	 * The API state becomes the message's what value, and the handler does the dialog work on the
	 * main looper. A result below 400 keeps any earlier errorMessage.
	 */
	@Override
	public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {

		log.debug("{}", result.taskState);
		resultCode = result.apiState;
		if (resultCode >= 400) {
			errorMessage = Common.getFirstError(result);
		}
		Message msg = handler.obtainMessage(resultCode);
		handler.sendMessage(msg);

	}

	/**
	 * The keyboard is hidden first so it does not cover the dialogs. The checks run in order:
	 * validateInput, then canSubmit, then network. saveInputs must come before submitPassword,
	 * which reads the values it stores.
	 */
	@Override
	public void onClick(View view) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		
		if (view.getId() == R.id.initpassword_btn) {
			if (!validateInput()) {
				showDialog(DIALOG_VALIDATION_ERROR);
				return;
			}
			if( !canSubmit())
			{
				showDialog(DIALOG_VALIDATION_ERROR);
				return;
			}
			
			if (NetworkHelper.isNetworkConnected(getApplicationContext())) {
				saveInputs();
				showDialog(DIALOG_PROGRESS);
				submitPassword();
			} else {
				showDialog(DIALOG_NETWORK_ERROR);
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	/**
	 * Switches the panel background between its portrait and landscape drawables when the
	 * orientation changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LinearLayout mainview = (LinearLayout) this.findViewById(R.id.frame_content_panel);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			mainview.setBackgroundResource(R.drawable.oobe_pannel_bg);

		} else {

			mainview.setBackgroundResource(R.drawable.oobe_pannel_bg_l);

		}
	}

	/**
	 * If both ONE_TIME_PWD and a bean activation code are present, the activation code's hash wins
	 * because it is written last. preferences and cloudContext must exist before initViews, and
	 * the handler too, since initViews may auto-submit.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		if (log.isTraceEnabled()) {
			log.trace("+");
		}

		super.onCreate(savedInstanceState);

		preferences = new AppPreferences(this);

		AccountFrameBinding binding = AccountFrameBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setTitle(R.string.initpassword_title);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String oneTimePwd = extras.getString("ONE_TIME_PWD", null);
			caLogged = extras.getBoolean("CA_LOGGED", false);

			if (!TextUtils.isEmpty(oneTimePwd)) {
				try {
					oneTimePassword = TypeConversion.bytesToHex(CryptoUtils.sha1Digest(oneTimePwd.getBytes()));
				} catch (Exception e) {

				}
			}

			urlLaunchBean = (UrlLaunchBean) extras
					.getSerializable("STE_URL_BEAN");
			if (urlLaunchBean != null && !TextUtils.isEmpty(urlLaunchBean.getActivationCode())) {
				try {
					oneTimePassword = TypeConversion
							.bytesToHex(CryptoUtils.sha1Digest(urlLaunchBean.getActivationCode().getBytes()));
				} catch (Exception e) {

				}
			}

		}

		cloudContext = FulongContext.getInstance(getApplicationContext());
		createHandler();
		bindViews();
		initViews();

		if (log.isTraceEnabled()) {
			log.trace("-");
		}
	}

	/**
	 * Builds each dialog once for its id; messages that depend on the result are set in
	 * onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog dialog = null;
		switch (id) {
			// The back key cannot dismiss this dialog. Its cancel button marks the result as
			// cancelled and stops the running task.
			case DIALOG_PROGRESS: {
				ProgressDialog diag = new ProgressDialog(this);
				dialog = diag;
				diag.setMessage(getString(R.string.initpassword_diag_title));
				diag.setIndeterminate(true);
				diag.setCancelable(false);

				dialog.setButton(getString(R.string.cancel_button),
						(DialogInterface.OnClickListener) (di, which) -> {
                                        di.dismiss();
                                        cancelled = true;
                                        if (null != cloudAccessTask) {
                                            cloudAccessTask.cancel();
                                            cloudAccessTask = null;
                                        }
                                    });

				dialog.setOnShowListener(dialog1 -> cancelled = false);
			}
			break;
			case DIALOG_ERROR: {
				AlertDialog diag = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.initpassword_diag_err_title))
						.setMessage(getString(R.string.initpassword_diag_err_text))
						.setNegativeButton(getString(R.string.ok_button),
								(dialog1, which) -> {
                                    // Only a status from 402 to 423 closes the screen with success
                                    // after an error; any other status leaves the user on the form
                                    // to retry.
                                    if (resultCode > 401
                                            && resultCode <= 423) {
                                        finishWithOk();
                                    }
                                }).create();

				dialog = diag;
			}
			break;

			case DIALOG_VALIDATION_ERROR: {
				AlertDialog diag = new AlertDialog.Builder(this)
						.setTitle(
								getString(R.string.initpassword_diag_err_title))
						.setMessage(
								getString(R.string.initpassword_diag_failed_text))
						.setCancelable(true)
						.setNegativeButton(getString(R.string.ok_button),
								(dialog1, which) -> {
                                    // Clears both password fields so the user retypes them after a
                                    // failed validation.
                                    passwordText.setText("");
                                    passwordConfirmText.setText("");
                                    passwordText.requestFocus();
                                }).create();

				dialog = diag;
			}
			break;

			case DIALOG_NETWORK_ERROR: {
				AlertDialog diag = new AlertDialog.Builder(this)
						.setTitle(
								getString(R.string.initpassword_diag_err_title))
						.setMessage(
								getString(R.string.oobe_login_diag_network_err_text))
						.setCancelable(true)
						.setNegativeButton(getString(R.string.ok_button),
								(dialog1, which) -> dialog1.dismiss()).create();

				dialog = diag;
			}
			break;

			case DIALOG_SERVER_ERROR: {

				// The retry button re-runs the full submit path through the button click.
				DialogInterface.OnClickListener retryListener = (di, which) -> triggerSubmitClick();

				dialog = new CertificateDialog(this, retryListener);

			}
			break;

			case DIALOG_INIT_SUCCESS: {
				AlertDialog diag = new AlertDialog.Builder(this)
						.setTitle(
								getString(R.string.initpassword_diag_init_success))
						.setMessage(
								getString(R.string.initpassword_diag_init_success_text))
						.setCancelable(true)
						.setNegativeButton(getString(R.string.ok_button),
								(dialog1, which) -> {
                                    log.debug("init success, jump ... logged="
                                            + caLogged);

                                    // A 423 status sends the user on to device activation instead
                                    // of a plain finish.
                                    if (423 == resultCode) {
                                        launchActivateDevice();
                                    } else {
                                        finishWithOk();
                                    }
                                }).create();

				dialog = diag;
			}
			break;

			case 30: // proxy authorization

				dialog = new ProxyAuthorizationDialog(this);

				break;

			default:
				break;
		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Messages are reset on every show because managed dialogs are reused, so the text follows the
	 * current errorMessage, resultCode and validationError. The proxy case also writes TYPE 7 into
	 * the caller's bundle.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case DIALOG_ERROR:
				String message = getErrorText();
				((AlertDialog) dialog).setMessage(message);
				break;

			case 30: // proxy authorization
				args.putInt("TYPE", 7);
				((ProxyAuthorizationDialog) dialog).prepareDialog(args);

				break;

			case DIALOG_VALIDATION_ERROR:
				((AlertDialog) dialog).setMessage(getValidationErrorText());
				break;
			default:
				break;
		}
		super.onPrepareDialog(id, dialog, args);
	}

	/**
	 * Restores the state saved in onSaveInstanceState so a recreated error dialog shows the same
	 * text and its OK button routes the same way.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		errorMessage = savedInstanceState.getString("error_message");
		resultCode = savedInstanceState.getInt("resultCode");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without network, preset accounts go back to the login screen, since their URL and email
		// cannot be edited here.
		if (!NetworkHelper.isNetworkConnected(this)) {			
			if(Common.isPresetAccount()) {
				Common.launchLogin(this, true, false);				
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("resultCode", resultCode);
		outState.putString("error_message", errorMessage);

		super.onSaveInstanceState(outState);
	}

	private void createHandler() {

		// Created during onCreate on the main thread, so messages from onResult are handled there.
		// The progress dialog is removed, not just dismissed, so the next showDialog builds a
		// fresh one. The exception is ignored when that dialog is not showing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					dismissDialog(DIALOG_PROGRESS);
					removeDialog(DIALOG_PROGRESS);
				} catch (Exception e) {
				}
				if (cancelled)
					return;
				super.handleMessage(msg);

				switch (msg.what) {
					// A 407 status shows the proxy authorization dialog with TYPE 7, unlike the
					// other codes.
					case 407: { // proxy authentication required
						Bundle bundle = new Bundle();
						bundle.putInt("TYPE", 7);
						showDialog(30, bundle);

					}
						break;
					case -100:
					case -99:
					case -98: {

						showDialog(DIALOG_SERVER_ERROR);

					}
						break;
					case 200:
					case 423: {
						showDialog(DIALOG_INIT_SUCCESS);

					}
						break;
					default: {
						showDialog(DIALOG_ERROR);

					}
						break;
				}
			}
		};

	}

	/**
	 * Lets the server-error dialog re-run the whole onClick path: validation, network check,
	 * saving and submitting.
	 */
	public void triggerSubmitClick() {
		initPasswordButton.performClick();
	}
}
