/*
 * Alert offering a retry after a billing failure. Its OK and Cancel buttons are both routed to the
 * dialog's own onClick.
 */
package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.pad.business.R;

public class BillingFailureDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public BillingFailureDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// OK just dismisses, while Cancel calls cancel(), which also fires any OnCancelListener
		// set on the dialog, so a caller can tell the two choices apart.
		switch (arg1) {
		case DialogInterface.BUTTON_POSITIVE:
			dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			cancel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content is set before super.onCreate, which builds the alert's layout from these
		// settings.
		setTitle(R.string.billing_failure_title);
		setIcon(R.drawable.ic_dialog_alert_holo_light);
		setMessage(getContext().getString(R.string.billing_failure_try_again));
		setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok_button), this);
		setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);
		setCanceledOnTouchOutside(true);

		super.onCreate(savedInstanceState);
	}
}
