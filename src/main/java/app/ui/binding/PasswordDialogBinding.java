/*
 * Holds direct references to the five named children of the password_dialog layout plus its
 * LinearLayout root. Callers create it through inflate, which builds the views and passes the root
 * to bind. bind checks pannel_name, pannel_title, pwd_edittext, pwd_hints and warning_msg in that
 * order and throws at the first one absent, so a returned binding never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Immutable after construction: the private constructor is reached only from bind.
 */
public final class PasswordDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView pannelName;

    @NonNull
    public final TextView pannelTitle;

    @NonNull
    public final EditText pwdEditText;

    @NonNull
    public final TextView pwdHints;

    @NonNull
    public final TextView warningMsg;

    private PasswordDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView pannelName,
            @NonNull TextView pannelTitle, @NonNull EditText pwdEditText,
            @NonNull TextView pwdHints, @NonNull TextView warningMsg) {
        this.rootView = rootView;
        this.pannelName = pannelName;
        this.pannelTitle = pannelTitle;
        this.pwdEditText = pwdEditText;
        this.pwdHints = pwdHints;
        this.warningMsg = warningMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only to derive layout params. Attaching happens separately below
        // when asked, and that step needs parent to be non-null.
        View root = inflater.inflate(R.layout.password_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordDialogBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // Lookups run top to bottom and stop at the first null. If pwd_hints and warning_msg were
        // both missing, id would hold pwd_hints when the break happens, and that name goes into
        // the message.
        missingId: {
            id = R.id.pannel_name;
            TextView pannelName = ViewBindings.findChildViewById(rootView, R.id.pannel_name);
            if (pannelName == null) {
                break missingId;
            }

            id = R.id.pannel_title;
            TextView pannelTitle = ViewBindings.findChildViewById(rootView, R.id.pannel_title);
            if (pannelTitle == null) {
                break missingId;
            }

            id = R.id.pwd_edittext;
            EditText pwdEditText = ViewBindings.findChildViewById(rootView, R.id.pwd_edittext);
            if (pwdEditText == null) {
                break missingId;
            }

            id = R.id.pwd_hints;
            TextView pwdHints = ViewBindings.findChildViewById(rootView, R.id.pwd_hints);
            if (pwdHints == null) {
                break missingId;
            }

            id = R.id.warning_msg;
            TextView warningMsg = ViewBindings.findChildViewById(rootView, R.id.warning_msg);
            if (warningMsg == null) {
                break missingId;
            }

            // The cast to LinearLayout runs after all five lookups succeed, so a root of another
            // type throws ClassCastException here.
            return new PasswordDialogBinding((LinearLayout) rootView, pannelName, pannelTitle,
                    pwdEditText, pwdHints, warningMsg);
        }
        // The exception message is the fixed prefix joined to the full resource name of the
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
