/*
 * Shows a help menu whose three item buttons each ask the owner's Handler to open a help page,
 * plus a close button that dismisses the menu. Each item click sends message code 508 with arg1
 * set to the page number (1, 2 or 3) and arg2 set to 0. The click leaves this dialog open, so the
 * handler decides what to show next and whether to close the menu. Every listener is wired on the
 * inflated view before setView and super.onCreate run, so AlertDialog builds its content from a
 * view that is already fully set up.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galsario.remote.pad.business.R;

public class HelpDialog extends AlertDialog
{
    /**
     * Receives every item click. It must be non-null, since the click listeners use it without a
     * check.
     */
    private Handler handler;

    /**
     * Page numbers carried in arg1 of the 508 message. No button here sends PAGE_NONE.
     */
    public static final int PAGE_NONE = 0;
    /**
     * PAGE_FIRST and PAGE_ITEM_1 share the value 1, so a handler cannot tell them apart by arg1.
     */
    public static final int PAGE_FIRST = 1;
    public static final int PAGE_ITEM_1 = 1;
    public static final int PAGE_ITEM_2 = 2;
    public static final int PAGE_ITEM_3 = 3;

    public HelpDialog(Context context, Handler handler)
    {
        super(context);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View box =
            this.getLayoutInflater().inflate(R.layout.gamepad_help_dialog,
                                             null);
        box.findViewById(R.id.xpad_help_item_1).setOnClickListener(
                                                                   new View.OnClickListener()
                                                                   {
                                                                       @Override
                                                                       public void onClick(View arg0)
                                                                       {
                                                                           // sendMessage queues the message on the handler's
                                                                           // looper, so the handler runs after this click
                                                                           // listener has returned, not inside it. arg2 is 0
                                                                           // here, whereas EditorHelpDialog's OK button sends
                                                                           // the same code 508 with arg1 2 and arg2 1, so a
                                                                           // handler can tell the two sources apart by arg2.
                                                                           Message message =
                                                                               handler.obtainMessage(
                                                                                                     508,
                                                                                                     PAGE_ITEM_1,
                                                                                                     0);
                                                                           handler.sendMessage(message);
                                                                       }
                                                                   });
        box.findViewById(R.id.xpad_help_item_2).setOnClickListener(
                                                                   new View.OnClickListener()
                                                                   {
                                                                       @Override
                                                                       public void onClick(View arg0)
                                                                       {
                                                                           // Same message as the first item, with arg1 set to
                                                                           // PAGE_ITEM_2, which is 2.
                                                                           Message message =
                                                                               handler.obtainMessage(
                                                                                                     508,
                                                                                                     PAGE_ITEM_2,
                                                                                                     0);
                                                                           handler.sendMessage(message);
                                                                       }
                                                                   });
        box.findViewById(R.id.xpad_help_item_3).setOnClickListener(
                                                                   new View.OnClickListener()
                                                                   {
                                                                       @Override
                                                                       public void onClick(View arg0)
                                                                       {
                                                                           // Same message again, with arg1 set to PAGE_ITEM_3,
                                                                           // which is 3.
                                                                           Message message =
                                                                               handler.obtainMessage(
                                                                                                     508,
                                                                                                     PAGE_ITEM_3,
                                                                                                     0);
                                                                           handler.sendMessage(message);
                                                                       }
                                                                   });

        // This is the only control here that dismisses. A back press falls to AlertDialog's
        // default cancel and sends nothing, because this class sets no cancel listener.
        box.findViewById(R.id.xpad_help_close_button).setOnClickListener(
                                                                         new View.OnClickListener()
                                                                         {

                                                                             @Override
                                                                             public void onClick(View v)
                                                                             {
                                                                                 dismiss();
                                                                             }
                                                                         });
        // Runs after every listener is attached and before super.onCreate, which builds the dialog
        // from this view.
        this.setView(box);
        super.onCreate(savedInstanceState);
    }
}
