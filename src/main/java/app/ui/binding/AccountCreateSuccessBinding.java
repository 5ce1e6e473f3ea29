/*
 * Gives typed access to the next button and the inner LinearLayout of the account-created layout.
 * inflate inflates R.layout.account_content_create_success and calls bind, which requires both ids
 * and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class AccountCreateSuccessBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final LinearLayout oobeContentLayout;
    @NonNull
    private final LinearLayout rootView;

    private AccountCreateSuccessBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull Button nextButton, @NonNull LinearLayout oobeContentLayout) {
        this.rootView = rootView;
        this.container = container;
        this.nextButton = nextButton;
        this.oobeContentLayout = oobeContentLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountCreateSuccessBinding bind(@NonNull View rootView) {
        String missingId;
        // The cast happens first, so a non-LinearLayout root fails with ClassCastException before
        // either lookup.
        LinearLayout container = (LinearLayout)rootView;
        int id = R.id.next_btn;
        Button nextButton = (Button)ViewBindings.findChildViewById(rootView, id);
        if (nextButton != null) {
            id = R.id.oobe_content_pic;
            LinearLayout oobeContentLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (oobeContentLayout != null) {
                return new AccountCreateSuccessBinding(container, container, nextButton, oobeContentLayout);
            }
        }

        // id is R.id.next_btn if the button was missing, otherwise R.id.oobe_content_pic; the
        // second id is looked up only once the first is found.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountCreateSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent only lends layout parameters.
        View root = inflater.inflate(R.layout.account_content_create_success, parent, false);
        // When attachToParent is true, parent must be non-null; the root is attached before bind
        // can throw.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static AccountCreateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
