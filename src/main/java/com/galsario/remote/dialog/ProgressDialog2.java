/*
 * ProgressDialog that adds a way to toggle a dialog's progress bar back into view.
 */
package com.galsario.remote.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressDialog2 extends ProgressDialog {
    public ProgressDialog2(Context context) {
        super(context);
    }

    public ProgressDialog2(Context context, int theme) {
        super(context, theme);
    }

    // Hides and re-shows the dialog's progress bar.
    public void resetProgressBar(Dialog dialog, Bundle savedInstanceState) {
        // Looks in the dialog passed in, which need not be this one. The bar is absent until that
        // dialog's content is created, and in that case nothing happens.
        final ProgressBar progress = (ProgressBar) dialog.findViewById(android.R.id.progress);


        if (progress != null) {
            progress.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }
}
