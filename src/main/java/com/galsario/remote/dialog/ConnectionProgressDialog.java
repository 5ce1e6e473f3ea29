/*
 * Shows a full-screen progress dialog that a touch outside it does not dismiss, and updateState
 * switches its background, message and cancel button from a Bundle of boolean flags. onCreate
 * inflates the layout and caches the message, panel and cancel views. updateState reads those
 * cached fields, so it can only run after the dialog has been created, for example after show().
 * The cancel button goes through onClick to cancel(), and any follow-up is left to whatever cancel
 * listener the caller registers.
 */
package com.galsario.remote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.Common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionProgressDialog extends Dialog implements View.OnClickListener {
    /**
     * Bundle keys read by updateState. When several are true, the first in the order PRE_LOGIN,
     * WAKE_CONNECT, AUTO_CONNECT wins.
     */
    public static final String PRE_LOGIN = "PreLogin";
    public static final String WAKE_CONNECT = "WakeConnect";
    public static final String AUTO_CONNECT = "AutoConnect";
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");
    private TextView messageText = null;
    private ViewGroup panel = null;
    private Button cancelButton = null;

    public ConnectionProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    public void updateState(Bundle data) {

        // Hiding the bar and showing it again at once leaves it visible, whatever state an earlier
        // call left it in.
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        // A null Bundle selects the plain connecting screen. A non-null Bundle with none of the
        // three flags set changes only the progress bar.
        if (data != null) {
            
            int transparentPanelColor = getContext().getResources().getColor(R.color.screen_dark_transparent);
            
            // Pre-login hides the cancel button and picks the background by product type. If no
            // product check matches, the panel keeps its previous background.
            if (data.getBoolean(PRE_LOGIN, false)) {
                if (Common.isEnterpriseProduct()) {
                    panel.setBackgroundResource(R.drawable.oobe_lite_bg_ste);
                } else if (ProductPolicy.ProductPolicyFactory.isStp()) {
                    panel.setBackgroundResource(R.drawable.oobe_lite_bg);
                } else if (ProductPolicy.ProductPolicyFactory.isStb()) {
                    panel.setBackgroundResource(R.drawable.oobe_lite_bg_stb);
                }
                messageText.setText(R.string.prelogin_msg);
                cancelButton.setVisibility(View.GONE);
            } else if (data.getBoolean(WAKE_CONNECT, false)) {
                panel.setBackgroundColor(transparentPanelColor);
                messageText.setText(R.string.waking);
                cancelButton.setText(R.string.back_to_serverlist);
                cancelButton.setVisibility(View.VISIBLE);
            } else if (data.getBoolean(AUTO_CONNECT, false)) {
                panel.setBackgroundColor(transparentPanelColor);
                messageText.setText(R.string.auto_connect_message);
                cancelButton.setText(R.string.cancel_button);
                cancelButton.setVisibility(View.VISIBLE);
            }

        } else {
            // 0xff000000 is opaque black, unlike the translucent colour used by the flagged
            // states.
            panel.setBackgroundColor(0xff000000);
            messageText.setText(R.string.connecting);
            cancelButton.setText(R.string.cancel_button);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel:
                cancel();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.connection_progress, null);
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        messageText = (TextView) contentView.findViewById(R.id.message);
        panel = (ViewGroup) contentView.findViewById(R.id.panel);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }
}
