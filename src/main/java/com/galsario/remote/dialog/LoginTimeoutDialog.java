/*
 * Cancel-disabled alert reporting that cloud access timed out, with a logout button as its only
 * button. The constructor records the owner activity from the context, which must therefore be an
 * Activity, and onCreate uses that activity to format the Ste title with the center name.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginTimeoutDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    public LoginTimeoutDialog(Context context) {
        super(context);
        setOwnerActivity((Activity) context);
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            setTitle(String.format(getOwnerActivity().getString(R.string.cloud_access_timeout_title), getOwnerActivity().getString(R.string.galsario_center)));
        } else {
            setTitle(R.string.oobe_logintimeout_diag_title);
        }
        
        setMessage(getContext().getString(R.string.api_err_diag_desc));
        setCancelable(false);
        // The button's handler is this dialog's onClick, which adds nothing, so a press only
        // closes the dialog, as AlertDialog buttons do by default.
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.oobe_logout_button), this);
        super.onCreate(savedInstanceState);
    }

}
