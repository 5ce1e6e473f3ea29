/*
 * Collects an OS user name, password, optional domain and a save-credential choice for a server
 * entry. It reports them through a DialogEventHandler as message 103, or sends message 105 when
 * the dialog is cancelled. onCreate inflates the layout, caches its views, and wires the domain
 * toggle, Enter-key navigation and the custom OK and cancel buttons. populate then fills the
 * fields from a ServerListItem and a hint type, so it depends on onCreate having run first. The
 * handler passed to populate is the one that both onClick and the cancel listener use.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.DialogEventHandler;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.serverlist.ServerListItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CredentialDialog extends android.app.AlertDialog implements View.OnClickListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    private EditText userEdit;
    private EditText passwordEdit;
    private EditText domainEdit;
    private View domainContainer;

    private Button positiveButton;
    private Button negativeButton;
    private View panelContent;
    private TextView panelName;
    private CompoundButton saveSwitch;
    private CompoundButton domainSwitch;

    private TextView warningText;
    private DialogEventHandler handler;

    public CredentialDialog(Context context) {
        super(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the int under "hintType" and the ServerListItem stored under its simple class name.
     * With no arguments the hint type stays -1, the item stays null, and every field is cleared.
     */
    public void populate(Bundle arguments, DialogEventHandler handler) {
        this.handler = handler;
        ServerListItem item = null;
        int hintType = -1;
        if (null != arguments) {
            hintType = arguments.getInt("hintType");
            item = (ServerListItem) arguments.getSerializable(ServerListItem.class.getSimpleName());
        }

        if (item != null) {
            userEdit.setText(item.getOsAcct());
            passwordEdit.setText(item.getOsPwd());
            domainEdit.setText(item.getOsDomain());

            if (saveSwitch != null) {
                saveSwitch.setChecked(item.getSaveOsc());
                // This runs after the domain text is set. An empty domain unchecks the switch,
                // whose listener hides the container and clears the already-empty field. A
                // non-empty domain checks the switch and shows the container.
                domainSwitch.setChecked(!TextUtils.isEmpty(item.getOsDomain()));
            }

            // Focus goes to the first empty field, user before password. When both are filled,
            // focus is left where it was.
            if (userEdit.getText().toString().trim().isEmpty()) {
                userEdit.requestFocus();
            } else if (passwordEdit.getText().toString().trim().isEmpty()) {
                passwordEdit.requestFocus();
            }

            // Any exception from reading the server name is printed and swallowed, leaving the
            // previous panel title in place.
            try {
                panelName.setText(item.getServer().getMacName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            userEdit.requestFocus();

            userEdit.setText("");
            passwordEdit.setText("");
            domainEdit.setText("");
            if (saveSwitch != null) {
                saveSwitch.setChecked(false);
                domainSwitch.setChecked(false);
            }
        }

        // hint type 13: the previous logon failed
        if (hintType != 13) {
            warningText.setVisibility(View.GONE);
        } else {
            warningText.setVisibility(View.VISIBLE);
            // A failed logon wipes the prefilled password and puts focus there, overriding the
            // focus chosen above.
            passwordEdit.setText("");
            passwordEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {

        // The soft keyboard is hidden before either button acts, so it does not stay on screen
        // after the dialog closes.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        switch (v.getId()) {

            case R.id.buttonNegative:
                cancel();
                break;

            case R.id.buttonPositive:
                // All three values are trimmed, so a password with leading or trailing spaces is
                // sent without them.
                String user = userEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                String domain = domainEdit.getText().toString().trim();

                if (handler != null) {
                    Message msg = handler.obtainMessage(103);
                    Bundle data = new Bundle();

                    data.putString("User", user);
                    data.putString("Password", password);
                    data.putString("Domain", domain);
                    data.putBoolean("SaveCredential", saveSwitch.isChecked());

                    msg.setData(data);
                    msg.sendToTarget();
                    // The dialog closes only when a handler is present. Without one, OK sends
                    // nothing and the dialog stays open.
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature and setView run before super.onCreate, because AlertDialog builds
        // its window content there.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = getLayoutInflater().inflate(R.layout.password_osc_dialog, null);
        setView(contentView);


        panelContent = contentView.findViewById(R.id.pannel_content);

        panelName = (TextView) contentView.findViewById(R.id.pannel_name);

        userEdit = (EditText) contentView.findViewById(R.id.user_text);
        passwordEdit = (EditText) contentView.findViewById(R.id.password_text);
        domainEdit = (EditText) contentView.findViewById(R.id.domain_text);
        domainContainer = contentView.findViewById(R.id.domain_container);


        warningText = (TextView) contentView.findViewById(R.id.warning_msg);
        warningText.setVisibility(View.GONE);

        saveSwitch = (CompoundButton) contentView.findViewById(R.id.save_switch);
        if (saveSwitch != null) {
            saveSwitch.setChecked(false);
        }

        domainSwitch = (CompoundButton) contentView.findViewById(R.id.domain_switch);
        domainSwitch.setChecked(false);

        domainContainer.setVisibility(View.GONE);

        if (domainSwitch != null) {
            domainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking clears the domain so that a value in the hidden field is not
                    // submitted with the credentials.
                    domainContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                    if (!isChecked) {
                        domainEdit.setText("");
                    }
                }
            });

            domainSwitch.setChecked(false);
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        userEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        domainEdit.addTextChangedListener(textWatcher);

        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter in the password field moves to the domain field when it is showing,
                    // and otherwise submits. Returning false lets the key event continue to
                    // default handling.
                    if(domainContainer.isShown()) {
                        domainEdit.requestFocus();
                    } else {
                        positiveButton.performClick();
                    }
                }
                return false;
            }
        });

        domainEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    positiveButton.performClick();
                }
                return false;
            }
        });

        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.setHintTextColor(Color.GRAY);

        positiveButton = (Button) contentView.findViewById(R.id.buttonPositive);
        negativeButton = (Button) contentView.findViewById(R.id.buttonNegative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling, through the cancel button or the back key, reports message 105 to
                // the handler.
                handler.obtainMessage(105).sendToTarget();
            }
        });

        super.onCreate(savedInstanceState);
    }
}
