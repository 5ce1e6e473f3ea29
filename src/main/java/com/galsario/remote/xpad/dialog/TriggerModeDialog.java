/*
 * Shows a fixed trigger-mode layout in an AlertDialog with no listeners or messages of its own.
 * The view is set before super.onCreate so AlertDialog builds its content from it.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galsario.remote.pad.business.R;

public class TriggerModeDialog extends AlertDialog
{

    public TriggerModeDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View box =
            this.getLayoutInflater().inflate(R.layout.gamepad_trigger_mode_dialog,
                                             null);

        this.setView(box);
        super.onCreate(savedInstanceState);
    }
}
