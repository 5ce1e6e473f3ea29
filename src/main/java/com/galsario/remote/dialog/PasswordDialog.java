/*
 * Shows a password dialog in one of three modes selected by a hint type: entering a connect
 * password, reporting a wrong password, or entering a password in advanced settings with an
 * optional warning. onCreate inflates the layout, caches the views, and installs OK and Cancel
 * with this class as their listener. configure sets visibility and text for the chosen mode and
 * relies on those views and buttons, so it runs after the dialog is created. OK sends message 100
 * with the typed text to the DialogEventHandler passed to configure, and any cancel sends message
 * 105 to the same handler.
 */
package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.DialogEventHandler;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.serverlist.ServerListItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Values of the "hintType" argument that configure recognises. The two advanced values differ
     * only in whether the warning is shown.
     */
    public static final int HINT_CONNECT_PASSWORD = 1;
    public static final int HINT_WRONG_PASSWORD = 2;
    public static final int HINT_ADVANCED = 3;
    public static final int HINT_ADVANCED_WARNING = 4;

    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    private TextView titleText;
    private TextView hintText;
    private EditText passwordEdit;
    private TextView warningText;
    private DialogEventHandler handler;
    private TextView panelName;

    public PasswordDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * With null arguments the hint type stays -1, which matches no case. Only the password field
     * is then cleared, and everything else keeps its earlier state.
     */
    public void configure(Bundle arguments, DialogEventHandler handler) {

        this.handler = handler;
        ServerListItem item = null;
        int hintType = -1;

        if (null != arguments) {

            hintType = arguments.getInt("hintType");
            item = (ServerListItem) arguments.getSerializable(ServerListItem.class.getSimpleName());
        }

        if (null != item) {
            try {
                // Exceptions from reading the server name are printed and ignored, leaving the
                // previous panel title.
                panelName.setText(item.getServer().getMacName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The field is cleared on every call so that a password from an earlier prompt is not
        // reused.
        passwordEdit.setText("");

        switch (hintType) {
            case HINT_CONNECT_PASSWORD:   // connect password
            {
                panelName.setVisibility(View.VISIBLE);
                // Connect-password mode picks its title by product type.
                if (ProductPolicy.ProductPolicyFactory.isSte()) {
                    titleText.setText(R.string.connect_pwd_ste);
                } else {
                    titleText.setText(R.string.connect_pwd);
                }

                passwordEdit.setHint(R.string.email_pwd_hint);
                passwordEdit.setVisibility(View.VISIBLE);

                hintText.setVisibility(View.GONE);
                warningText.setVisibility(View.GONE);

                getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cancel_button);
            }
            break;

            case HINT_WRONG_PASSWORD:   // wrong password
            {
                panelName.setVisibility(View.GONE);

                titleText.setText(R.string.connect_pwd_wrong_tilte);

                // Wrong-password mode only informs: the input and OK are hidden. The negative
                // button, relabelled OK, is the only way out; it cancels the dialog and so sends
                // message 105.
                passwordEdit.setVisibility(View.GONE);

                hintText.setText(R.string.connect_pwd_wrong_msg);
                hintText.setVisibility(View.VISIBLE);
                warningText.setVisibility(View.GONE);

                getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.ok_button);
            }
            break;

            case HINT_ADVANCED:   // advanced settings
            case HINT_ADVANCED_WARNING:   // advanced settings with warning
            {
                panelName.setVisibility(View.VISIBLE);

                titleText.setText(R.string.connect_pwd_adv);

                passwordEdit.setHint(R.string.password);
                passwordEdit.setVisibility(View.VISIBLE);

                hintText.setText(R.string.connect_pwd_adv_hint);
                hintText.setVisibility(View.VISIBLE);

                // Example: hint type 4 shows the warning and 3 hides it; everything else in the
                // two modes is the same.
                if (HINT_ADVANCED_WARNING == hintType)
                    warningText.setVisibility(View.VISIBLE);
                else
                    warningText.setVisibility(View.GONE);

                getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cancel_button);
            }
            break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (handler != null) {
                    Message m = handler.obtainMessage(100,
                            passwordEdit.getText().toString());
                    handler.sendMessage(m);
                }
                dismiss();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Cancelling triggers the cancel listener below, so the negative button also
                // reports message 105.
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.password_dialog, null);
        setView(contentView);

        panelName = (TextView) contentView.findViewById(R.id.pannel_name);
        titleText = (TextView) contentView.findViewById(R.id.pannel_title);
        hintText = (TextView) contentView.findViewById(R.id.pwd_hints);

        passwordEdit = (EditText) contentView.findViewById(R.id.pwd_edittext);
        warningText = (TextView) contentView.findViewById(R.id.warning_msg);
        warningText.setVisibility(View.GONE);

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter performs the OK click, and the key is consumed when a click listener ran.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                    return getButton(DialogInterface.BUTTON_POSITIVE).performClick();

                return false;
            }
        });

        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.setHintTextColor(Color.GRAY);

        // Both buttons are added before super.onCreate, which is where AlertDialog creates them.
        // getButton in configure returns them only after that.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok_button), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.obtainMessage(105).sendToTarget();
            }
        });
        super.onCreate(savedInstanceState);
    }
}
