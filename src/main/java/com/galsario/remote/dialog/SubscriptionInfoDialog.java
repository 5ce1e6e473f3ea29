/*
 * Shows a message about the subscription feature with no title bar. Close dismisses the dialog,
 * and OK opens a support web page in a viewer activity and then dismisses.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.galsario.remote.pad.business.R;

public class SubscriptionInfoDialog extends AlertDialog {

  public SubscriptionInfoDialog(Context context) {
    super(context);
    // The context must be an Activity, because the OK handler starts the web page from the owner
    // activity.
    setOwnerActivity((Activity) context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // Called before super.onCreate, since a window feature must be requested before the dialog's
    // content is installed.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setMessage(getContext().getString(R.string.feature_subscription_info));

    setButton(BUTTON_NEGATIVE, getContext().getString(R.string.close_button),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dismiss();
          }
        });
    setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok_button),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://support.example/entries/22456403"));
            // NO_HISTORY drops the page from the back stack; if starting it throws, the error is
            // ignored and the dialog stays open.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
              getOwnerActivity().startActivity(intent);
              dismiss();
            } catch (Exception e) {
            }
          }
        });

    super.onCreate(savedInstanceState);
  }
}
