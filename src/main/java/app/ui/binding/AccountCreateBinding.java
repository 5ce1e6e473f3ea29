/*
 * Gives typed access to the views of the account-creation layout. Both inflate overloads inflate
 * R.layout.account_content_create and pass the root to bind. bind looks up six child ids in a
 * fixed order and builds an instance only if all six exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class AccountCreateBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Button createButton;
    @NonNull
    public final EditText emailText;
    @NonNull
    public final TextView haveAccountText;
    @NonNull
    public final EditText passwordConfirmText;
    @NonNull
    public final EditText passwordText;
    @NonNull
    public final TableLayout signinAccountTable;
    @NonNull
    private final LinearLayout rootView;

    private AccountCreateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull Button createButton, @NonNull EditText emailText, @NonNull TextView haveAccountText, @NonNull EditText passwordConfirmText, @NonNull EditText passwordText, @NonNull TableLayout signinAccountTable) {
        this.rootView = rootView;
        this.container = container;
        this.createButton = createButton;
        this.emailText = emailText;
        this.haveAccountText = haveAccountText;
        this.passwordConfirmText = passwordConfirmText;
        this.passwordText = passwordText;
        this.signinAccountTable = signinAccountTable;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountCreateBinding bind(@NonNull View rootView) {
        String missingId;
        // This cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException, not with a missing-view message.
        LinearLayout container = (LinearLayout)rootView;
        // id always holds the last id tried, so when a lookup returns null and control falls out
        // of the nested ifs, id names the missing view.
        int id = R.id.create_btn;
        Button createButton = (Button)ViewBindings.findChildViewById(rootView, id);
        if (createButton != null) {
            id = R.id.email_text;
            EditText emailText = (EditText)ViewBindings.findChildViewById(rootView, id);
            if (emailText != null) {
                id = R.id.have_account;
                TextView haveAccountText = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (haveAccountText != null) {
                    id = R.id.password_confirm;
                    EditText passwordConfirmText = (EditText)ViewBindings.findChildViewById(rootView, id);
                    if (passwordConfirmText != null) {
                        id = R.id.password_text;
                        EditText passwordText = (EditText)ViewBindings.findChildViewById(rootView, id);
                        if (passwordText != null) {
                            id = R.id.signin_account;
                            TableLayout signinAccountTable = (TableLayout)ViewBindings.findChildViewById(rootView, id);
                            if (signinAccountTable != null) {
                                return new AccountCreateBinding(container, container, createButton, emailText, haveAccountText, passwordConfirmText, passwordText, signinAccountTable);
                            }
                        }
                    }
                }
            }
        }

        // Example: if create_btn and email_text are found but have_account is not, id is still
        // R.id.have_account here and the remaining three ids are never tried.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that parent only supplies layout parameters; attaching is done by
        // the addView below.
        View root = inflater.inflate(R.layout.account_content_create, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true. The view is added before bind
            // runs, so it stays attached even if bind throws.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static AccountCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout parameters from one.
        return inflate(inflater, (ViewGroup)null, false);
    }
}
