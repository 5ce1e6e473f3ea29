/*
 * Gives access to the ScrollView root of R.layout.settings_help_streamer and to one optional text
 * view inside it. inflate inflates the layout and calls bind, which never throws for a missing
 * view: it stores whatever the lookup returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SettingsHelpStreamerBinding implements ViewBinding {
    /**
     * May be null, since bind does not check the lookup result; callers must test it before use.
     */
    @Nullable
    public final TextView offlineStreamText;
    @NonNull
    private final ScrollView rootView;

    private SettingsHelpStreamerBinding(@NonNull ScrollView rootView, @Nullable TextView offlineStreamText) {
        this.rootView = rootView;
        this.offlineStreamText = offlineStreamText;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingsHelpStreamerBinding bind(@NonNull View rootView) {
        TextView offlineStreamText = (TextView)ViewBindings.findChildViewById(rootView, R.id.offline_stream_txt_ste);
        // No presence check comes before construction, so only the ScrollView cast can fail here.
        return new SettingsHelpStreamerBinding((ScrollView)rootView, offlineStreamText);
    }

    @NonNull
    public static SettingsHelpStreamerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_help_streamer, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SettingsHelpStreamerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
