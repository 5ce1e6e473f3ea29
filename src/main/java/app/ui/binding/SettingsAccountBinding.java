/*
 * Maps the settings_galsario_account layout onto fourteen typed fields plus its LinearLayout root,
 * covering account inputs, a notification area, reconnect controls and sign-out. inflate produces
 * the tree and passes it to bind. bind walks the IDs in a fixed order, breaks out at the first one
 * not found and throws with that ID's resource name. A successful bind therefore returns a binding
 * in which every field refers to a found view. The root is not checked against any ID, only cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Only bind creates instances, through the private constructor, and every field is final.
 */
public final class SettingsAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clearallOscLink;

    @NonNull
    public final EditText emailText;

    @NonNull
    public final LinearLayout fragmentPanel;

    @NonNull
    public final TextView logStat;

    @NonNull
    public final LinearLayout notificationHint;

    @NonNull
    public final ImageView notificationIcon;

    @NonNull
    public final TextView notificationMsg;

    @NonNull
    public final EditText passwordText;

    @NonNull
    public final Button reconnectButton;

    @NonNull
    public final ProgressBar reconnectProgressBar;

    @NonNull
    public final TableRow scUrlRow;

    @NonNull
    public final EditText scUrlText;

    @NonNull
    public final Button signOutButton;

    @NonNull
    public final TableLayout signinAccountTable;

    private SettingsAccountBinding(@NonNull LinearLayout rootView,
            @NonNull TextView clearallOscLink, @NonNull EditText emailText,
            @NonNull LinearLayout fragmentPanel, @NonNull TextView logStat,
            @NonNull LinearLayout notificationHint, @NonNull ImageView notificationIcon,
            @NonNull TextView notificationMsg, @NonNull EditText passwordText,
            @NonNull Button reconnectButton, @NonNull ProgressBar reconnectProgressBar,
            @NonNull TableRow scUrlRow, @NonNull EditText scUrlText,
            @NonNull Button signOutButton, @NonNull TableLayout signinAccountTable) {
        this.rootView = rootView;
        this.clearallOscLink = clearallOscLink;
        this.emailText = emailText;
        this.fragmentPanel = fragmentPanel;
        this.logStat = logStat;
        this.notificationHint = notificationHint;
        this.notificationIcon = notificationIcon;
        this.notificationMsg = notificationMsg;
        this.passwordText = passwordText;
        this.reconnectButton = reconnectButton;
        this.reconnectProgressBar = reconnectProgressBar;
        this.scUrlRow = scUrlRow;
        this.scUrlText = scUrlText;
        this.signOutButton = signOutButton;
        this.signinAccountTable = signinAccountTable;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the root being attached. The explicit addView
        // below attaches it when attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.settings_galsario_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsAccountBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // Each of the fourteen lookups sets id before its search, so the throw below names the
        // right view. Order decides the report: if notification_icon and sign_out_btn are both
        // missing, only notification_icon appears, because the block is left at the first null.
        missingId: {
            id = R.id.clearall_osc_link;
            TextView clearallOscLink = ViewBindings.findChildViewById(rootView, R.id.clearall_osc_link);
            if (clearallOscLink == null) {
                break missingId;
            }

            id = R.id.email_text;
            EditText emailText = ViewBindings.findChildViewById(rootView, R.id.email_text);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.fragment_panel;
            LinearLayout fragmentPanel = ViewBindings.findChildViewById(rootView, R.id.fragment_panel);
            if (fragmentPanel == null) {
                break missingId;
            }

            id = R.id.log_stat;
            TextView logStat = ViewBindings.findChildViewById(rootView, R.id.log_stat);
            if (logStat == null) {
                break missingId;
            }

            id = R.id.notification_hint;
            LinearLayout notificationHint = ViewBindings.findChildViewById(rootView, R.id.notification_hint);
            if (notificationHint == null) {
                break missingId;
            }

            id = R.id.notification_icon;
            ImageView notificationIcon = ViewBindings.findChildViewById(rootView, R.id.notification_icon);
            if (notificationIcon == null) {
                break missingId;
            }

            id = R.id.notification_msg;
            TextView notificationMsg = ViewBindings.findChildViewById(rootView, R.id.notification_msg);
            if (notificationMsg == null) {
                break missingId;
            }

            id = R.id.password_text;
            EditText passwordText = ViewBindings.findChildViewById(rootView, R.id.password_text);
            if (passwordText == null) {
                break missingId;
            }

            id = R.id.reconnect_button;
            Button reconnectButton = ViewBindings.findChildViewById(rootView, R.id.reconnect_button);
            if (reconnectButton == null) {
                break missingId;
            }

            id = R.id.reconnect_progressBar;
            ProgressBar reconnectProgressBar = ViewBindings.findChildViewById(rootView, R.id.reconnect_progressBar);
            if (reconnectProgressBar == null) {
                break missingId;
            }

            // The ID here is sc_url_ste while the field is scUrlRow, so the field name cannot be
            // used to work out the layout ID; this lookup must track sc_url_ste.
            id = R.id.sc_url_ste;
            TableRow scUrlRow = ViewBindings.findChildViewById(rootView, R.id.sc_url_ste);
            if (scUrlRow == null) {
                break missingId;
            }

            id = R.id.sc_url_text;
            EditText scUrlText = ViewBindings.findChildViewById(rootView, R.id.sc_url_text);
            if (scUrlText == null) {
                break missingId;
            }

            id = R.id.sign_out_btn;
            Button signOutButton = ViewBindings.findChildViewById(rootView, R.id.sign_out_btn);
            if (signOutButton == null) {
                break missingId;
            }

            id = R.id.signin_account;
            TableLayout signinAccountTable = ViewBindings.findChildViewById(rootView, R.id.signin_account);
            if (signinAccountTable == null) {
                break missingId;
            }

            // Reached only when all fourteen searches returned a view. The cast to LinearLayout is
            // the last check and throws ClassCastException for any other root type.
            return new SettingsAccountBinding((LinearLayout) rootView, clearallOscLink, emailText,
                    fragmentPanel, logStat, notificationHint, notificationIcon, notificationMsg,
                    passwordText, reconnectButton, reconnectProgressBar, scUrlRow, scUrlText,
                    signOutButton, signinAccountTable);
        }
        // Converts the int id into a readable package:type/entry name so the message shows which
        // view the layout lacks. For example, the message ends in id/log_stat when log_stat is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
