/*
 * Gives typed access to the delete button and title text of R.layout.ip_list_items. inflate
 * inflates one such layout and calls bind, which requires advanced_del_btn and then ip_item_title
 * and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class IpListItemBinding implements ViewBinding {
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final LinearLayout rootView;

    private IpListItemBinding(@NonNull LinearLayout rootView, @NonNull Button deleteButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IpListItemBinding bind(@NonNull View rootView) {
        String missingId;
        // The title is searched only after the delete button is found, so the error always names
        // the earlier missing id.
        int id = R.id.advanced_del_btn;
        Button deleteButton = (Button)ViewBindings.findChildViewById(rootView, id);
        if (deleteButton != null) {
            id = R.id.ip_item_title;
            TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                // The LinearLayout cast on the root runs only after both lookups succeed.
                return new IpListItemBinding((LinearLayout)rootView, deleteButton, titleText);
            }
        }

        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IpListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent only lends layout parameters; attaching is the
        // explicit step below.
        View root = inflater.inflate(R.layout.ip_list_items, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static IpListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
