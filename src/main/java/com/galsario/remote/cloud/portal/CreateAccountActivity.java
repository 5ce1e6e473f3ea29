/*
 * Collects an email and a password typed twice, checks them as the user types, and sends a sign-up
 * request once the terms of service are accepted. A create click raises sessionId and posts
 * message 1 to the handler, which checks the network and calls submitAccount. That shows the
 * progress dialog and passes email, password and sessionId to the progress manager. State changes
 * come back through the manager's listener as message 4 on the same handler. onProgressUpdate
 * drops them after a cancel or for another sessionId, finishes with RESULT_OK on success, and
 * otherwise picks a managed dialog built in onCreateDialog and filled in onPrepareDialog.
 */
package com.galsario.remote.cloud.portal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.AccountFrameBinding;

import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.dialog.ProgressDialog2;
import com.galsario.remote.dialog.ProxyAuthorizationDialog;
import com.galsario.remote.dialog.WhatIsUpgradeDialog;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.progress.CloudLoginProgress;
import com.galsario.remote.progress.LoginMessageHandler;
import com.galsario.remote.progress.ProgressState;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StPattern;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateAccountActivity extends AppCompatActivity implements OnClickListener, OnFocusChangeListener {
	private static final Logger logger = LoggerFactory.getLogger("ST-Main");
	
	/**
	 * Ids for the managed dialogs; the proxy authorization dialog is opened with the literal id 30
	 * instead.
	 */
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_NETWORK_ERROR = 1;
	private static final int DIALOG_INFO = 2;
	private static final int DIALOG_TIMEOUT = 3;
	private static final int DIALOG_TERMS = 4;
	/**
	 * Set only by the accept button of the terms dialog and carried across recreation through the
	 * saved instance state; while false, the create button opens the terms dialog instead of
	 * sending a request.
	 */
	private boolean mTermOfServiceAccepted = false;

	private TextView pannelTitle;
	private EditText emailText;
	private EditText passwordText;
	private EditText passwordConfirmText;
	private Button createButton;
	private TextView haveAccountText;

	private LinearLayout pannelContent;
	private Handler handler;

	private String email;
	private String password;
	private String passwordConfirm;

	private CloudLoginProgress progressManager;
	private Dialog infoDialog = null;
	private Dialog timeoutDialog = null;
	/*
	 * Incremented for each create request, so that
	 * progress updates of an earlier request are ignored.
	 */
	private int sessionId = 0;
	/**
	 * Set by the progress dialog's cancel button and cleared each time that dialog is shown, so
	 * only updates that arrive after a cancel are dropped.
	 */
	private Boolean cancelled = false;

	private AppPreferences preferenceManager = null;

	/**
	 * Reruns validation; afterTextChanged posts it 250 ms after each change, on top of the
	 * immediate check.
	 */
	private Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			validateInputs();
		}
	};

	/**
	 * Starts the request only if both passwords are identical; on a mismatch it returns without
	 * any dialog, a case validateInputs normally keeps out by leaving the button disabled. The
	 * current sessionId goes with the data so replies can be matched to this attempt.
	 */
	private void submitAccount() {
		email = emailText.getText().toString();
		password = passwordText.getText().toString();
		passwordConfirm = passwordConfirmText.getText().toString();

		if (password.compareTo(passwordConfirm) != 0) {
			return;
		}

		showDialog(DIALOG_PROGRESS);
		Bundle data = new Bundle();
        data.putString("Email", email);
        data.putString("Password", password);
		progressManager.signUp(sessionId, data);
	}

	private void initViews() {
		pannelTitle = (TextView) findViewById(R.id.pannel_title);
		pannelContent = (LinearLayout) findViewById(R.id.pannel_content);

		LayoutInflater inflater = getLayoutInflater();
		LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.account_content_create, null);
		pannelContent.addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		emailText = (EditText) findViewById(R.id.email_text);
		passwordText = (EditText) findViewById(R.id.password_text);
		passwordConfirmText = (EditText) findViewById(R.id.password_confirm);
		createButton = (Button) findViewById(R.id.create_btn);
		haveAccountText = (TextView) findViewById(R.id.have_account);

		findViewById(R.id.pannel_title_icon).setVisibility(View.VISIBLE);
		View oobe_title_line = findViewById(R.id.oobe_title_line);
		oobe_title_line.setOnClickListener(this);
	}

	/**
	 * Chooses the network error dialog text: with no error list or no network connection, a fixed
	 * string picked by the enterprise flag; otherwise the first error the progress manager
	 * reported.
	 */
	private String getErrorMessage() {

		String errorMsg;
		List<String> errorList = progressManager.getErrors();

		if (errorList == null || !NetworkHelper.isNetworkConnected(getApplicationContext())) {
			if (Common.isEnterpriseProduct()) {
				errorMsg = getString(R.string.oobe_login_diag_network_err_text);
			} else {
				errorMsg = getString(R.string.oobe_login_diag_err_text);
			}
		} else {
			// Use the first error reported by the progress
			errorMsg = errorList.get(0);
		}

		return errorMsg;
	}

	private void initProgress() {
		// Message codes used across the activity: 1 starts a request after a network check, 4
		// carries a progress state from the listener, 2 stops the manager after a cancel.
		handler = new LoginMessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Start the create request if the network is available
					if (NetworkHelper.isNetworkConnected(getApplicationContext())) {
						submitAccount();
					} else {
						showDialog(DIALOG_NETWORK_ERROR);
					}
					break;
				case 4:
					// Progress update
					Bundle data = msg.getData();
					// Reads the state back under the canonical-class-name key the listener used; a
					// null state is ignored by onProgressUpdate.
					ProgressStateBean progressState = (ProgressStateBean) data.getSerializable(ProgressStateBean.class.getCanonicalName());
					onProgressUpdate(progressState);
					break;

				case 2:
					// Cancelled by the user
					progressManager.stop();
					break;

				}
			}
		};

		progressManager = CloudLoginProgress.getInstance(getApplicationContext());
		// Progress callbacks are not handled directly; each state is wrapped in a Bundle and
		// posted as message 4 so it goes through the handler.
		progressManager.setListener(new ProgressState.OnStateChangedListener() {
			@Override
			public void onStateChanged(ProgressStateBean state) {
				Message message = handler.obtainMessage(4);
				Bundle data = new Bundle();
                data.putSerializable(ProgressStateBean.class.getCanonicalName(), state);
                message.setData(data);
				handler.sendMessage(message);
			}
		});
	}

	private void initListeners() {
		pannelTitle.setText(R.string.create_accout_title);

		passwordText.setTypeface(Typeface.DEFAULT);
		passwordConfirmText.setTypeface(Typeface.DEFAULT);

		createButton.setOnClickListener(this);
		// Starts disabled; only validateInputs enables it, once all three fields are non-empty and
		// carry no error.
		createButton.setClickable(false);
		createButton.setEnabled(false);

		emailText.setOnFocusChangeListener(this);

		passwordText.setOnFocusChangeListener(this);
		passwordConfirmText.setOnFocusChangeListener(this);

		TextWatcher lis = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				validateInputs();
				// Each change also queues updateRunnable, so validation runs again 250 ms later;
				// earlier posts stay queued, so fast typing schedules several runs.
				handler.postDelayed(updateRunnable, 250L);
			}
		};

		emailText.addTextChangedListener(lis);
		passwordText.addTextChangedListener(lis);
		passwordConfirmText.addTextChangedListener(lis);

		OnKeyListener submitOnEnter = new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter released in the confirm field submits when the button is enabled and
				// otherwise moves focus back to the email field; any other key release just
				// revalidates. Returning false leaves the key to the view's normal handling.
				if (v.getId() == R.id.password_confirm && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if (createButton.isClickable()) {
						createButton.performClick();
					} else {
						emailText.requestFocus();
					}
				} else if (KeyEvent.ACTION_UP == event.getAction()) {
					validateInputs();
				}

				return false;
			}

		};

		emailText.setOnKeyListener(submitOnEnter);
		passwordText.setOnKeyListener(submitOnEnter);
		passwordConfirmText.setOnKeyListener(submitOnEnter);

		// Wraps the existing text in underline tags so it reads as a link; its click finishes the
		// activity.
		haveAccountText.setText(Html.fromHtml("<u>" + haveAccountText.getText() + "</u>"));
		haveAccountText.setOnClickListener(this);
	}

	private void showFieldError(EditText ctrl, String err) {
		try {
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(err);
			// Opaque red across the whole message.
			ForegroundColorSpan fgspan = new ForegroundColorSpan(0xffff0000);
			ssbuilder.setSpan(fgspan, 0, err.length(), 0);

			// A non-null error here is what validateInputs reads back through getError to keep the
			// button disabled; any exception is swallowed, leaving the field without an error.
			ctrl.setError(ssbuilder);
		} catch (Exception ex) {
		}
	}

	private void clearFieldError(EditText ctrl) {
		ctrl.setError(null);
	}

	private void onProgressUpdate(ProgressStateBean progressDetail) {
		if (progressDetail == null) return;

		// Example: the user cancels request 1 and starts request 2, so sessionId is 2; a late
		// reply tagged 1 is skipped here.
		synchronized (cancelled) {
			if (cancelled) {
				logger.info("skip <Update> event because Cancel!");
				return;
			}

			if (sessionId != progressDetail.SessionId) {
				logger.info("skip <Update> event because SessionId changed!");
				return;
			}
		}

		switch (progressDetail.State) {
		case 3:
			// Done
			dismissDialog(DIALOG_PROGRESS);

			// Stores the email, stops the progress manager, then returns RESULT_OK to the caller.
			saveAccount(email, password);

			progressManager.stop();

			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 5:
			// Failed
			if (5 == progressDetail.Error && Common.isProxyEnabled()) {
				logger.debug("proxy-settings");
				dismissDialog(DIALOG_PROGRESS);

				Bundle bundle = new Bundle();
				bundle.putInt("TYPE", 1);
				showDialog(30, bundle);
			} else {

				if (8 == progressDetail.Error ||
						6 == progressDetail.Error) {
					// Shown as a timeout
					dismissDialog(DIALOG_PROGRESS);
					showDialog(DIALOG_TIMEOUT);
				} else {
					// Other issues
					dismissDialog(DIALOG_PROGRESS);
					showDialog(DIALOG_NETWORK_ERROR);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Writes the email and sets the stored encrypted password to an empty string; the password
	 * argument itself is not written.
	 */
	public void saveAccount(String email, String password) {
		preferenceManager = new AppPreferences(this);
		preferenceManager.setEmail(email);
		preferenceManager.setEncryptedPassword("");
	}

	/**
	 * Empty fields never get an error, only a disabled button. Example: a valid email with
	 * password "abc" shows the too-short error and keeps the button off; "abcdef" in both password
	 * fields enables it. Errors are set first because the final check reads them back with
	 * getError.
	 */
	protected void validateInputs() {
		String emailval = emailText.getText().toString();

		String pwd1 = passwordText.getText().toString();
		String pwd2 = passwordConfirmText.getText().toString();

		// invalid email
		if (!StPattern.isValidEmail(emailval) && emailval.length() > 0) {
			showFieldError(emailText, getString(R.string.create_hint_email_addr));
		} else {
			clearFieldError(emailText);
		}

		// pwd too short
		if (pwd1.length() > 0 && pwd1.length() < 6) {
			showFieldError(passwordText, getString(R.string.create_hint_tooshort));
		} else {
			clearFieldError(passwordText);
		}

		// pwd mismatch
		if (pwd1.length() > 0 && pwd2.length() > 0 && !pwd1.equals(pwd2)) {
			showFieldError(passwordConfirmText, getString(R.string.create_hint_mismatch));
		} else {
			clearFieldError(passwordConfirmText);
		}

		if (emailval.length() > 0 && emailText.getError() == null &&
				pwd1.length() > 0 && passwordText.getError() == null &&
				pwd2.length() > 0 && passwordConfirmText.getError() == null) {
			createButton.setClickable(true);
			createButton.setEnabled(true);
		} else {
			createButton.setClickable(false);
			createButton.setEnabled(false);
		}

	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		switch (v.getId()) {
		case R.id.create_btn:
			if (mTermOfServiceAccepted) {
				// A new sessionId for each attempt lets onProgressUpdate ignore replies to earlier
				// ones; the network check and submit then run in the handler under message 1.
				sessionId++;
				handler.sendEmptyMessage(1);
			} else {
				// Accepting there sets the flag and repeats this click through performCreate.
				showDialog(DIALOG_TERMS);
			}
			break;
		case R.id.have_account:
				finish();
			break;
			case R.id.oobe_title_line:
				showDialog(DIALOG_INFO);
				break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LinearLayout m_contentPanel = (LinearLayout) findViewById(R.id.frame_content_panel);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			m_contentPanel.setBackgroundResource(R.drawable.oobe_pannel_bg);
		} else {
			m_contentPanel.setBackgroundResource(R.drawable.oobe_pannel_bg_l);
		}

		// If the info dialog is on screen, showDialog is called again for it after the change; any
		// exception is ignored.
		try {
			if( infoDialog != null && infoDialog.isShowing() ){
				showDialog(DIALOG_INFO);
			}
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AccountFrameBinding binding = AccountFrameBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setSupportActionBar(binding.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setIcon(R.drawable.galsario_logo_ste);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}

		// initProgress must come first, because the text watcher set up in initListeners posts to
		// handler.
		initProgress();
		initViews();
		initListeners();
	}

	/**
	 * Managed dialogs: each id is built here once and reused, while onPrepareDialog updates it
	 * before every showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
		switch (id) {
		case DIALOG_PROGRESS:
            ProgressDialog2 progressDialog = new ProgressDialog2(this);
            dialog = progressDialog;
            progressDialog.setMessage(getString(R.string.oobe_create_diag_title));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // Cancel marks the request cancelled under the lock onProgressUpdate also takes, then
            // asks the handler to stop the manager; the dialog cannot be dismissed any other way.
            progressDialog.setButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    synchronized (cancelled) {
                        cancelled = true;
                        handler.sendEmptyMessage(2);
                    }
                }
            });
            progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Reset on every showing so a cancel from an earlier attempt does not block
                    // updates of the next one.
                    cancelled = false;
                }
            });

			break;

		case DIALOG_NETWORK_ERROR:
			// Only the initial text; onPrepareDialog replaces it with getErrorMessage before each
			// showing.
			String errorMgs;
			if(Common.isEnterpriseProduct())
				errorMgs = getString( R.string.oobe_login_diag_network_err_text);
			else
				errorMgs = getString( R.string.oobe_login_diag_err_text);

            dialog = (new AlertDialog.Builder(this)).setTitle(getString( R.string.oobe_create_diag_err_title))
                    .setMessage(errorMgs)
					.setCancelable(true).setNegativeButton(getString(R.string.ok_button),new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();

			break;

        case 30:
            // ProxyAuthorizationDialog
            dialog = new ProxyAuthorizationDialog(this);
            break;

		case DIALOG_INFO:
            WhatIsUpgradeDialog whatisdialog = new WhatIsUpgradeDialog(this);
            dialog = whatisdialog;
            // Kept so onConfigurationChanged can tell whether it is on screen.
            infoDialog = dialog;

			break;

		case DIALOG_TIMEOUT:
            dialog = (new AlertDialog.Builder(this)).setTitle(getString(R.string.oobe_logintimeout_diag_title))
                            .setMessage(getString(R.string.oobe_reset_create_timeout_diag_err_desc))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();

			// Kept so onPrepareDialog can replace its message.
			timeoutDialog = dialog;
			break;

		case DIALOG_TERMS:
			AlertDialog termsDialog = (new AlertDialog.Builder( this)).setTitle(R.string.settings_header_tos)
					.setMessage(getString( R.string.oobe_create_diag_accept_tos) + "\n" + getString(R.string.terms_of_service_link))
					.setCancelable(false)
					.setPositiveButton(R.string.accept_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Records acceptance, then repeats the create click, which now passes
                            // the check in onClick; declining leaves the flag false.
                            mTermOfServiceAccepted = true;
                            performCreate();
                        }
                    }).setNegativeButton(R.string.Decline_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();

			dialog = termsDialog;
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Detaches the listener so later state changes are no longer posted to this activity's
		// handler.
		progressManager.setListener(null);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);

		switch (id) {
		case DIALOG_NETWORK_ERROR:
			AlertDialog alertDialog = (AlertDialog)dialog;
			alertDialog.setMessage(getErrorMessage());
			break;
        case 30: // ProxyAuthorizationDialog
            // Sets TYPE to 1 in the args before they reach the proxy dialog.
            args.putInt("TYPE", 1);
            ((ProxyAuthorizationDialog) dialog).prepareDialog(args);
            break;
		case DIALOG_INFO:
            WhatIsUpgradeDialog infoDialog = (WhatIsUpgradeDialog) dialog;
            infoDialog.noop();

			break;
		case DIALOG_TIMEOUT:
			// Replaces the default timeout text with the current user's notification text when
			// CloudUserHolder reports one.
			if (com.galsario.remote.cloud.portal.CloudUserHolder.hasNotification()) {
                ((AlertDialog) timeoutDialog).setMessage(com.galsario.remote.cloud.portal.CloudUserHolder.getUser
                        ().getNotification().getInfo().getText());
			}
			break;

		case DIALOG_PROGRESS:
            ProgressDialog2 progressDialog = (ProgressDialog2) dialog;
            progressDialog.resetProgressBar(dialog, args);

            break;
		case DIALOG_TERMS:
			TextView msgView = (TextView)dialog.findViewById(android.R.id.message);
			if (msgView != null) {
				// Makes the terms-of-service link and any other address in the message clickable.
				Linkify.addLinks(msgView, Linkify.ALL);
				msgView.setAutoLinkMask(Linkify.ALL);
			}
			break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Restores acceptance so a recreated activity does not ask for the terms again.
		mTermOfServiceAccepted = state.getBoolean("mTermOfServiceAccepted", false);
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("mTermOfServiceAccepted", mTermOfServiceAccepted);
		super.onSaveInstanceState(outState);
	}

	/*
	 *  Submits the form as if the create button was clicked.
	 */
	public void performCreate()
	{
		// Goes through onClick, so the terms check and sessionId increment apply as for a real
		// click.
		createButton.performClick();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Revalidates whenever a field gains or loses focus.
		validateInputs();
	}
}
