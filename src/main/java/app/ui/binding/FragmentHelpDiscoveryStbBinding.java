/*
 * Exposes the views of the fragment_help_discovery_stb layout as final fields: the LinearLayout
 * root, a TextView and an ImageView. inflate reads that layout resource and passes the result to
 * bind. bind resolves the two children by ID and throws a NullPointerException with the resource
 * name of the first one it cannot find.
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

public final class FragmentHelpDiscoveryStbBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView content;

    /**
     * Not looked up by ID: bind fills it with the root itself, so this field and getRoot return
     * one object.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final ImageView line;

    private FragmentHelpDiscoveryStbBinding(@NonNull LinearLayout rootView,
            @NonNull TextView content,
            @NonNull LinearLayout layout,
            @NonNull ImageView line) {
        this.rootView = rootView;
        this.content = content;
        this.layout = layout;
        this.line = line;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHelpDiscoveryStbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHelpDiscoveryStbBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so parent lends only its layout parameters. If attachToParent
        // is true and parent is null, the call fails at addView.
        View root = inflater.inflate(R.layout.fragment_help_discovery_stb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHelpDiscoveryStbBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            // The cast comes before the ID lookups, so a root of another type throws
            // ClassCastException before any child is checked.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.fragment_sp_line;
            // line is looked up before content, so when both are absent the error names
            // fragment_sp_line.
            ImageView line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.help_discovery3_content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            return new FragmentHelpDiscoveryStbBinding((LinearLayout) rootView, content, layout,
                    line);
        }
        // When the block is left by break, id holds the last ID tried. getResourceName turns it
        // into the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
