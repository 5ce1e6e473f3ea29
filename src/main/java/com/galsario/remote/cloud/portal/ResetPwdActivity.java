/*
 * Lets the user request a password reset by email: the address field is checked as the user types,
 * and send is enabled only for a non-empty valid address. Clicking send checks connectivity, shows
 * a progress dialog and starts a reset task from the shared FulongContext. The task reports to
 * onResult, which posts to the handler to swap the progress dialog for a timeout, wrong-account or
 * proxy dialog, or to finish with result 1 or -1. Dialogs use the managed showDialog mechanism, so
 * each id is built once in onCreateDialog and re-prepared in onPrepareDialog on every show.
 */
package com.galsario.remote.cloud.portal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.dialog.ProgressDialog2;
import com.galsario.remote.dialog.ProxyAuthorizationDialog;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StPattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetPwdActivity extends AppCompatActivity implements
        View.OnClickListener, View.OnFocusChangeListener, CloudAccessTask.CaTaskStatusListener {

    private LinearLayout contentPanel;
    private Button sendButton;
    private EditText emailText;
    private TextView titleView;

    /**
     * Managed dialog ids; the proxy dialog uses id 30, which has no named constant here.
     */
    private static final int DIALOG_PROGRESS = 0;
    private static final int DIALOG_TIMEOUT = 1;
    private static final int DIALOG_WRONG_ACCOUNT = 2;
    private static final int DIALOG_NETWORK_ERROR = 3;

    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

    /**
     * Static, so it is shared by every instance of this activity; assigned in onCreate.
     */
    private static FulongContext fulongContext;
    /**
     * Created in onCreate; task results and the delayed re-check are posted here so view and
     * dialog work runs on that thread.
     */
    private Handler handler = null;
    /**
     * Set only when the timeout dialog is built, so onPrepareDialog can change that dialog's
     * message.
     */
    private Dialog currentDialog = null;
    /**
     * Address captured when send is clicked and passed to the reset task.
     */
    private String email;

    /**
     * Spans the whole message in red, so the field's error popup shows red text.
     */
    private void showEmailError(EditText editText, String errorStr) {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorStr);
        ssbuilder.setSpan(fgcspan, 0, errorStr.length(), 0);
        editText.setError(ssbuilder);
    }

    private void clearEmailError(EditText editText) {
        editText.setError(null);
    }

    /**
     * dismissDialog throws if the progress dialog was never shown, so that is swallowed. The
     * result is 1 on success and -1 otherwise; back navigation sets RESULT_CANCELED instead.
     */
    private void finishWithResult(boolean resetOK) {
        try {
            dismissDialog(DIALOG_PROGRESS);
        } catch (Exception ignored) {
        }
        setResult(resetOK ? 1 : -1);
        finish();
    }

    private void initViews() {
        titleView = findViewById(R.id.pannel_title);
        contentPanel = findViewById(R.id.pannel_content);

        // Inflated without a parent, then added so it fills the panel on both axes.
        LinearLayout resetView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.account_content_reset_pwd, null);

        // Content Panel.
        contentPanel.addView(resetView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fill elements
        emailText = findViewById(R.id.email_text);

        sendButton = findViewById(R.id.send_btn);
    }

    private void setupListeners() {

        titleView.setText(R.string.reset_pwd_title);

        sendButton.setOnClickListener(this);
        // Send stays disabled and unclickable until refreshSendState accepts the address.
        sendButton.setEnabled(false);
        sendButton.setClickable(false);
        emailText.setOnFocusChangeListener(this);
        emailText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter, on key release, clicks send if it is clickable and otherwise keeps focus
                // in the field; any other key release re-validates. Returning false leaves the key
                // to default handling.
                if (v.getId() == R.id.email_text && keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (sendButton.isClickable()) {
                        sendButton.performClick();
                    } else {
                        emailText.requestFocus();
                    }
                } else if (KeyEvent.ACTION_UP == event.getAction()) {
                    refreshSendState();
                }
                return false;
            }
        });
        emailText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validates now and queues one more check 250 ms later; each edit queues its own
                // delayed run.
                refreshSendState();
                handler.postDelayed(refreshRunnable, 250);
            }
        });
    }

    private void startResetTask() {
        // The default API address is applied to the shared context before the task is created with
        // the captured email; this activity is the listener, so results arrive in onResult.
        LoginManager.applyDefaultApiAddress(fulongContext);
        CloudAccessTask task = fulongContext.createTask(CloudTaskFactory.TASK_RESET_PASSWORD, email);
        task.setStatusListener(this);
        task.start();
    }

    /**
     * Three cases: non-empty invalid text shows the red hint and disables send; empty text clears
     * the error and disables send; anything else clears the error and enables send. The local
     * email shadows the field, so validating never changes the address that gets sent.
     */
    protected void refreshSendState() {
        String email = emailText.getText().toString();
        if (!StPattern.isValidEmail(email) && email.length() > 0) {
            showEmailError(emailText, getString(R.string.create_hint_email_addr));
            sendButton.setEnabled(false);
            sendButton.setClickable(false);
        } else if (0 == email.length()) {
            clearEmailError(emailText);
            sendButton.setEnabled(false);
            sendButton.setClickable(false);
        } else {
            clearEmailError(emailText);
            sendButton.setEnabled(true);
            sendButton.setClickable(true);
        }
    }

    @Override
    public void onResult(CloudAccessTask task, final CloudAccessTask.TaskResult result) {
        // A null result is ignored, which leaves the progress dialog showing. Every branch posts
        // its UI work to handler instead of touching views here.
        if (result == null) return;
        final int taskState = result.taskState;
        // State 5 opens proxy dialog 30 only when a proxy is enabled; without one, state 5 drops
        // to the last branch and finishes with -1.
        if (5 == taskState && Common.isProxyEnabled()) {
            LOG.debug("proxy-settings");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissDialog(DIALOG_PROGRESS);
                    } catch (Exception ignored) {
                    }
                    final Bundle bundle = new Bundle();
                    // onPrepareDialog overwrites this TYPE with 6 before the dialog reads the
                    // bundle.
                    bundle.putInt("TYPE", 1);
                    showDialog(30, bundle);
                }
            });
        } else if (8 == taskState || 6 == taskState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissDialog(DIALOG_PROGRESS);
                    } catch (Exception ignored) {
                    }
                    showDialog(DIALOG_TIMEOUT);
                }
            });
        } else if (2 == taskState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissDialog(DIALOG_PROGRESS);
                    } catch (Exception ignored) {
                    }
                    showDialog(DIALOG_WRONG_ACCOUNT);
                }
            });
        } else {
            // Any other state finishes the activity: state 1 gives result 1 and every other state
            // gives -1.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(1 == result.taskState);
                }
            });
        }

    }

    /**
     * Nothing to do here; all handling happens in onResult.
     */
    @Override
    public void onFinished(CloudAccessTask task) {
    }

    @Override
    public void onBackPressed() {
        // Set explicitly so the caller can tell back navigation apart from the 1 or -1 given by
        // finishWithResult.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Hides the soft keyboard for any clicked view before acting on its id.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        int viewId = v.getId();
        if (viewId == R.id.send_btn) {
            email = emailText.getText().toString();
            // With no connection, no task starts and only the network error dialog appears.
            // Otherwise the progress dialog is shown first, so that onResult has one to dismiss.
            boolean isNetworkConnected = NetworkHelper.isNetworkConnected(getApplicationContext());
            if (isNetworkConnected) {
                showDialog(DIALOG_PROGRESS);
                startResetTask();
            } else {
                showDialog(DIALOG_NETWORK_ERROR);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the frame's panel, not the contentPanel field, and switches its background between
        // portrait and landscape.
        LinearLayout contentPanel = findViewById(R.id.frame_content_panel);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentPanel
                    .setBackgroundResource(R.drawable.oobe_pannel_bg);
        } else {
            contentPanel
                    .setBackgroundResource(R.drawable.oobe_pannel_bg_l);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Listeners are attached before fulongContext and handler are assigned; both must be set
        // before any task starts or any delayed check is posted.
        AccountFrameBinding binding = AccountFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle(R.string.reset_pwd_title);
        }

        // Views.
        initViews();

        // Listeners.
        setupListeners();

        fulongContext = FulongContext.getInstance(getApplicationContext());

        handler = new Handler();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        AlertDialog alertDialog = null;
        Context context = ResetPwdActivity.this;
        // An unknown id returns null.
        switch (id) {
            case DIALOG_PROGRESS: {
                ProgressDialog2 progressDialog = new ProgressDialog2(ResetPwdActivity.this);
                progressDialog.setMessage(getString(R.string.reset_pwd_diag_title));
                progressDialog.setIndeterminate(true);
                // Not cancelable, so it stays until a posted result or finishWithResult dismisses
                // it.
                progressDialog.setCancelable(false);
                alertDialog = progressDialog;

            }
            break;
            case DIALOG_TIMEOUT: {
                alertDialog = new AlertDialog.Builder(context)
                        .setTitle(
                                getString(R.string.oobe_logintimeout_diag_title))
                        .setMessage(
                                getString(R.string.oobe_reset_create_timeout_diag_err_desc))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .create();
                // Kept so onPrepareDialog can replace the message each time the timeout dialog is
                // shown.
                currentDialog = alertDialog;
            }
            break;

            case DIALOG_WRONG_ACCOUNT: {
                alertDialog = new AlertDialog.Builder(context)
                        .setTitle(
                                getString(R.string.oobe_reset_dialog_wrong_account))
                        .setMessage(
                                getString(R.string.oobe_reset_dialog_wrong_account_desc))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .create();
            }
            break;
            case DIALOG_NETWORK_ERROR: {
                // The message resource is chosen by Common.isEnterpriseProduct().
                int msgID = Common.isEnterpriseProduct() ? R.string.oobe_login_diag_network_err_text : R.string.oobe_login_diag_err_text;
                alertDialog = new AlertDialog.Builder(context)
                        .setTitle(
                                getString(R.string.oobe_logintimeout_diag_title))
                        .setMessage(
                                getString(msgID))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    // Left empty; the AlertDialog already closes itself when the
                                    // button is pressed.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }
                        )
                        .create();
            }
            break;
            case 30: {
                // Its content is set from the bundle in onPrepareDialog.
                alertDialog = new ProxyAuthorizationDialog(context);
            }
        }
        return alertDialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like back, including the RESULT_CANCELED result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
            // Resets the progress bar from args each time the dialog is shown again.
            case DIALOG_PROGRESS:
                ((ProgressDialog2) dialog).resetProgressBar(dialog, args);
                break;
            case DIALOG_TIMEOUT:
                // If the held user has a notification, its info text replaces the timeout message;
                // otherwise the last message set is kept.
                if (CloudUserHolder.hasNotification()) {
                    ((AlertDialog) currentDialog).setMessage(CloudUserHolder.getUser().getNotification().getInfo().getText());
                }
                break;
            // Forces TYPE 6 into the bundle that came from showDialog before the proxy dialog
            // reads it.
            case 30:
                args.putInt("TYPE", 6);
                ((ProxyAuthorizationDialog) dialog).prepareDialog(args);
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Re-validates both when focus is gained and when it is lost.
        this.refreshSendState();
    }

    /**
     * Delayed re-check queued by the text watcher.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshSendState();
        }
    };

    /**
     * Runs the same send path as a tap, with its connectivity check and dialogs.
     */
    public void performSend() {
        sendButton.performClick();
    }
}
