/*
 * Login error alert whose text depends on Common.isEnterpriseProduct. Enterprise builds show a
 * network error message and a title formatted with the center name, while other builds show the
 * generic login error and the timeout title. Its single OK button dismisses it, and it can also be
 * cancelled.
 */
package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;

public class LoginErrorDialog extends AlertDialog {
	private int errorCode = 0;
	
	public LoginErrorDialog(Context context, int errorCode) {
		super(context);
		this.errorCode = errorCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int msgId = R.string.oobe_login_diag_err_text;
		
		if (Common.isEnterpriseProduct())
			msgId = R.string.oobe_login_diag_network_err_text;
		
		if (Common.isEnterpriseProduct()) {
			// The title is formatted through getOwnerActivity(), so the owner activity must be set
			// before the dialog is shown on enterprise products.
			setTitle(String.format(getOwnerActivity().getString(R.string.cloud_access_timeout_title), getOwnerActivity().getString(R.string.galsario_center)));
		} else {
			setTitle(R.string.oobe_logintimeout_diag_title);
		}
		
		setMessage(getContext().getString(msgId));
		setCancelable(true);
		setButton(BUTTON_NEGATIVE, getContext().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		super.onCreate(savedInstanceState);
	}
	
}
