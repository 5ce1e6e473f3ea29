/*
 * Wraps the views of the account_content_login_ste layout in one object with a field for each
 * required child, so callers reach the login inputs without repeated lookups. inflate builds the
 * view tree and may attach it, then hands the root to bind. bind finds each child by ID in a fixed
 * order and stops at the first one absent, throwing with that ID's resource name. A returned
 * binding holds only final references, and getRoot returns the same LinearLayout that loginPanel
 * points to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Instances come only from bind, through the private constructor, so every public field is set
 * once and is non-null after a successful bind.
 */
public final class AccountLoginBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView connectScServer;

    @NonNull
    public final TextView connectSplashServer;

    /**
     * Not looked up by ID: bind fills it with the root view itself, so loginPanel and getRoot
     * refer to one object.
     */
    @NonNull
    public final LinearLayout loginPanel;

    @NonNull
    public final TextView createAccount;

    @NonNull
    public final EditText emailText;

    @NonNull
    public final EditText passwordText;

    @NonNull
    public final TextView pwdForgot;

    @NonNull
    public final Button signInButton;

    @NonNull
    public final TableLayout signinAccountTable;

    @NonNull
    public final CheckBox stayLoginCheckBox;

    @NonNull
    public final EditText urlText;

    @NonNull
    public final TextView urlTitle;

    /**
     * Stores each reference as given; bind has already checked every looked-up view for null
     * before calling here.
     */
    private AccountLoginBinding2(@NonNull LinearLayout rootView, @NonNull TextView connectScServer,
            @NonNull TextView connectSplashServer, @NonNull LinearLayout loginPanel,
            @NonNull TextView createAccount, @NonNull EditText emailText,
            @NonNull EditText passwordText, @NonNull TextView pwdForgot,
            @NonNull Button signInButton, @NonNull TableLayout signinAccountTable,
            @NonNull CheckBox stayLoginCheckBox, @NonNull EditText urlText,
            @NonNull TextView urlTitle) {
        this.rootView = rootView;
        this.connectScServer = connectScServer;
        this.connectSplashServer = connectSplashServer;
        this.loginPanel = loginPanel;
        this.createAccount = createAccount;
        this.emailText = emailText;
        this.passwordText = passwordText;
        this.pwdForgot = pwdForgot;
        this.signInButton = signInButton;
        this.signinAccountTable = signinAccountTable;
        this.stayLoginCheckBox = stayLoginCheckBox;
        this.urlText = urlText;
        this.urlTitle = urlTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountLoginBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can still build layout
        // params from the parent's type, while attaching is left to the explicit addView below. A
        // true attachToParent therefore needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.account_content_login_ste, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing child still throws even though the root may
        // already sit in the parent.
        return bind(root);
    }

    @NonNull
    public static AccountLoginBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays unattached for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountLoginBinding2 bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // Each lookup sets id first and breaks out of this block on null, so the code after the
        // block runs only for a missing view. Lookups go in a fixed order and the first absent one
        // wins: if pwd_forgot and url_title are both missing, only pwd_forgot is reported.
        missingId: {
            id = R.id.connect_sc_server;
            TextView connectScServer = ViewBindings.findChildViewById(rootView, R.id.connect_sc_server);
            if (connectScServer == null) {
                break missingId;
            }

            id = R.id.connect_splash_server;
            TextView connectSplashServer = ViewBindings.findChildViewById(rootView, R.id.connect_splash_server);
            if (connectSplashServer == null) {
                break missingId;
            }

            // This cast runs after the first two lookups, so a root that is not a LinearLayout
            // throws ClassCastException here unless connect_sc_server or connect_splash_server was
            // already missing.
            LinearLayout loginPanel = (LinearLayout) rootView;

            id = R.id.create_account;
            TextView createAccount = ViewBindings.findChildViewById(rootView, R.id.create_account);
            if (createAccount == null) {
                break missingId;
            }

            id = R.id.email_text;
            EditText emailText = ViewBindings.findChildViewById(rootView, R.id.email_text);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.password_text;
            EditText passwordText = ViewBindings.findChildViewById(rootView, R.id.password_text);
            if (passwordText == null) {
                break missingId;
            }

            id = R.id.pwd_forgot;
            TextView pwdForgot = ViewBindings.findChildViewById(rootView, R.id.pwd_forgot);
            if (pwdForgot == null) {
                break missingId;
            }

            id = R.id.sign_in_btn;
            Button signInButton = ViewBindings.findChildViewById(rootView, R.id.sign_in_btn);
            if (signInButton == null) {
                break missingId;
            }

            id = R.id.signin_account;
            TableLayout signinAccountTable = ViewBindings.findChildViewById(rootView, R.id.signin_account);
            if (signinAccountTable == null) {
                break missingId;
            }

            id = R.id.stay_login_cb;
            CheckBox stayLoginCheckBox = ViewBindings.findChildViewById(rootView, R.id.stay_login_cb);
            if (stayLoginCheckBox == null) {
                break missingId;
            }

            id = R.id.url_text;
            EditText urlText = ViewBindings.findChildViewById(rootView, R.id.url_text);
            if (urlText == null) {
                break missingId;
            }

            id = R.id.url_title;
            TextView urlTitle = ViewBindings.findChildViewById(rootView, R.id.url_title);
            if (urlTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups found a view; the root is cast again for the
            // rootView field and passed alongside loginPanel, which holds the same object.
            return new AccountLoginBinding2((LinearLayout) rootView, connectScServer,
                    connectSplashServer, loginPanel, createAccount, emailText, passwordText,
                    pwdForgot, signInButton, signinAccountTable, stayLoginCheckBox, urlText,
                    urlTitle);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so a missing
        // email_text yields a message ending in id/email_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
