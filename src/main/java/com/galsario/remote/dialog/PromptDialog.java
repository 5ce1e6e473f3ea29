package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galsario.remote.pad.business.R;

/**
 * Tells the user that the network is gone or a new sign-in is needed (dialog id 27). OK closes
 * it and drops it from the activity's managed dialogs, so the next showDialog builds it afresh.
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(final Activity activity, final int dialogId) {
        super(activity);
        // The owner is set so the dialog belongs to the activity that manages it by dialogId.
        setOwnerActivity(activity);
        setTitle(R.string.session_network_title);
        setMessage(activity.getString(R.string.oobe_login_diag_network_err_text));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        // Removing it makes the activity call onCreateDialog again for dialogId on
                        // the next showDialog, instead of reusing this instance.
                        activity.removeDialog(dialogId);
                    }
                });
    }
}
