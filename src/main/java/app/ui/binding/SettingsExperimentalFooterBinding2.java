/*
 * Binds the settings_experimental_footer_ste layout, giving a TableLayout and two Buttons found by
 * ID under a LinearLayout root. inflate builds the tree from that resource and passes it to bind.
 * bind returns the binding once all three children resolve, and otherwise throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SettingsExperimentalFooterBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TableLayout logTable;

    @NonNull
    public final Button sendLogButton;

    @NonNull
    public final Button viewLogButton;

    private SettingsExperimentalFooterBinding2(@NonNull LinearLayout rootView,
            @NonNull TableLayout logTable,
            @NonNull Button sendLogButton,
            @NonNull Button viewLogButton) {
        this.rootView = rootView;
        this.logTable = logTable;
        this.sendLogButton = sendLogButton;
        this.viewLogButton = viewLogButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsExperimentalFooterBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsExperimentalFooterBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout parameters. addView does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.settings_experimental_footer_ste, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsExperimentalFooterBinding2 bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            // Lookups run log_table, send_log_btn, view_log_btn, and the first null breaks out.
            // For example, with both buttons missing the message names send_log_btn.
            id = R.id.log_table;
            TableLayout logTable = ViewBindings.findChildViewById(rootView, id);
            if (logTable == null) {
                break missingId;
            }

            id = R.id.send_log_btn;
            Button sendLogButton = ViewBindings.findChildViewById(rootView, id);
            if (sendLogButton == null) {
                break missingId;
            }

            id = R.id.view_log_btn;
            Button viewLogButton = ViewBindings.findChildViewById(rootView, id);
            if (viewLogButton == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups succeed. A root that is not a
            // LinearLayout therefore surfaces as ClassCastException only when all three children
            // exist.
            return new SettingsExperimentalFooterBinding2((LinearLayout) rootView, logTable,
                    sendLogButton, viewLogButton);
        }
        // id still holds the ID of the failed lookup; getResourceName renders it in
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
