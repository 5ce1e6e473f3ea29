/*
 * Shows the signed-in account as read-only fields and keeps a login-state line, the reconnect
 * control and the notification hint in step with LoginManager. The views are built in
 * onCreateView, filled and wired in onActivityCreated, and updated by loginStateListener, which is
 * registered between onStart and onStop. Because that observer is built with showsState true, each
 * registration delivers the current state at once, so the page redraws on every start. State
 * callbacks are moved to the UI thread and dropped once the view is gone.
 */
package com.galsario.remote.preference;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ui.binding.SettingsAccountBinding;

import com.galsario.remote.cloud.portal.CloudUserHolder;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.pad.FragmentGalsarioAccount;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The account page of the settings screen, the androidx form of the legacy
 * {@link FragmentGalsarioAccount}: the signed-in account read-only, the login state with the
 * reconnect control, sign-out, the cloud notification and clearing all saved OS credentials. It
 * offers no feature shop and account info links.
 */
public class FragmentAccount extends Fragment {

    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");
    private static final String CLEAR_ALL_DIALOG_TAG = "DIALOG_TAG_CLEARALL";

    /**
     * Set in onCreateView and cleared in onDestroyView; showState tests it for null, so a callback
     * that arrives after the view is destroyed does nothing.
     */
    private SettingsAccountBinding binding;
    /**
     * Assigned in onActivityCreated, which runs before onStart, so onStart and onStop can use it
     * without a null check.
     */
    private LoginManager loginManager;

    /**
     * Login state callbacks may arrive off the UI thread.
     */
    private final LoginManager.LoginObserver loginStateListener = new LoginManager.LoginObserver(true) {
        @Override
        protected void onLoginStateChanged(LoginManager.CloudLoginState cloudLoginState, final STLoginState.State state) {
            LOG.trace("state:" + state);
            Activity activity = getActivity();
            if (activity != null) {
                // A callback that arrives while the fragment is detached has no activity, and the
                // change is then not shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showState(state);
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = SettingsAccountBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        view.findViewById(R.id.featureshop_link).setVisibility(View.GONE);
        view.findViewById(R.id.accountifo_link).setVisibility(View.GONE);
        ViewUtil.applyLayout(view, getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loginManager = LoginManager.getInstance(getActivity().getApplicationContext());

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // STE builds use a separate title for the same page.
            actionBar.setTitle(ProductPolicyFactory.isSte()
                    ? R.string.settings_header_galsario_account_ste : R.string.settings_header_galsario_account);
        }

        initContent();
    }

    private void initContent() {
        FulongContext fulongContext = FulongContext.getInstance(getActivity());

        // Display only: neither field takes focus or opens the keyboard.
        binding.emailText.setText(fulongContext.getUserName());
        // Both fields are filled from FulongContext and then disabled and made unfocusable, so
        // they can neither be edited nor open the keyboard.
        binding.passwordText.setText(fulongContext.getPassword());
        binding.emailText.setEnabled(false);
        binding.passwordText.setEnabled(false);
        binding.emailText.setFocusable(false);
        binding.passwordText.setFocusable(false);

        // Only STE shows the server URL row; in other lines the row stays hidden.
        if (ProductPolicyFactory.isSte()) {
            binding.scUrlRow.setVisibility(View.VISIBLE);
            binding.scUrlText.setText(fulongContext.getScUrl());
            binding.scUrlText.setEnabled(false);
            binding.scUrlText.setFocusable(false);
        } else {
            binding.scUrlRow.setVisibility(View.GONE);
        }

        binding.reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginManager.reconnect cancels or signs out first and then signs in again with
                // the credentials already stored.
                loginManager.reconnect();
            }
        });

        binding.signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.launchLogin(getActivity(), true, false);
                // Removes this page from the back stack after the login screen is launched.
                getFragmentManager().popBackStack();
            }
        });
        // Gives sign-out the initial focus, since every field above it is unfocusable.
        binding.signOutButton.requestFocus();

        binding.clearallOscLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment has left its activity; without this check
                // the dialog would be shown on a null activity.
                if (getActivity() != null) {
                    new FragmentGalsarioAccount.ClearOSCDialog().show(getActivity().getFragmentManager(),
                            CLEAR_ALL_DIALOG_TAG);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the observer shows state, this call makes LoginManager deliver the current state
        // right away, which draws the first login line.
        loginManager.addObserver(loginStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart so a stopped page receives no callbacks.
        loginManager.removeObserver(loginStateListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void showState(STLoginState.State state) {
        if (binding == null) {
            return;
        }

        switch (state) {
            // Signed in: the reconnect button stays visible but disabled.
            case ST_LOGIN:
                binding.logStat.setText(R.string.oobe_loggedin_hit);
                binding.reconnectButton.setVisibility(View.VISIBLE);
                binding.reconnectButton.setEnabled(false);
                binding.reconnectProgressBar.setVisibility(View.GONE);
                break;
            case ST_LOGOUT:
                binding.logStat.setText(R.string.oobe_notloggedin_hit);
                binding.reconnectButton.setVisibility(View.VISIBLE);
                binding.reconnectButton.setEnabled(true);
                binding.reconnectProgressBar.setVisibility(View.GONE);
                break;
            // All three transition states hide the button and show the progress bar; the button's
            // enabled flag is left as it was.
            case ST_DOING_LOGIN:
            case ST_DOING_LOGOUT:
            case ST_DOING_CANCEL:
                binding.logStat.setText(R.string.oobe_notloggedin_hit);
                binding.reconnectButton.setVisibility(View.GONE);
                binding.reconnectProgressBar.setVisibility(View.VISIBLE);
                break;
            // An unsettled state signs the user out through the sign-out handler, which launches
            // login and pops the page; the return skips the policy and notification steps.
            case ST_UNKNOWN:
                binding.signOutButton.performClick();
                return;
            default:
                break;
        }

        ProductPolicy policy = ProductPolicyFactory.getPolicy();
        // When the policy hides reconnect, the line always reads logged in and both controls stay
        // hidden, whatever the state.
        if (!policy.isReconnectVisible()) {
            binding.logStat.setText(R.string.oobe_loggedin_hit);
            binding.reconnectButton.setVisibility(View.GONE);
            binding.reconnectProgressBar.setVisibility(View.GONE);
        }

        if (policy.isNotificationVisible()) {
            updateNotification();
        }
    }

    /**
     * The portal notification when there is one, else a default hint while the login is in error.
     */
    private void updateNotification() {
        // A portal notification wins over the error hint. For example, after a failed sign-in
        // ending in ST_LOGOUT with code 14 and no notification, the default text is shown with the
        // fatal icon.
        if (CloudUserHolder.hasNotification()) {
            binding.notificationHint.setVisibility(View.VISIBLE);
            binding.notificationMsg.setText(CloudUserHolder.getUser().getNotification().getInfo().getText());
            binding.notificationIcon.setImageResource(R.drawable.user_notification_hint);
        } else if (LoginManager.isInErrorState()) {
            binding.notificationHint.setVisibility(View.VISIBLE);
            binding.notificationMsg.setText(R.string.settings_notification_default);
            binding.notificationIcon.setImageResource(R.drawable.user_notification_hint_fatal);
        } else {
            binding.notificationHint.setVisibility(View.GONE);
        }
    }
}
