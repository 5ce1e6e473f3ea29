/*
 * Binds the views of the help layout, a LinearLayout holding two text views and an image view.
 * inflate builds the tree from R.layout.help_qs and passes its root to bind. bind finds the
 * children by id and returns the holder, or throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class HelpQsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView forumsLink;

    /**
     * Not looked up by id. It is the root itself, so container and getRoot() are the same
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView spLine;

    @NonNull
    public final TextView ticketLink;

    private HelpQsBinding(@NonNull LinearLayout root, @NonNull TextView forumsLink,
            @NonNull LinearLayout container, @NonNull ImageView spLine, @NonNull TextView ticketLink) {
        this.root = root;
        this.forumsLink = forumsLink;
        this.container = container;
        this.spLine = spLine;
        this.ticketLink = ticketLink;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HelpQsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null. The view is added to parent only after
     * inflation, and then bound.
     */
    @NonNull
    public static HelpQsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.help_qs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpQsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each search, so a break leaves it pointing at the missing view. For
        // example, if ticket_link is absent, the first two steps pass and the message names
        // ticket_link.
        missingId: {
            id = R.id.forums_link;
            TextView forumsLink = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (forumsLink == null) {
                break missingId;
            }

            // The cast runs after forums_link is found. A root that is not a LinearLayout
            // therefore fails with ClassCastException only when the first child exists.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.fragment_sp_line;
            ImageView spLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (spLine == null) {
                break missingId;
            }

            id = R.id.ticket_link;
            TextView ticketLink = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ticketLink == null) {
                break missingId;
            }

            // Reached only when all three child lookups succeeded.
            return new HelpQsBinding((LinearLayout) rootView, forumsLink, container, spLine,
                    ticketLink);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
