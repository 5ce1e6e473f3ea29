/*
 * Shows an alert with a single logout button, as a DialogFragment whose title and message travel
 * in its arguments Bundle. newInstance stores a Creator there, and onCreateDialog reads it back,
 * falling back to a policy-based title or a default message for any null field. The button
 * listeners are plain fields set after construction, so they must be in place before the dialog is
 * built, and they are not kept in the arguments.
 */
package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BEAuthFailedFragmentDialog extends DialogFragment {
    private static final Logger log = LoggerFactory.getLogger("ST-Main");

    public static String TAG = "BEAuthFailedFragmentDialog";

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Serializable holder for the optional title and message. It is built only through Builder, so
     * its fields stay final, and it is stored in a Bundle under its own canonical class name.
     */
    public static class Creator implements Serializable {
        private final String title;
        private final String message;

        private Creator(Builder builder) {
            title = builder.title;
            message = builder.message;
        }

        public static class Builder {
            private String title;
            private String message;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setMessage(String message) {
                this.message = message;
                return this;
            }

            public Creator build() {
                return new Creator(this);
            }
        }

        /**
         * Returns null if nothing was stored under that key.
         */
        public static Creator deserialize(@NonNull Bundle bundle) {
            return (Creator) bundle.getSerializable(Creator.class.getCanonicalName());
        }

        public void serialize(@NonNull Bundle bundle) {
            bundle.putSerializable(Creator.class.getCanonicalName(), this);
        }
    }

    /**
     * Packs the creator into a fresh arguments Bundle; keeping the text in arguments rather than
     * fields lets it survive the fragment being re-created.
     */
    public static DialogFragment newInstance(@NonNull Creator creator) {
        BEAuthFailedFragmentDialog fragment = new BEAuthFailedFragmentDialog();
        Bundle b = new Bundle();
        creator.serialize(b);
        fragment.setArguments(b);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments and a null field both count as unset. An empty string is not null, so
        // it is shown as given.
        Creator creator = getArguments() != null ? Creator.deserialize(getArguments()) : null;
        String title = creator != null ? creator.title : null;
        // Example: with no title set, the Ste product gets cloud_access_timeout_title and other
        // products get oobe_logintimeout_diag_title.
        if (title == null) {
            if (ProductPolicy.ProductPolicyFactory.isSte()) {
                title = getString(R.string.cloud_access_timeout_title);
            } else {
                title = getString(R.string.oobe_logintimeout_diag_title);
            }
        }

        String message = creator != null ? creator.message : null;
        if (message == null) {
            message = getString(R.string.api_err_diag_desc);
        }
        // Only the positive button is added, and it is wired to whatever positiveListener holds at
        // this moment.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.oobe_logout_button, positiveListener)
                .create();
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * Call this before onCreateDialog runs, since the listener is read only when the dialog is
     * built.
     */
    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
