/*
 * Shows the signed-in cloud account in a settings page and keeps its login status in step with a
 * shared LoginManager. onActivityCreated looks up the views in the host activity, fills them from
 * FulongContext and wires the buttons and links. While the fragment is started, login state
 * changes reach loginStateListener, which posts a StateRunnable to the UI thread to update the
 * status text, the reconnect controls and the notification hint. The product policy decides which
 * rows, links and controls are shown.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.serverlist.ServerProbe;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentGalsarioAccount extends Fragment {

    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

    private EditText emailText;
    private EditText passwordText;
    private TextView logStatusText;
    private Button reconnectButton;
    private ProgressBar reconnectProgressBar;
    private Button signOutButton;

    private LinearLayout featureShopLink;
    private LinearLayout accountInfoLink;
    private TextView clearAllOscLink;

    /**
     * Only looked up when the product is STE, so it stays null otherwise; initContent checks for
     * null before hiding it.
     */
    private TableRow scUrlSteRow = null;
    private EditText scUrlText = null;

    /**
     * Static, so every instance shares it; it is reassigned in onActivityCreated, which Android
     * runs before onStart, so onStart and onStop always find it set.
     */
    private static LoginManager accountLoginManager;
    private static final String CLEAR_ALL_DIALOG_TAG = "DIALOG_TAG_CLEARALL";

    private LoginManager.LoginObserver loginStateListener = new LoginManager.LoginObserver(true) {
        @Override
        protected void onLoginStateChanged(LoginManager.CloudLoginState host, STLoginState.State state) {
            LOG.trace("state:" + state);
            // StateRunnable touches views, so the state change is moved onto the UI thread rather
            // than handled in the callback.
            getActivity().runOnUiThread(new StateRunnable(state));
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The application context is passed so the manager holds no reference to this activity.
        accountLoginManager = LoginManager.getInstance(getActivity().getApplicationContext());

        // On tablets the title is left unchanged; on handsets the STE product gets its own title
        // string.
        if (!ViewUtil.isTablet()) {
            ActionBar actionBar = getActivity().getActionBar();

            if (ProductPolicyFactory.isSte()) {
                actionBar.setTitle(R.string.settings_header_galsario_account_ste);
            } else {
                actionBar.setTitle(R.string.settings_header_galsario_account);
            }
        }

        initViews();
        initContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would return the container instead.
        View view = inflater.inflate(R.layout.settings_galsario_account, container, false/*required*/);
        ViewUtil.applyLayout(view, getActivity());
        return view;
    }

    /**
     * Views are found through the activity, not the fragment's own view, which works only because
     * onActivityCreated runs after onCreateView has attached the layout.
     */
    private void initViews() {
        emailText = (EditText) getActivity().findViewById(R.id.email_text);
        passwordText = (EditText) getActivity().findViewById(R.id.password_text);
        logStatusText = (TextView) getActivity().findViewById(R.id.log_stat);
        reconnectButton = (Button) getActivity().findViewById(R.id.reconnect_button);
        reconnectProgressBar = (ProgressBar) getActivity().findViewById(R.id.reconnect_progressBar);
        signOutButton = (Button) getActivity().findViewById(R.id.sign_out_btn);
        featureShopLink = (LinearLayout) getActivity().findViewById(R.id.featureshop_link);
        accountInfoLink = (LinearLayout) getActivity().findViewById(R.id.accountifo_link);
        clearAllOscLink = (TextView) getActivity().findViewById(R.id.clearall_osc_link);

        // init views for sc server url
        if (ProductPolicyFactory.isSte()) {
            scUrlSteRow = (TableRow) getActivity().findViewById(R.id.sc_url_ste);
            scUrlText = (EditText) getActivity().findViewById(R.id.sc_url_text);
        }
    }

    /**
     * Must run after initViews, since every field it touches is assigned there.
     */
    private void initContent() {
        FulongContext fulongContext = FulongContext.getInstance(getActivity());

        String savedEmail = fulongContext.getUserName();
        String savedPassword = fulongContext.getPassword();
        emailText.setText(savedEmail);
        passwordText.setText(savedPassword);

        // The saved credentials are shown read-only: disabled and non-focusable, so they cannot be
        // edited here.
        emailText.setEnabled(false);
        passwordText.setEnabled(false);
        emailText.setFocusable(false);
        passwordText.setFocusable(false);

        // display sc url
        if (ProductPolicyFactory.isSte()) {
            // The STE row is made visible and filled with the stored SC URL, also read-only.
            String SCUrl = FulongContext.getInstance(getActivity()).getScUrl();
            scUrlSteRow.setVisibility(View.VISIBLE);
            scUrlText.setText(SCUrl);

            scUrlText.setEnabled(false);
            scUrlText.setFocusable(false);
        } else {
            // On non-STE products the row was never looked up, so it is null and is left as it is.
            if (scUrlSteRow != null) {
                scUrlSteRow.setVisibility(View.GONE);
            }
        }

        reconnectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only asks the manager to reconnect; the status and progress views change later,
                // when the new state reaches loginStateListener.
                accountLoginManager.reconnect();
            }

        });

        signOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the login screen first, then removes this fragment from the activity's
                // back stack of fragments.
                Common.launchLogin(getActivity(), true, false);

                FragmentManager fragmentMgr = getActivity().getFragmentManager();

                fragmentMgr.beginTransaction().remove(FragmentGalsarioAccount.this).commit();
            }

        });
        // The text fields are non-focusable, so focus starts on the sign-out button instead.
        signOutButton.requestFocus();

        if (ProductPolicyFactory.getPolicy().isFeatureShopEnabled()) {
            featureShopLink.setVisibility(View.VISIBLE);
            featureShopLink.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // not valid session
                    if (!NetworkHelper.isNetworkConnected(featureShopLink.getContext())
                            || LoginManager.isInErrorState()) {
                        // When there is no network or the login manager reports an error, the
                        // activity's managed dialog with id 27 is shown.
                        getActivity().showDialog(27);
                    }
                }

            });
        } else {
            featureShopLink.setVisibility(View.GONE);
        }

        if (ProductPolicyFactory.getPolicy().isAccountInfoEnabled()) {
            accountInfoLink.setVisibility(View.VISIBLE);
            accountInfoLink.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // not valid session
                    if (!NetworkHelper.isNetworkConnected(accountInfoLink.getContext())
                            || LoginManager.isInErrorState()) {
                        getActivity().showDialog(27);
                        // Returning here keeps the account info panel from opening when the
                        // session is not usable; otherwise the host is cast to PreferenceActivity,
                        // so this link works only inside one.
                        return;
                    }
                    ((PreferenceActivity) getActivity()).startPreferencePanel(
                            "com.galsario.remote.preference.pad.FragmentAccountInfo",
                            null,
                            R.string.settings_header_account_info,
                            null,
                            null,
                            0);
                }

            });
        } else {
            accountInfoLink.setVisibility(View.GONE);
        }

        clearAllOscLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearOscDialog();
            }
        });
    }

    /**
     * Checks getActivity because a click can arrive after the fragment has been detached, when
     * there is no FragmentManager to show the dialog.
     */
    private void showClearOscDialog() {
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getFragmentManager();
            ClearOSCDialog dialog = new ClearOSCDialog();
            dialog.show(fm, CLEAR_ALL_DIALOG_TAG);
        }
    }

    /**
     * Public and static so the fragment framework can recreate the dialog by itself after a
     * configuration change.
     */
    public static class ClearOSCDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.clear_osc_dialog_title)
                    .setMessage(R.string.clearall_osc_dialog_msg)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Confirming clears the credentials kept by ServerProbe;
                                    // cancelling or dismissing changes nothing.
                                    ServerProbe.getInstance(
                                            getActivity()).resetCredentials();
                                }
                            }
                    )
                    .setNegativeButton(R.string.cancel_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // do nothing
                                }
                            }
                    )
                    .create();
        }
    }

    /**
     * Chooses one of three hint states, in priority order: a portal notification, then the default
     * error message, then hidden.
     */
    private void updateNotification() {
        LOG.trace("");
        // show the portal notification if there is one
        if (com.galsario.remote.cloud.portal.CloudUserHolder.hasNotification()) {

            // A portal notification wins even when the login manager is in an error state, and it
            // uses the normal hint icon.
            String msg = com.galsario.remote.cloud.portal.CloudUserHolder.getUser().getNotification().getInfo().getText();

            // update notification content
            getActivity().findViewById(R.id.notification_hint).setVisibility(View.VISIBLE);
            TextView notificationMsg = (TextView) getActivity().findViewById(R.id.notification_msg);
            notificationMsg.setText(msg);
            ImageView notificationIcon = (ImageView) getActivity().findViewById(R.id.notification_icon);
            notificationIcon.setImageResource(R.drawable.user_notification_hint);
        }
        // update hint message when cloud link is in error state
        else if (LoginManager.isInErrorState()) {
            // Reached only with no portal notification and an error state; it shows the default
            // text with the fatal icon.
            String msg = getResources().getString(R.string.settings_notification_default);

            // update notification content
            getActivity().findViewById(R.id.notification_hint).setVisibility(View.VISIBLE);
            TextView notificationMsg = (TextView) getActivity().findViewById(R.id.notification_msg);
            notificationMsg.setText(msg);
            ImageView notificationIcon = (ImageView) getActivity().findViewById(R.id.notification_icon);
            notificationIcon.setImageResource(R.drawable.user_notification_hint_fatal);
        } else {
            // With neither case, the whole hint area is hidden, so a stale message from an earlier
            // state does not stay on screen.
            getActivity().findViewById(R.id.notification_hint).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so no state updates arrive while the fragment
        // is stopped.
        accountLoginManager.addObserver(loginStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with addObserver in onStart; without removal the manager would keep calling a
        // listener whose views are gone.
        accountLoginManager.removeObserver(loginStateListener);
    }

    /**
     * Carries one login state to the UI thread; each change gets its own instance, so updates
     * applied in order reflect the latest state last.
     */
    private class StateRunnable implements Runnable {
        private STLoginState.State state;

        public StateRunnable(STLoginState.State state) {
            this.state = state;
        }

        @Override
        public void run() {

            // The runnable can run after the fragment has been detached, when getActivity returns
            // null and the views must not be touched.
            if (getActivity() != null) {
                switch (state) {
                    // When logged in, the reconnect button stays visible but disabled.
                    case ST_LOGIN:
                        logStatusText.setText(R.string.oobe_loggedin_hit);
                        reconnectButton.setVisibility(View.VISIBLE);
                        reconnectButton.setEnabled(false);
                        reconnectProgressBar.setVisibility(View.GONE);
                        break;

                    // When logged out, the button is enabled so the user can call reconnect.
                    case ST_LOGOUT:
                        logStatusText.setText(R.string.oobe_notloggedin_hit);
                        reconnectButton.setVisibility(View.VISIBLE);
                        reconnectButton.setEnabled(true);
                        reconnectProgressBar.setVisibility(View.GONE);
                        break;
                    // During any transition the button is replaced by the progress bar and the
                    // text reads not logged in.
                    case ST_DOING_LOGIN:
                    case ST_DOING_LOGOUT:
                    case ST_DOING_CANCEL:
                        logStatusText.setText(R.string.oobe_notloggedin_hit);
                        reconnectButton.setVisibility(View.GONE);
                        reconnectProgressBar.setVisibility(View.VISIBLE);
                        break;
                    // An unknown state signs out through the same path as the button: it opens
                    // login and removes this fragment.
                    case ST_UNKNOWN:
                        signOutButton.performClick();
                        break;
                    // Any state not listed leaves the views as they were.
                    default:
                        break;
                }

                ProductPolicy config = ProductPolicyFactory.getPolicy();

                // This overrides the switch: for example ST_LOGOUT on a policy that hides
                // reconnect still ends with the logged-in text and no button or progress bar.
                if (!config.isReconnectVisible()) {
                    LOG.trace("force hide reconnect button");
                    logStatusText.setText(getResources().getString(R.string.oobe_loggedin_hit));
                    reconnectButton.setVisibility(View.GONE);
                    reconnectProgressBar.setVisibility(View.GONE);
                }

                // The hint is refreshed on each state change, but only when the policy allows
                // notifications.
                if (config.isNotificationVisible()) {
                    updateNotification();
                }
            }
        }
    }
}
