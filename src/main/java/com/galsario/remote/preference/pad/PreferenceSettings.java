/*
 * A settings screen built on PreferenceActivity that picks one of three header XML resources from
 * the product policy, and accepts a requested fragment only if those same resources name it. On
 * creation it reads a one-shot "showNotification" extra to open the account panel directly. It
 * also registers a receiver for auth-failure broadcasts, which onDestroy unregisters. A received
 * failure message passes through an optional Bundle into showDialog(29). There, onCreateDialog
 * builds a confirm dialog that launches login, and onPrepareDialog fills in its message and title.
 */
package com.galsario.remote.preference.pad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.dialog.ConfirmDialog;
import com.galsario.remote.dialog.PromptDialog;
import com.galsario.remote.ActionBarHelper;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferenceSettings extends PreferenceActivity  {
	private static final Logger logger = LoggerFactory.getLogger("ST-View");

	private boolean showNotification = false;

	/**
	 * The Ste check comes first, so Ste products get the Ste resource whatever isSpecifyIpShown
	 * returns. isHeaderFragment must list these same three resources or their fragments will be
	 * rejected.
	 */
	public void onBuildHeaders(List<Header> target) {
		ProductPolicy advanced_sings = ProductPolicyFactory.getPolicy();
		if (ProductPolicyFactory.isSte()) {
			loadHeadersFromResource(R.xml.preference_headers_settings_hide_specifyip_ste, target);
		} else if (advanced_sings.isSpecifyIpShown()) {
			loadHeadersFromResource(R.xml.preference_headers_settings, target);
		} else { 
			loadHeadersFromResource(R.xml.preference_headers_settings_hide_specifyip, target);
		}	
		
		ViewUtil.applyLayout(this);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The page-transfer flag is set only in single-pane mode, where tapping a header opens a
		// new screen, and it is set before the default click handling runs.
		if(!isMultiPane()) {
			Common.setPageTransfer(true);
		}
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarHelper ab = new ActionBarHelper(this);
		ab.setTitle(R.string.menu_settings);
		ab.setHomeEnabled(true, 0);
		ViewUtil.setMultiPane(isMultiPane());
		// The extra is read only when the intent has no data URI, and the catch absorbs the
		// failure when there are no extras. Removing the extra keeps a later onCreate with the
		// same intent from opening the panel again.
		if (TextUtils.isEmpty(getIntent().getDataString())) {
			try {
				showNotification = getIntent().getExtras().getBoolean("showNotification");
				getIntent().removeExtra("showNotification");
			} catch (Exception ignored) {
			}
		}
		if(showNotification){
			// The account fragment is pushed as its own panel only in single-pane mode. Its class
			// name must pass isValidFragment, which accepts it explicitly.
			if(!ViewUtil.isMultiPane()){
				startPreferencePanel("com.galsario.remote.preference.pad.FragmentGalsarioAccount", null, 0, null, null, 0);
			}
		}
		// Listen for authentication failure broadcasts
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BC_BE_BASE_AUTH_FAILED");
		// The app's own action is not a system broadcast, so API 33+ needs the export flag.
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(authFailedReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(authFailedReceiver, intentFilter);
	}
	
	protected BroadcastReceiver authFailedReceiver = new BroadcastReceiver () {
        @Override
        public void onReceive (Context context, Intent data) {
            // A broadcast without extras is dropped. If the extras lack "Message", the dialog
            // still shows, because a null message only means showAuthFailedDialog passes a null
            // bundle.
            if (data.getAction().equals ("BC_BE_BASE_AUTH_FAILED")) {
                Bundle bd = data.getExtras();
                if (bd != null) {
                	String msg = bd.getString("Message");
                	showAuthFailedDialog(msg);
                }
        	}
        }
    };
	
    @Override
    protected Dialog onCreateDialog (int id, Bundle args) {
        AlertDialog alertDialog = null;
        // Id 27 yields a PromptDialog and id 29 the auth-failure confirm dialog, while any other
        // id returns null. Managed dialogs are built once and reused, so the per-message text
        // belongs in onPrepareDialog, not here.
        switch(id) {
            case 27:
            	alertDialog = new PromptDialog(this, id);
            	break;
            case 29:
            	alertDialog = new ConfirmDialog(this) {
            		@Override
            		public void onClick (DialogInterface dialog, int which) {
            			super.onClick(dialog, which);
            			dialog.dismiss();

            			// After dismissing, the dialog starts login from its owner activity.
            			Common.launchLogin(getOwnerActivity(), true, false);
            		}
            	};
            	break;
            default:
                break;
        }
       
        return alertDialog;
    }
    

    /**
     * Load Dialog Text
     */
    @Override
    protected void onPrepareDialog (int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog (id, dialog, bundle);
        
        switch (id) {
            case 29:
            	// With a null bundle or an empty message, the reused dialog keeps the message from
            	// its creation or from an earlier showing.
            	if (bundle != null) {
                	String msg = bundle.getString("Message");
                	if (!TextUtils.isEmpty(msg))
                		((AlertDialog) dialog).setMessage(msg);
                }    
            	
            	dialog.setTitle(getString(R.string.oobe_login_diag_err_title));
            break;
          default:
                break;
        }
    }       
        
    protected void showAuthFailedDialog(String msg) {
    	Bundle bmsg = null;
        if(!TextUtils.isEmpty(msg)) {
	    	bmsg = new Bundle();
	    	bmsg.putString("Message", msg);
	    }
    	showDialog(29, bmsg);
    }


	public void onResume() {
		// If the user is logged in but offline, login is launched and the Ste auto sign-in check
		// is skipped. When the device is online on Ste, checkAutoSignIn runs instead. Either way
		// super.onResume runs after these calls.
		if(!NetworkHelper.isNetworkConnected(this) && Common.isLoggedIn()) {
			Common.launchLogin(this, false, false);
		}
		else
		{
			if(ProductPolicyFactory.isSte())
			{
				Common.checkAutoSignIn(this);
			}
		}
		super.onResume();
	}
	
	protected void onUserLeaveHint() {
		if( ProductPolicyFactory.isSte())
			Common.setDeferred(true);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so each activity instance registers the
		// receiver once and unregisters it once.
		unregisterReceiver(authFailedReceiver);
	}
	
	/**
	 * called when a menu item is selected.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
            	finish();
            	processed= true;
            	break;
            default:
                break;
        }
        return processed;
    }
	
	/**
	 * Accepts every fragment named by the headers.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return isHeaderFragment(fragmentName);
	}

	/**
	 * Returns false for null. Each call inflates all three header resources, so a fragment named
	 * in any of them is accepted, not only one from the resource currently shown.
	 */
	private boolean isHeaderFragment(String fragmentName) {
		if (fragmentName == null) {
			return false;
		}
		if ("com.galsario.remote.preference.pad.FragmentGalsarioAccount".equals(fragmentName)) {
			return true;
		}
		int[] resources = {
				R.xml.preference_headers_settings_hide_specifyip_ste,
				R.xml.preference_headers_settings,
				R.xml.preference_headers_settings_hide_specifyip };
		for (int res : resources) {
			List<Header> headers = new ArrayList<Header>();
			loadHeadersFromResource(res, headers);
			for (Header header : headers) {
				if (fragmentName.equals(header.fragment)) {
					return true;
				}
			}
		}
		return false;
	}
}
