/*
 * Wraps an AlertDialog in a DialogFragment and builds it from the "title" and "message" fragment
 * arguments, with optional listeners for the single button and for cancellation. onCreateDialog
 * builds the dialog, and onResume turns URLs and similar text in the message into links.
 * setMessage2 and setTitle2 change the text of a dialog that already exists.
 */
package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.galsario.remote.pad.business.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageDialogFragment extends DialogFragment {
    public final static String FAILED_TAG = "DIALOG_FAILED_TAG";
    private final static Logger LOG = LoggerFactory.getLogger("ST-Main");

    /**
     * Both listeners are plain fields set by the caller. okListener is read only in
     * onCreateDialog, so it must be set before the dialog is created. Neither is restored if the
     * system recreates the fragment.
     */
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnCancelListener cancelListener;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must return a non-null Bundle, or this throws.
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message);
        AlertDialog dialog = builder.create();
        if (okListener != null) {
            // The single button uses the negative slot with the OK label. Without a listener it
            // gets a no-op one, so tapping it just dismisses the dialog.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.ok_button), okListener);
        } else {
            dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        return dialog;
    }

    public void setMessage2(String message) {
        // getDialog() may be null before the dialog exists; then the new message is dropped.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void setTitle2(String title) {
        getDialog().setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView messageView = (TextView) getDialog().findViewById(android.R.id.message);
        if (messageView != null) {
            // setAutoLinkMask also links text set on the view later, such as through setMessage2,
            // not only the current text.
            Linkify.addLinks(messageView, Linkify.ALL);
            messageView.setAutoLinkMask(Linkify.ALL);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The caller's cancel listener runs after the fragment's own cancel handling.
        if (cancelListener != null) cancelListener.onCancel(dialog);
    }

    public void setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        cancelListener = onCancelListener;
    }

    public void setOkListener(DialogInterface.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
