/*
 * Asks the user for proxy credentials and, when OK is pressed, stores the user name and the
 * encrypted password in app preferences. It then posts PROXY_DIALOG_MESSAGE to the handler behind
 * the host activity's message. onCreateDialog builds the dialog and this follow-up listener.
 * onStart looks up the fields, wires Enter-key navigation and puts the default proxy host in the
 * title. onClick does the save-then-notify step.
 */
package com.galsario.remote.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.galsario.remote.GetMessageInterface;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.security.ValueCipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProxyAuthorizationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    public final static String PROXY_ALERT_TAG = "DIALOG_PROXY_ALERT_TAG";
    /**
     * Message code sent to the host's handler after the credentials are stored; the receiving
     * handler must match on this value.
     */
    public final static int PROXY_DIALOG_MESSAGE = 0x28;

    private EditText userNameField;
    private EditText passwordField;

    /**
     * Set in onCreateDialog and run from onClick only after both credential setters have been
     * called.
     */
    private DialogInterface.OnClickListener clickListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LOG.trace("");
        // Only the positive button reaches this path, because the negative button has its own
        // listener that just dismisses.
        if (which == Dialog.BUTTON_POSITIVE) {
            String encryptedPwd = null;
            AppPreferences appPrefs = new AppPreferences(getActivity().getApplicationContext());
            String username = userNameField.getText().toString();
            String password = passwordField.getText().toString();

            // If getting the cipher or encrypting throws, encryptedPwd stays null and null is
            // stored as the password; the user name is still saved.
            try {
                ValueCipher vCipher = ValueCipher.getInstance(getActivity().getApplicationContext());
                encryptedPwd = vCipher.encrypt(password);
            } catch (Exception e) {
                LOG.error("e.toString()");
            }

            appPrefs.setProxyUsername(username);
            appPrefs.setProxyPassword(encryptedPwd);

            if (null != clickListener)
                clickListener.onClick(dialog, which);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LOG.trace("");
        // The host activity must implement GetMessageInterface or this cast throws. The returned
        // Message is used only for its target handler, which receives a new message with code
        // PROXY_DIALOG_MESSAGE.
        final Message stReqSessionMsg = ((GetMessageInterface) getActivity()).getMessage();
        setClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                stReqSessionMsg.getTarget().obtainMessage(PROXY_DIALOG_MESSAGE).sendToTarget();
            }
        });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.proxy_dialog, null);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setTitle(R.string.proxy_auth_title)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok_button), this)
                .setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        LOG.trace("");
        super.onStart();

        // Looked up after super.onStart has shown the dialog, since the inflated layout is
        // reachable through the dialog's findViewById from then on.
        userNameField = (EditText) getDialog().findViewById(R.id.name_edittext);
        passwordField = (EditText) getDialog().findViewById(R.id.pwd_edittext);

        userNameField.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Action 1 is KeyEvent.ACTION_UP, so focus moves when Enter is released. The
                    // key-down event returns false and is left to default handling.
                    if (1 == event.getAction()) {
                        passwordField.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        passwordField.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down simulates a tap on OK, so the save and notify path in onClick
                // runs just as for a real tap.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    AlertDialog dialog = (AlertDialog) getDialog();
                    return dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
                }
                return false;
            }
        });

        // Proxy information
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();

        String proxyMsg = getString(R.string.proxy_auth_title);
        // With a default host h and port 8080, the title becomes the plain title, a newline, then
        // "h : 8080". With no host, only the plain title is shown.
        if (!TextUtils.isEmpty(host)) {
            proxyMsg += "\n" + host.toString() + ( " : " + port );
        }
        getDialog().setTitle(proxyMsg);
        // Both fields are cleared on every start, so returning to the dialog never shows earlier
        // input.
        userNameField.setText("");
        passwordField.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LOG.trace("");
        super.onViewCreated(view, savedInstanceState);
    }

    private void setClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
    }

}
