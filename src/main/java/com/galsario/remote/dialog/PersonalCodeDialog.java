/*
 * Asks for a personal code for a server entry and reports it to a DialogEventHandler as message
 * 104, or sends message 105 when cancelled. onCreate inflates a title-less layout with its own OK
 * and cancel buttons and makes Enter trigger OK. configure sets the panel title from a
 * ServerListItem, decides whether the rejection warning shows, and clears the input. configure
 * must run after onCreate because it uses the cached views. The handler stored by configure is the
 * one used by both onClick and the cancel listener.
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
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.DialogEventHandler;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.serverlist.ServerListItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersonalCodeDialog extends android.app.AlertDialog implements View.OnClickListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    private EditText codeEdit;

    private Button positiveButton;
    private Button negativeButton;
    private TextView panelName;

    private TextView warningText;
    private DialogEventHandler handler;

    public PersonalCodeDialog(Context context) {
        super(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Reads "hintType" and the ServerListItem stored under its simple class name. With null
     * arguments the hint is -1 and the warning stays hidden.
     */
    public void configure(Bundle arguments, DialogEventHandler handler) {
        this.handler = handler;
        ServerListItem item = null;
        int hintType = -1;
        if (null != arguments) {
            hintType = arguments.getInt("hintType");
            item = (ServerListItem) arguments.getSerializable(ServerListItem.class.getSimpleName());
        }

        if (item != null) {

            try {
                panelName.setText(item.getServer().getMacName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // hint type 13: the previous personal code was rejected
        if (hintType != 13) {
            warningText.setVisibility(View.GONE);
        } else {
            // The warning depends on the stored code. An item whose personal code is null or
            // zero-length hides it, while a missing item leaves hasCode true and shows it.
            // Example: hint 13 with an empty byte array hides the warning; hint 13 with no item
            // shows it.
            boolean hasCode = true;
            if (null != item) {

                byte[] code = item.getPersonalCode();

                if (null == code || code.length == 0)
                    hasCode = false;
            }

            warningText.setVisibility(hasCode ? View.VISIBLE : View.GONE);
        }

        // Cleared on every call so that a previously typed code is not submitted again.
        codeEdit.setText("");
    }

    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        switch (v.getId()) {

            case R.id.buttonNegative:
                cancel();
                break;

            case R.id.buttonPositive:
                // The code is trimmed before sending, and the dialog is dismissed whether or not a
                // handler is set.
                String code = codeEdit.getText().toString().trim();

                if (handler != null) {
                    Message m = handler.obtainMessage(104, code);
                    handler.sendMessage(m);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and view must be set before super.onCreate, where the AlertDialog
        // builds its content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = getLayoutInflater().inflate(R.layout.password_psc_dialog, null);
        setView(contentView);

        panelName = (TextView) contentView.findViewById(R.id.pannel_name);

        codeEdit = (EditText) contentView.findViewById(R.id.personalcode_text);
        warningText = (TextView) contentView.findViewById(R.id.warning_msg);
        warningText.setVisibility(View.GONE);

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

        codeEdit.addTextChangedListener(textWatcher);

        codeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter submits through the OK button; returning false still lets the field see
                // the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    positiveButton.performClick();
                }
                return false;
            }
        });

        codeEdit.setTypeface(Typeface.SANS_SERIF);
        codeEdit.setHintTextColor(Color.GRAY);

        positiveButton = (Button) contentView.findViewById(R.id.buttonPositive);
        negativeButton = (Button) contentView.findViewById(R.id.buttonNegative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The cancel button and the back key both end up here, reporting message 105.
                handler.obtainMessage(105).sendToTarget();
            }
        });

        super.onCreate(savedInstanceState);
    }
}
