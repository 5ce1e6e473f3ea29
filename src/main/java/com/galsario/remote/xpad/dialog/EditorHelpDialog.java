/*
 * Shows an editor help page in an AlertDialog and reports to the owner's Handler how the user left
 * it. onCreate inflates the page and attaches it. The OK button sends message code 508 (arg1 2,
 * arg2 1) and then dismisses. A cancel sends code 109 instead. Both messages go out only when
 * showNextItem is true, and only restoreState sets that flag, so restoreState must run with a
 * saved state before the user closes the dialog for any message to reach the handler.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galsario.remote.pad.business.R;

public class EditorHelpDialog extends AlertDialog
{
    /**
     * Target of both messages. It must be non-null whenever showNextItem is true, because both
     * listeners call it without a check.
     */
    private Handler handler;
    /**
     * restoreState reads the flag from the passed Bundle under this key.
     */
    public static final String SHOW_NEXT_ITEM_KEY = "SHOW_NEXT_ITEM";
    private boolean showNextItem = false;

    public EditorHelpDialog(Context context, Handler handler)
    {
        super(context);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View box =
            this.getLayoutInflater().inflate(R.layout.gamepad_editor_help_view1,
                                             null);
        // The view must be set before super.onCreate, because AlertDialog builds its content from
        // the view set at that point.
        this.setView(box);
        box.findViewById(R.id.gamepad_help_item_ok).setOnClickListener(
                                                                       new View.OnClickListener()
                                                                       {
                                                                           @Override
                                                                           public void onClick(View v)
                                                                           {
                                                                               // dismiss() does not fire the cancel listener, so
                                                                               // pressing OK sends only the 508 message and never
                                                                               // 109.
                                                                               if (showNextItem)
                                                                               {
                                                                                   Message message =
                                                                                       handler.obtainMessage(
                                                                                                             508,
                                                                                                             2,
                                                                                                             1);
                                                                                   handler.sendMessage(message);
                                                                               }
                                                                               dismiss();
                                                                           }
                                                                       });
        // A back press counts as a cancel, but the OK button's dismiss() does not, so this
        // listener covers only leaving without OK.
        this.setOnCancelListener(cancelListener);
        super.onCreate(savedInstanceState);
    }

    private OnCancelListener cancelListener = new OnCancelListener()
                                            {
                                                @Override
                                                public void onCancel(DialogInterface dialog)
                                                {
                                                    if (showNextItem)
                                                    {
                                                        Message msg =
                                                            handler.obtainMessage(109);
                                                        msg.sendToTarget();
                                                    }
                                                }
                                            };

    public void restoreState(Bundle savedInstanceState)
    {
        // Bundle.getBoolean returns false when the key is absent, which turns both messages off. A
        // null Bundle throws NullPointerException here.
        showNextItem = savedInstanceState.getBoolean(SHOW_NEXT_ITEM_KEY);
    }
}
