/*
 * Shows one of five alert dialogs picked from the options menu. On API 11 and above, onCreate sets
 * up the action bar and onCreateOptionsMenu inflates the menu items. A menu choice calls
 * showDialog with an id, and the framework then calls onCreateDialog with that id to build the
 * dialog. The positive button of the first dialog opens this package's store listing and finishes
 * the activity; every other button has an empty listener, so clicking it only dismisses its
 * dialog.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galsario.remote.ActionBarHelper;
import com.galsario.remote.pad.business.R;

public class MultiLingualDialogTestActivity extends Activity {

	/**
	 * Ids passed to showDialog by onOptionsItemSelected and matched in onCreateDialog; they only
	 * need to be distinct from one another.
	 */
	private static final int DIALOG_CRACKED_WARN = 1;
	private static final int DIALOG_FREE_TRIAL_SUCCESS = 2;
	private static final int DIALOG_FREE_TRIAL_PROMOTE = 3;
	private static final int DIALOG_SEND_LOG_FAILED = 4;
	private static final int DIALOG_SUBSCRIPTION_UPGRADE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      //if sdk >= 11(honeycomb), set up the Action Bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			
			// Below API 11 nothing is set up here, and onCreateOptionsMenu inflates no items, so
			// no dialog can be opened from the menu there.
			ActionBarHelper actionBarHelper = new ActionBarHelper(this);
			actionBarHelper.setHomeAsUpEnabled(false);
			actionBarHelper.setupActionBar(this);
			
		}
		
	}


	/**
	 * Managed-dialog callback: the framework calls it the first time showDialog is used with an id
	 * and keeps the returned dialog for later shows of that id. An id not listed falls to default
	 * and yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		AlertDialog dialog = null;
		switch (id) {
		case DIALOG_CRACKED_WARN:
			// The cracked_warn_desc resource is used as a String.format pattern, so each
			// translation must keep a placeholder for the store name passed here.
			String cracked_warn_desc = String.format(
					getString(R.string.cracked_warn_desc), "Google Play");

			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.cracked_warn_header)
					.setMessage(cracked_warn_desc)
					.setPositiveButton(R.string.cracked_warn_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Go to Google Play to download the official
									// app
									Intent market = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("market://details?id="
															+ getPackageName()));
									market.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									startActivity(market);
									finish();
								}
							})
					.setNegativeButton(R.string.cracked_warn_cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case DIALOG_FREE_TRIAL_SUCCESS:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.free_trial_succ_title)
					.setMessage(R.string.free_trial_succ_content)
					.setPositiveButton(R.string.ok_button,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case DIALOG_FREE_TRIAL_PROMOTE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.free_trial_title)
					.setMessage(R.string.free_trial_share_content)
					
					.setPositiveButton(R.string.share_yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							})
					.setNegativeButton(R.string.cancel_button,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
			
		case DIALOG_SEND_LOG_FAILED:
			dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.app_galsario)                    
            .setMessage(R.string.send_log_failed)
            .setIcon(R.drawable.ic_dialog_alert_holo_light)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int whichButton) {            
               }
            }).create();
			
			break;

		case DIALOG_SUBSCRIPTION_UPGRADE:
			// This dialog's only button is set as the negative button; its empty listener leaves
			// just the default dismiss.
			dialog = new AlertDialog.Builder(this)
			.setTitle("")
			.setMessage(R.string.feature_subscription_upgrade_info)
			.setNegativeButton(R.string.ok_button,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							//nop
						}
					}).create();

			break;
		default:

		}

		return dialog;

	}

	/**
	 * Home finishes the activity and each other listed item shows its dialog. False is returned
	 * only for item ids not listed, so normal menu processing continues for them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_crack:
			showDialog(DIALOG_CRACKED_WARN);
			break;		
		case R.id.menu_freetrial_succ:
			showDialog(DIALOG_FREE_TRIAL_SUCCESS);
			break;
		case R.id.menu_freetrial_promote:
			showDialog(DIALOG_FREE_TRIAL_PROMOTE);
			break;
		case R.id.menu_sendlog_failed:
			showDialog(DIALOG_SEND_LOG_FAILED);
			break;	
		case R.id.menu_pp1_upgrade:
			showDialog(DIALOG_SUBSCRIPTION_UPGRADE);
			break;	
		default:
			handled = false;
		}
		return handled;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are inflated only on API 11 and above, matching the action bar setup in onCreate;
		// returning true still lets the empty menu show on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.generic_dialog_test_menu, menu);
		}
		return true;
	}


}
