/*
 * Binds the views of the layout R.layout.wb_menu_setting: two CheckBoxes, a Button and two
 * TextViews under a LinearLayout root. inflate builds the tree and passes its root to bind. bind
 * finds the five children by id in a fixed order and returns the holder, or throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class WbMenuSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Typed as CheckBox, so the view under wb_setting_autoclear_switch must be a CheckBox or one
     * of its subclasses, or the cast in bind fails.
     */
    @NonNull
    public final CheckBox autoclearSwitch;

    /**
     * Bound from an id spelled wb_setting_gestrue_switch. The id must keep that spelling to match
     * the layout, even though the field uses a different spelling.
     */
    @NonNull
    public final CheckBox gestureSwitch;

    @NonNull
    public final TextView gestureTitle;

    @NonNull
    public final Button helpButton;

    @NonNull
    public final TextView title;

    private WbMenuSettingBinding(@NonNull LinearLayout root,
            @NonNull CheckBox autoclearSwitch, @NonNull CheckBox gestureSwitch,
            @NonNull TextView gestureTitle, @NonNull Button helpButton, @NonNull TextView title) {
        this.root = root;
        this.autoclearSwitch = autoclearSwitch;
        this.gestureSwitch = gestureSwitch;
        this.gestureTitle = gestureTitle;
        this.helpButton = helpButton;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WbMenuSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbMenuSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. A true attachToParent adds the view afterwards
        // and requires a non-null parent.
        View root = inflater.inflate(R.layout.wb_menu_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbMenuSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each search, so a break leaves it at the missing view. For example,
        // with only wb_setting_help_button absent, the first three steps pass and the message
        // names the help button.
        missingId: {
            id = R.id.wb_setting_autoclear_switch;
            CheckBox autoclearSwitch = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (autoclearSwitch == null) {
                break missingId;
            }

            // Same spelling note as the field: the resource id is wb_setting_gestrue_switch.
            id = R.id.wb_setting_gestrue_switch;
            CheckBox gestureSwitch = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (gestureSwitch == null) {
                break missingId;
            }

            // Also spelled gestrue in the resource id.
            id = R.id.wb_setting_gestrue_title;
            TextView gestureTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (gestureTitle == null) {
                break missingId;
            }

            id = R.id.wb_setting_help_button;
            Button helpButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = R.id.wb_setting_title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The root is cast to LinearLayout last.
            return new WbMenuSettingBinding((LinearLayout) rootView, autoclearSwitch, gestureSwitch,
                    gestureTitle, helpButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
