/*
 * Shows a full-screen, untitled hint screen on a transparent dialog theme and tells the owner's
 * Handler when the hint flow has finished. onCreate stretches the window over the whole screen and
 * applies highlight backgrounds to the toolbar and its profile-name area. It also calls
 * setForceNoScroll(true) on the toolbar's ScrollPanel and puts a fixed profile name in place.
 * Pressing OK or cancelling sends message code 109, but only when helpHintFinished is true, and
 * only restoreState sets that flag.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.ScrollPanel;
import com.galsario.remote.utils.Common;

public class HelpHintDialog extends Dialog
{
    /**
     * Fixed text written into the profile_name view on every onCreate.
     */
    private static final String PROFILE_NAME = "Browsing Tools(Win)";
    private Handler handler;
    public static final String KEY_HELP_HINT_FINISH = "HELP_HINT_FINISH";
    private boolean helpHintFinished = false;
    private SharedPreferences preferences = null;

    public HelpHintDialog(Context context, Handler handler)
    {
        super(context, R.style.TransparentDialog);
        this.handler = handler;
        preferences = Common.getPreferences(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside cancels the dialog, which reaches cancelListener below rather than the
        // OK path.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.gamepad_editor_help_view2);
        // MATCH_PARENT in both directions makes the window cover the screen instead of wrapping
        // the layout. FLAG_FULLSCREEN also hides the status bar.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                              LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.gamepad_help_item_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // OK and cancel never both fire for one close, because dismiss() does not call the
                // cancel listener, so at most one 109 message is sent.
                if (helpHintFinished)
                {
                    Message msg = handler.obtainMessage(109);
                    msg.sendToTarget();
                }
                dismiss();
            }
        });
        findViewById(R.id.xpad_toolbar_profilename_layout).setBackgroundResource(R.drawable.xpad_toolbar_profilename_bg_highlight);
        findViewById(R.id.xpad_toolbar).setBackgroundResource(R.drawable.xpad_oobe_toolbar_bg);
        ((ScrollPanel)findViewById(R.id.xpad_toolbar_scrollpanel)).setForceNoScroll(true);
        ((TextView)findViewById(R.id.profile_name)).setText(PROFILE_NAME);
        setOnCancelListener(cancelListener);
    }

    private OnCancelListener cancelListener = new OnCancelListener()
                                            {
                                                @Override
                                                public void onCancel(DialogInterface dialog)
                                                {
                                                    if (helpHintFinished)
                                                    {
                                                        Message msg =
                                                            handler.obtainMessage(109);
                                                        msg.sendToTarget();
                                                    }
                                                }
                                            };

    public void restoreState(Bundle savedInstanceState)
    {
        // A missing key yields false, which keeps both 109 messages off. A null Bundle throws
        // NullPointerException.
        helpHintFinished = savedInstanceState.getBoolean(KEY_HELP_HINT_FINISH);
    }
}
