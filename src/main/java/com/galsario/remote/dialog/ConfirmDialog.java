package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galsario.remote.pad.business.R;

/**
 * An error notice with one OK button, such as the authentication-failed dialog (id 29). The
 * owning activity replaces the message in onPrepareDialog; subclasses override onClick to act on
 * OK and call super, which dismisses the dialog.
 */
public class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public ConfirmDialog(Context context) {
        super(context);
        setTitle(R.string.oobe_login_diag_err_title);
        // A message must be set before the dialog is built, or later setMessage calls show nothing.
        setMessage(context.getString(R.string.oobe_login_diag_err_text));
        // Not cancellable: Back does not close it, so closing goes through OK and onClick.
        setCancelable(false);
        // The dialog is its own listener, so OK reaches onClick and any override of it.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok_button), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }
}
