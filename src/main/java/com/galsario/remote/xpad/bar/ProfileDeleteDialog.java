/*
 * Asks the user to confirm deleting one profile item and reports the choice to an
 * OnDeleteListener. The positive button dismisses and calls onDelete, while the negative button, a
 * touch outside or any other cancel goes through cancel and calls onCancel.
 */
package com.galsario.remote.xpad.bar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.pad.business.R;

public class ProfileDeleteDialog extends AlertDialog implements android.content.DialogInterface.OnClickListener {
    private ProfileManager.Item item;
    private OnDeleteListener deleteListener;

    public ProfileDeleteDialog(Context context, ProfileManager.Item inItem) {
        super(context);
        item = inItem;
    }


    public interface OnDeleteListener {
        /**
         * callback when delete
         */
        void onDelete();

        /**
         * callback when cancel
         */
        void onCancel();
    }

    /**
     * Dismisses explicitly as well, then tells the listener; every cancel path ends here.
     */
    @Override
    public void cancel() {
        super.cancel();
        dismiss();

        if (null != deleteListener) {
            deleteListener.onCancel();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                dismiss();

                if (null != deleteListener) {
                    deleteListener.onDelete();
                }
                break;
            case BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and buttons are set before super.onCreate, which builds the dialog's content from
        // them; an item without data leaves the name in the title empty.
        setTitle(String.format(getContext().getString(R.string.xpad_profile_delete_dialg),
                item.getData() == null ? "" : "\"" + item.getData().getTitle() + "\""));
        setIcon(R.drawable.ic_dialog_alert_holo_light);
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.xpad_profile_delete_dialg_btnDelete), this);
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.xpad_profile_delete_dialg_btnCancel), this);

        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    public void setOnDeleteListener(OnDeleteListener inListener) {
        deleteListener = inListener;
    }
}
