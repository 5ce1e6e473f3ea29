/*
 * Gives typed access to three text views of R.layout.xpad_help_menu_dialog under a LinearLayout
 * root. inflate inflates the layout and calls bind, which finds help_basics, help_faultshortcuts
 * and help_triggermode in that order. It builds an instance only when all three exist; otherwise
 * it throws a NullPointerException naming the first missing id.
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

public final class XpadHelpMenuBinding implements ViewBinding {
    @NonNull
    public final TextView basicsText;
    @NonNull
    public final TextView faultShortcutsText;
    @NonNull
    public final TextView triggerModeText;
    @NonNull
    private final LinearLayout rootView;

    private XpadHelpMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView basicsText, @NonNull TextView faultShortcutsText, @NonNull TextView triggerModeText) {
        this.rootView = rootView;
        this.basicsText = basicsText;
        this.faultShortcutsText = faultShortcutsText;
        this.triggerModeText = triggerModeText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static XpadHelpMenuBinding bind(@NonNull View rootView) {
        String missingId;
        // id is reassigned before each lookup so that it still names the failed view when control
        // drops to the throw.
        int id = R.id.help_basics;
        TextView basicsText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (basicsText != null) {
            id = R.id.help_faultshortcuts;
            TextView faultShortcutsText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (faultShortcutsText != null) {
                id = R.id.help_triggermode;
                TextView triggerModeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (triggerModeText != null) {
                    // The root is cast to LinearLayout only after all three lookups succeed.
                    return new XpadHelpMenuBinding((LinearLayout)rootView, basicsText, faultShortcutsText, triggerModeText);
                }
            }
        }

        // Example: with help_basics present and help_faultshortcuts absent, id is
        // R.id.help_faultshortcuts here and help_triggermode is never looked up.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static XpadHelpMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.xpad_help_menu_dialog, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static XpadHelpMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds without a parent, so the root gets no parent layout parameters.
        return inflate(inflater, (ViewGroup)null, false);
    }
}
