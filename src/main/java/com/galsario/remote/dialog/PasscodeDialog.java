/*
 * Asks for a passcode in a text field and hands the typed text back by filling in and sending a
 * Message supplied by the caller. onCreate inflates the layout and registers this class as the
 * listener for both the OK and Cancel buttons. setupFromArguments then adjusts the title, hint and
 * buttons; it needs the dialog to have been created first because it looks up views and buttons.
 * If setReplyMessage has not been called before OK is pressed, the passcode is only stored in the
 * passcode field and nothing is sent.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasscodeDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    /**
     * Holds the last passcode confirmed with OK; it is reset to empty each time onCreate runs.
     */
    private String passcode = "";

    private Message replyMessage;

    public PasscodeDialog(Context context) {
        super(context);
        setOwnerActivity((Activity) context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Expects a non-null Bundle. Its "message" string becomes the title only when non-empty;
     * otherwise the title set in onCreate stays.
     */
    public void setupFromArguments(Bundle in) {

        String title = in.getString("message");
        EditText editor = (EditText) findViewById(R.id.pwd_edittext);
        TextView msg = (TextView) findViewById(R.id.pwd_message);

        ImageView icon = (ImageView) findViewById(ViewUtil.getIdByName("icon"));

        // The icon view is hidden only if the lookup finds it.
        if (icon != null)
            icon.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        editor.setText("");
        editor.setHint("Input your passcode");
        editor.setVisibility(View.VISIBLE);

        msg.setVisibility(View.GONE);

        getButton(BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        getButton(BUTTON_NEGATIVE).setText(R.string.cancel_button);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // Only OK needs handling here. Cancel falls out of the switch, and the AlertDialog
        // dismisses itself after any button click.
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE: {
                EditText editor = (EditText) findViewById(R.id.pwd_edittext);
                // The text is taken untrimmed, and the Message's obj carries it to whatever
                // Handler the Message targets.
                passcode = editor.getText().toString();

                if (replyMessage != null) {
                    replyMessage.obj = passcode;
                    replyMessage.sendToTarget();
                }

            }
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LOG.trace("+");
        passcode = "";
        View contentView = getLayoutInflater().inflate(R.layout.passcode_dialog, null);
        setView(contentView);
        setIcon(R.drawable.ic_dialog_alert_holo_light);

        EditText editor = (EditText) contentView.findViewById(R.id.pwd_edittext);
        editor.addTextChangedListener(new TextWatcher() {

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

        editor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter performs the OK click. performClick returns true when a listener ran,
                // which consumes the key so the field does not handle it too.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                    return getButton(DialogInterface.BUTTON_POSITIVE).performClick();

                return false;
            }
        });

        editor.setTypeface(Typeface.SANS_SERIF);
        editor.setHintTextColor(Color.GRAY);

        setTitle(R.string.app_galsario);
        // Buttons are added before super.onCreate so that the AlertDialog creates them when it
        // builds its layout.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok_button), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);
        super.onCreate(savedInstanceState);

        LOG.trace("-");
    }

    public void setReplyMessage(Message replyMessage) {
        this.replyMessage = replyMessage;
    }
}
