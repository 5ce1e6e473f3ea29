/*
 * Wraps the settings_experimental_header layout so callers get its root and its required text
 * child as typed fields. Both inflate overloads build the view tree from that resource and pass it
 * to bind. bind can also be called on a tree inflated elsewhere, and it throws a
 * NullPointerException naming the child's id when the text view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class ExperimentalHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView experimentalText;

    private ExperimentalHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView experimentalText) {
        this.rootView = rootView;
        this.experimentalText = experimentalText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached to anything.
     */
    @NonNull
    public static ExperimentalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExperimentalHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it is used only to build the root's layout parameters; attaching
        // happens separately below, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.settings_experimental_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExperimentalHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.experimental_text;
            TextView experimentalText = ViewBindings.findChildViewById(rootView, id);
            if (experimentalText == null) {
                break missingId;
            }

            return new ExperimentalHeaderBinding((LinearLayout) rootView, experimentalText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
