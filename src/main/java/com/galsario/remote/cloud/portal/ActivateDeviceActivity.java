/*
 * Activates a device account against a server address, an e-mail and an activation code, then
 * reports the outcome to its caller as an activity result. onCreate prefills the three fields from
 * AppPreferences and any launch bean, and may press the activate button by itself. Pressing it
 * runs validateInput, checkAccountValidity, a network check and saveInputs in that order, and then
 * activateDevice starts a CloudAccessTask. The task's onResult turns the API state into a handler
 * message, and the handler closes the progress dialog and opens a success, error, proxy or
 * certificate dialog. The dialogs use the managed showDialog, onCreateDialog and onPrepareDialog
 * calls, and they read resultCode, errorMessage and validationError as shared state.
 */
package com.galsario.remote.cloud.portal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StEditText;
import com.galsario.remote.utils.StPattern;
import com.galsario.remote.utils.TypeConversion;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as its own click listener for the back link and the activate button, and as the status
 * listener of the cloud task it starts.
 */
public class ActivateDeviceActivity extends AppCompatActivity implements
		View.OnClickListener, CloudAccessTask.CaTaskStatusListener {
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVATING = 1;
	private static final int STATE_DONE = 2;
	/**
	 * finishWithResult passes RESULT_SUCCESS or RESULT_FAILED to setResult; they alias the
	 * platform codes, so callers can compare against either.
	 */
	public static final int RESULT_SUCCESS = RESULT_OK;
	public static final int RESULT_CANCEL = RESULT_CANCELED;
	public static final int RESULT_FAILED = RESULT_FIRST_USER;
	public static final int RESULT_RETRY = RESULT_FIRST_USER + 1;

	private StEditText emailText;
	private StEditText activationText;
	private Button activateButton;
	private TextView urlTitle;
	private TextView backToLoginView;
	private TextView panelTitle;
	private EditText urlText;
	private LinearLayout panelContent;

	/**
	 * Set when the user cancels the progress dialog, and cleared again each time that dialog is
	 * shown; the handler drops any task result that arrives while it is true.
	 */
	private Boolean cancelled = false;
	private String email, activationCode, encryptedCode, serverUrl;
	// 0 = input valid, 1 = email error, 2 = server URL error
	private int validationError = 0;
	private CloudAccessTask accessTask = null;
	/**
	 * Static, so all instances of this screen share one context; onCreate fetches it, and
	 * checkAccountValidity fetches it again if it is still null.
	 */
	private static FulongContext cloudContext;

	/**
	 * Ids for the managed dialogs; the proxy dialog uses the literal id 30 instead of a constant
	 * here.
	 */
	private static final int DIALOG_PROGRESS 				= 0;
	private static final int DIALOG_ERROR 					= 1;
	private static final int DIALOG_SUCCESS 				= 2;
	private static final int DIALOG_ACCOUNT_ERROR			= 3;
	private static final int DIALOG_INPUT_ERROR 			= 7;
	private static final int DIALOG_NETWORK_ERROR 			= 8;
	private static final int DIALOG_DEVICE_ERROR 			= 9;

	private int clientType = 0;

	private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

	private AppPreferences preferences = null;
	private UrlLaunchBean launchBean = null;
	/**
	 * Holds the API state of the last task result, or 408 when a zero state arrived while the
	 * network was up; the handler, getErrorTitle and the dialog buttons all branch on it.
	 */
	private int resultCode = 0;
	private Handler handler = null;
	/**
	 * Set from the result only when its API state is 400 or more, so a later result below 400
	 * leaves the earlier text in place.
	 */
	private String errorMessage = null;
	/**
	 * saveInputs sets this to true when the trimmed URL differs, ignoring case, from the URL
	 * stored before that call.
	 */
	private boolean urlChanged = false;


	private void activateDevice(){
		try {
			// The code is sent as the hex form of its SHA-1 digest, taken over the string's bytes
			// in the platform default charset.
			encryptedCode = TypeConversion.bytesToHex(CryptoUtils.sha1Digest(activationCode.getBytes()));
			if (email.contains("@@@@@@") && email.indexOf("@@@@@@") > 1) {
				email = email.substring(0, email.indexOf("@@@@@@"));
			}
			// The client type is sent as its decimal string, "0" as the field stands, and the
			// listener is attached before start so that onResult is wired up before the task runs.
			accessTask = cloudContext.createTask(CloudTaskFactory.TASK_EXTENDED_ACCOUNT, email, encryptedCode, ""+clientType);
			accessTask.setStatusListener(this);
			accessTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean validateInput() {
		String temp = urlText.getText().toString();
		String email = emailText.getText().toString();
		validationError = 0;

		if (email == null) {
			validationError = 1;
		}

		if (temp != null) {
			if (temp.toLowerCase().contains("http://")) {
				validationError = 2;
			} else if (temp.toLowerCase().contains("https://")) {
				if (StPattern.isValidUrl(temp)) {
					LOG.trace("- URL is valid: " + temp);
				} else {
					LOG.trace("- URL is invalid: " + temp);
					validationError = 2;
				}
			} else {
				String httpsTemp = "https://" + temp;
				if (StPattern.isValidUrl(httpsTemp)) {
					LOG.trace("- URL is valid: " + temp);
				} else {
					LOG.trace("- URL is invalid: " + temp);
					validationError = 2;
				}
				temp = httpsTemp;
			}

			if (checkUrlPort(temp) <= 0) {
				validationError = 2;
			}
		} else {
			validationError = 2;

		}
		return validationError == 0 ? true : false;
	}

	/**
	 * The inflated activation form is added to the panel first; the lookups that follow search the
	 * activity's view tree, which holds the form's widgets only after it is added.
	 */
	private void initViews(){
		panelTitle = (TextView) findViewById(R.id.pannel_title);

		panelContent = (LinearLayout) findViewById(R.id.pannel_content);

		LinearLayout conentView = (LinearLayout)getLayoutInflater().inflate(R.layout.account_content_activate, null);

		panelContent.addView(conentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		urlTitle = (TextView) findViewById(R.id.url_title);
		urlText = (EditText) findViewById(R.id.url_text);
		emailText = (StEditText) findViewById(R.id.email_text);
		activationText = (StEditText) findViewById(R.id.activation_text);
		activateButton = (Button) findViewById(R.id.activation_btn);
		backToLoginView = (TextView) findViewById(R.id.back_to_login);
	}

	/**
	 * Maps resultCode to the error dialog's text. 401 shows the server's first error if one was
	 * kept, and the invalid-code text otherwise. 403 and 404 each have their own text. Any other
	 * code from 402 to 423, such as 408, gets the timeout text with the center name filled in
	 * twice. Every other code keeps the generic error title.
	 */
	private String getErrorTitle(){
		String msg = getString(R.string.activate_diag_err_title);
		if( resultCode == 401){
			if (!TextUtils.isEmpty(errorMessage)) {
				msg = errorMessage;
			} else {
				msg = getString(R.string.activate_diag_invalid_code_text);
			}
		} else  if( resultCode == 403){
			msg =  getString(R.string.oobe_login_diag_account_disabled);
		} else  if( resultCode == 404){
			msg =  getString(R.string.oobe_login_diag_account_not_existed);
		} else if (401 < resultCode && resultCode <= 423) {
			msg = String.format(getString(R.string.cloud_access_timeout_text), getString(R.string.galsario_center),getString(R.string.galsario_center));
		}
		return msg;
	}

	/**
	 * Returns the text for validationError, or null when it is 0, which is the case when input
	 * passed validateInput but then failed checkAccountValidity.
	 */
	private String getInputErrorMessage(){
		String msg = null;
		switch (validationError) {
		case 1:
			msg = getString(R.string.oobe_login_diag_err_text_ste);
			break;

		case 2:
			msg = String.format(getString(R.string.oobe_input_galsario_center_err_dec),
					getString(R.string.galsario_center));
			break;
		}
		return msg;
	}

	/**
	 * Also sets the panel title and leaves the activate button disabled until updateActivateButton
	 * enables it.
	 */
	private void setupListeners(){
		panelTitle.setText(R.string.activate_title);
		activationText.setTypeface(Typeface.DEFAULT);

		backToLoginView.setOnClickListener(this);
		activateButton.setOnClickListener(this);

		activateButton.setClickable(false);
		activateButton.setEnabled(false);

		String resText = this.getResources().getString(R.string.activate_back_to_login);
		// Wraps the back link text in an underline tag so it reads as a link.
		backToLoginView.setText(Html.fromHtml("<u>" + resText + "</u>"));

		// All three fields share one watcher, so any edit re-runs the enable check over every
		// field.
		TextWatcher textWatcher1 = new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
				updateActivateButton();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};

		emailText.addTextChangedListener(textWatcher1);
		activationText.addTextChangedListener(textWatcher1);
		urlText.addTextChangedListener(textWatcher1);

		new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					if (activateButton.isClickable()) {
						activateButton.performClick();
					}
				} else if (KeyEvent.ACTION_UP == event.getAction()) {
					updateActivateButton();
				}
				return false;
			}
		};
		// Enter moves focus from URL to e-mail to activation code; returning true consumes the key
		// so it is not typed into the field.
		emailText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( (keyCode == KeyEvent.KEYCODE_ENTER) &&
						(KeyEvent.ACTION_UP == event.getAction()) ){
					activationText.requestFocus();
					return true;
				}
				return false;
			}
		});
		// On the code field, Enter presses activate only when the button is clickable, that is,
		// when updateActivateButton last found every field filled and free of errors.
		activationText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( (keyCode == KeyEvent.KEYCODE_ENTER) &&
						(KeyEvent.ACTION_UP == event.getAction()) ){
					if (activateButton.isClickable()) {
						activateButton.performClick();
					}
					return true;
				}
				return false;
			}
		});
		urlText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( (keyCode == KeyEvent.KEYCODE_ENTER) &&
						(KeyEvent.ACTION_UP == event.getAction()) ){
					emailText.requestFocus();
					return true;
				}
				return false;
			}
		});

		// The watchers are already attached, so these setText calls re-run updateActivateButton,
		// and a fully prefilled form starts with the button enabled; activationCode here comes
		// from the launch bean, if there is one.
		serverUrl = preferences.getUrl();
		email = preferences.getEmail();
		emailText.setText(email);
		urlText.setText(serverUrl);
		activationText.setText(activationCode);

		// Focus goes to the first empty field in the order URL, then e-mail, and otherwise to the
		// activation code.
		if( TextUtils.isEmpty( serverUrl ) ){
			urlText.requestFocus();
		} else if( TextUtils.isEmpty( email ) ){
			emailText.requestFocus();
		}else {
			activationText.requestFocus();
		}
	}

	// -1 for a malformed URL, 0 for an out-of-range port, 443 otherwise
	private int checkUrlPort(String url){
		int port = -1;

		try {
			URL urlTemp = new URL(url);
			port = urlTemp.getPort();
			port = (-1 != port && (port <= 0 || port > 65535)) ? 0 : 443;
		} catch (Exception e) {}

		return port;
	}

	/**
	 * Clears pending data in the preferences before returning, and plays the slide transition only
	 * when animating is set, which only the back link does.
	 */
	private void finishWithResult(boolean success, boolean animating){
		// do the additional clearing here
		preferences.setPendingData(null);
		if( animating ) {
			overridePendingTransition(R.anim.push_right_in_ste, R.anim.push_left_out);
		}
		setResult(success?RESULT_SUCCESS:RESULT_FAILED);
		finish();	
	}

	/**
	 * Reads the fields after checkAccountValidity has trimmed and lowercased them, so the URL and
	 * e-mail are stored in that form, while the activation code is taken untrimmed.
	 * preferences.getUrl() must not return null here, because it is compared directly. Always
	 * returns true.
	 */
	private boolean saveInputs() {		
		String serverUrl = urlText.getText().toString().trim();
		String serverEmail = emailText.getText().toString().trim();

		if( preferences.getUrl().equalsIgnoreCase(serverUrl)==false )
			urlChanged = true;
		else 
			urlChanged = false;

		preferences.setUrl(serverUrl);
		preferences.setEmail(serverEmail);

		this.serverUrl = serverUrl;
		this.email = serverEmail;
		this.activationCode = activationText.getText().toString();

		// The request goes to the server typed here and signs in with the e-mail and the
		// activation code, as the sign-in screen hands on its fields.
		cloudContext.setApiAddress(serverUrl);
		cloudContext.setUserName(serverEmail);
		cloudContext.setPassword(activationCode);

		return true;
	}

	/**
	 * Returns false only when the e-mail, URL or activation code field is empty. Otherwise it
	 * writes the trimmed, lowercased e-mail and URL back into their fields, which fires the text
	 * watcher, and makes sure cloudContext is set.
	 */
	private boolean checkAccountValidity(){
		String email = emailText.getText().toString().trim().toLowerCase();
		String serverUrl = activationText.getText().toString();
		String urlText = this.urlText.getText().toString().trim().toLowerCase();

		if( TextUtils.isEmpty(email) || TextUtils.isEmpty(urlText) || TextUtils.isEmpty(serverUrl)){
			return false;
		}
		boolean result = true;
		if( cloudContext == null ){
			LOG.debug("CheckAccountValidity, CA is null");
			cloudContext = FulongContext.getInstance(this.getApplicationContext());
		}

		this.urlText.setText(urlText);
		emailText.setText(email);
		return result;
	}

	/**
	 * Passes the trimmed activation code to InitPasswordActivity as "ONE_TIME_PWD", with
	 * "CA_LOGGED" false, but only when the code is non-empty; this screen then finishes without
	 * calling setResult.
	 */
	public void startInitPassword(){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), InitPasswordActivity.class);
		String code = activationText.getText().toString().trim();
		if(TextUtils.isEmpty(code) == false){
			Bundle bundle = new Bundle();
			bundle.putString("ONE_TIME_PWD", code);
			bundle.putBoolean("CA_LOGGED", false);
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Both enables the button and makes it clickable, because the Enter handlers check isClickable
	 * rather than isEnabled.
	 */
	protected void updateActivateButton() {
		String serverUrl = this.urlText.getText().toString();
		String email = emailText.getText().toString();
		String activationCode = activationText.getText().toString();
		
		if ((email.length() > 0) && (emailText.getError() == null) && (serverUrl.length() > 0) && (this.urlText.getError() == null) && (activationCode.length() > 0)
				&& (activationText.getError() == null)) {
			activateButton.setClickable(true);
			activateButton.setEnabled(true);
		} else {
			activateButton.setClickable(false);
			activateButton.setEnabled(false);
		}
	}

	/**
	 * Turns the task's API state into a handler message whose what is the code. A state of 0 while
	 * the network is connected becomes 408, which leads to the error dialog with the timeout text;
	 * a 0 with no network stays 0 and shows the generic title.
	 */
	@Override
	public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {
		LOG.trace(result.taskState + ", apiState=" + result.apiState);
		resultCode = result.apiState;

		if (result.apiState >= 400) {
			errorMessage = Common.getFirstError(result);
		}

		if ((result.apiState == 0)
				&& (NetworkHelper.isNetworkConnected(getApplicationContext()))) {
			resultCode = 408;
		}

		// Posting through the handler runs the dialog work on the thread that created the handler,
		// which is the main thread, since initHandler is called from onCreate.
		Message m = handler.obtainMessage(resultCode);
		handler.sendMessage(m);
	}

	@Override
	public void onFinished(CloudAccessTask task) {
	}


	/**
	 * Hides the soft keyboard first. For activate, the order matters: validateInput checks the raw
	 * URL, checkAccountValidity then normalizes the fields, and saveInputs stores them and
	 * configures cloudContext before activateDevice uses it. The progress dialog is shown before
	 * the task starts so that the result can dismiss it.
	 */
	@Override
	public void onClick(View v) {
		((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0); 

		int id = v.getId();
		
		if (id == R.id.back_to_login) {
			finishWithResult(false, true);

		} else if (id == R.id.activation_btn) {

			if( this.validateInput() == false ){
				this.showDialog(DIALOG_INPUT_ERROR);
			} else if( this.checkAccountValidity() == false ){
				this.showDialog(DIALOG_INPUT_ERROR);
			} else {
				if ( NetworkHelper.isNetworkConnected(getApplicationContext()) ){
					this.saveInputs();
					this.showDialog(DIALOG_PROGRESS);
					this.activateDevice();
				} else {
					this.showDialog(DIALOG_NETWORK_ERROR);
				}
			}
		}
	}

	/**
	 * Swaps the panel background between the portrait and landscape images.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LinearLayout frameLayoutPanel = findViewById(R.id.frame_content_panel);
		if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			frameLayoutPanel.setBackgroundResource(R.drawable.oobe_pannel_bg);
		} else {
			frameLayoutPanel.setBackgroundResource(R.drawable.oobe_pannel_bg_l);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new AppPreferences(this);

		// A launch bean in the extras supplies a prefilled activation code and may ask for
		// automatic activation.
		Bundle params = getIntent().getExtras();
		if( params != null ) {
			launchBean = (UrlLaunchBean) params.getSerializable("STE_URL_BEAN");
			if( launchBean != null ){
				activationCode = launchBean.getActivationCode();
			}
		}

		AccountFrameBinding frameBinding = AccountFrameBinding.inflate(this.getLayoutInflater());
		this.setContentView(frameBinding.getRoot());
		setSupportActionBar(frameBinding.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setTitle(R.string.activate_title);
		}

		initViews();

		setupListeners();

		initHandler();

		// Set before the auto-activate click below, which runs the same onClick path as a user
		// press and needs cloudContext in saveInputs.
		cloudContext = FulongContext.getInstance(this.getApplicationContext());

		if (launchBean != null && launchBean.isAutoActivate()) {
			activateButton.performClick();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog dialog = null;

		switch (id) {
		case DIALOG_PROGRESS:
			ProgressDialog progDiag = new ProgressDialog(this);
			dialog = progDiag;
			progDiag.setMessage(getString(R.string.activate_diag_title));
			progDiag.setIndeterminate(true);
			progDiag.setCancelable(false);
			// Cancelling marks the screen as cancelled and cancels the task, so a result that
			// still arrives only closes the progress dialog.
			dialog.setButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelled = true;
                    if (accessTask != null) {
                        accessTask.cancel();
                        accessTask = null;
                    }
                }
            });
			// Resetting cancelled on each show means a new attempt after a cancel is not ignored;
			// the handler removes this dialog after every result, so it is built anew each time.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface di) {
					cancelled = false;
				}
			});
			break;

		case DIALOG_ERROR:
			// onPrepareDialog replaces the message set here with getErrorTitle. The button
			// finishes the screen as failed only for codes 402 to 423; other codes, such as 401
			// for a wrong code, leave the screen open for correction.
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.activate_diag_err_title))
					.setMessage(getString(R.string.activate_diag_err_title)).setCancelable(true)
					.setNegativeButton(getString(R.string.ok_button),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if( resultCode > 401 
									&& resultCode <= 423 ){
								finishWithResult(false, false);
							}
						}
					}).create();
			break;
			
		case DIALOG_SUCCESS:
			// The e-mail in this message is read from preferences when the dialog is first built.
			String activateSuccessFmt = getString(R.string.activate_diag_success_text);
			String email = preferences.getEmail();
			
			String activateSuccess = String.format(activateSuccessFmt, email);
			dialog = new AlertDialog.Builder(this)
							.setTitle(getString(R.string.activate_diag_success_title))
							.setMessage(activateSuccess)
							.setCancelable(true)
							.setNegativeButton(getString(R.string.ok_button),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											FulongContext cloudContext = FulongContext.getInstance(getApplicationContext());
											// When dataFlowEnabled is false, a 200 result goes on
											// to the set-password screen, while 202 or any other
											// code ends this screen as successful.
											if (cloudContext.dataFlowEnabled) {
												finishWithResult(true, false);
											} else {
												if (200 == resultCode) {
													startInitPassword();
												} else {
													finishWithResult(true, false);
												}
											}
										}
									}).create();
			break;
		// Without a network the only choice offered is this error, whose button ends the screen as
		// failed.
		case DIALOG_NETWORK_ERROR:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.activate_diag_err_title))
					.setMessage(getString(R.string.oobe_login_diag_network_err_text)).setCancelable(true)
					.setNegativeButton(getString(R.string.ok_button),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finishWithResult(false, false);
						}
					}).create();
			break;
		// Retry presses the activate button again, which reruns the full validation and the
		// request.
		case DIALOG_DEVICE_ERROR: {
			DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    retryActivate();
                }
            };
			dialog = new CertificateDialog(this, retryListener);
			break;
		}
		// Its button only closes the dialog, so the user can edit the fields.
		case DIALOG_INPUT_ERROR:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.activate_diag_err_title))
					.setMessage(getString(R.string.oobe_login_diag_err_text_ste)).setCancelable(true)
					.setNegativeButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();
			break;
		// Id 30 is the proxy authorization dialog, which the handler shows for a 407 result.
		case 30:
			dialog = new ProxyAuthorizationDialog(this);
			break;
		}	
		
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case DIALOG_ERROR:
			String errorTitle = getErrorTitle();

			((AlertDialog)dialog).setMessage(errorTitle);
			break;
		case DIALOG_INPUT_ERROR:
			((AlertDialog)dialog).setMessage(getInputErrorMessage());
			break;
		case 30:
			args.putInt("TYPE", 8);
			((ProxyAuthorizationDialog)dialog).prepareDialog(args);
			break;
		}
		
		super.onPrepareDialog(id, dialog, args);
	}

	/**
	 * resultCode and errorMessage are restored so that the error dialog's text and button behave
	 * the same after the activity is re-created.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		this.errorMessage = savedInstanceState.getString("error_message");
		this.resultCode = savedInstanceState.getInt("resultCode");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When Common.isEnterpriseProduct() holds and there is no network, Common.launchLogin is
		// called each time this screen resumes.
		if (NetworkHelper.isNetworkConnected(this) == false && Common.isEnterpriseProduct()) {
			Common.launchLogin(this, true, false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("resultCode", this.resultCode);
		outState.putString("error_message", this.errorMessage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The handler first dismisses and removes the progress dialog; dismissDialog throws if that
	 * dialog was never shown, so the catch still removes it. Removing it means the next showDialog
	 * builds a fresh one.
	 */
	private void initHandler () {
		handler = new Handler () {
			@Override
			public void handleMessage(Message msg) {
				try {
					ActivateDeviceActivity.this.dismissDialog(DIALOG_PROGRESS);
					ActivateDeviceActivity.this.removeDialog(DIALOG_PROGRESS);
				} catch (Exception e) {
					ActivateDeviceActivity.this.removeDialog(DIALOG_PROGRESS);
					LOG.info("handleMsg -- exception=" + e.toString());
				}

				// After a cancel, the result is dropped once the progress dialog is gone.
				if (true == cancelled) return;

				super.handleMessage(msg);

				switch (msg.what) {
					// The codes -100, -99 and -98 open the certificate dialog, whose retry reruns
					// activation.
					case -100:
					case -99:
					case -98:
						ActivateDeviceActivity.this.showDialog(DIALOG_DEVICE_ERROR);
						break;
					case 407:
						// proxy authorization required
						Bundle bundle = new Bundle();
						bundle.putInt("TYPE", 8);
						ActivateDeviceActivity.this.showDialog(30, bundle);
						break;

					// Both 200 and 202 count as success; saveInputs wrote the stored e-mail and
					// URL before the task started.
					case 200:
					case 202:
					{
						// remember the activated account and server
						String email = ActivateDeviceActivity.this.preferences.getEmail();
						ActivateDeviceActivity.this.preferences.setActivatedEmail(email);
						ActivateDeviceActivity.this.preferences.setActivatedServerUrl(ActivateDeviceActivity.this.preferences.getUrl());

						ActivateDeviceActivity.this.showDialog(DIALOG_SUCCESS);

						break;
					}

					// Every other code, including 0 and 401, opens the error dialog, whose text
					// comes from getErrorTitle.
					default: {
						ActivateDeviceActivity.this.showDialog(DIALOG_ERROR);
						break;
					}
				}
			}
		};
	}

	/**
	 * Called by the certificate dialog's retry listener; it re-enters onClick through the activate
	 * button and repeats validation before sending.
	 */
	public void retryActivate() {
		activateButton.performClick();
	}
}
