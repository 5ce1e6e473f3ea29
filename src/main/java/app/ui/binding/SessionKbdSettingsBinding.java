/*
 * Binds the keyboard settings layout, a LinearLayout that holds one PreferenceListView. inflate
 * builds the tree from R.layout.session_kbd_settings and passes its root to bind. bind finds the
 * list by id or throws a NullPointerException naming pref_list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.PreferenceListView;

public final class SessionKbdSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * The only child bound. Its class comes from the preference package, so the view with this id
     * in the layout must be that type or the cast in bind fails.
     */
    @NonNull
    public final PreferenceListView prefList;

    private SessionKbdSettingsBinding(@NonNull LinearLayout root,
            @NonNull PreferenceListView prefList) {
        this.root = root;
        this.prefList = prefList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SessionKbdSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SessionKbdSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must not be null. The inflater itself never attaches.
        View root = inflater.inflate(R.layout.session_kbd_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SessionKbdSettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.pref_list;
            // The result is cast before the null check. A view of another class under pref_list
            // throws ClassCastException, while an absent one gives null and the missing-view
            // error.
            PreferenceListView prefList = (PreferenceListView) ViewBindings.findChildViewById(rootView, id);
            if (prefList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after the child was found.
            return new SessionKbdSettingsBinding((LinearLayout) rootView, prefList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
