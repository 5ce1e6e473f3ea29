/*
 * Binds the gamepad_trigger_mode_dialog layout into one object: a ScrollView root holding a title
 * TextView and a LinearLayout for the list. inflate builds the tree and hands it to bind, which
 * looks up both children in order and throws with the name of the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Built only through bind; both public fields are non-null once construction succeeds.
 */
public final class GamepadTriggerModeDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView gamepadTriggerModeTitle;

    @NonNull
    public final LinearLayout xpadTriggerModeList;

    private GamepadTriggerModeDialogBinding(@NonNull ScrollView rootView,
            @NonNull TextView gamepadTriggerModeTitle, @NonNull LinearLayout xpadTriggerModeList) {
        this.rootView = rootView;
        this.gamepadTriggerModeTitle = gamepadTriggerModeTitle;
        this.xpadTriggerModeList = xpadTriggerModeList;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static GamepadTriggerModeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets the parent shape the root's layout params. addView then
        // attaches the root only on request, so a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.gamepad_trigger_mode_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GamepadTriggerModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GamepadTriggerModeDialogBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // A null result breaks to the throw below with id still naming that view. For example, a
        // layout lacking xpad_trigger_mode_list reports that ID, since the title was found first.
        missingId: {
            id = R.id.gamepad_triggermode_title;
            TextView gamepadTriggerModeTitle = ViewBindings.findChildViewById(rootView, R.id.gamepad_triggermode_title);
            if (gamepadTriggerModeTitle == null) {
                break missingId;
            }

            id = R.id.xpad_trigger_mode_list;
            LinearLayout xpadTriggerModeList = ViewBindings.findChildViewById(rootView, R.id.xpad_trigger_mode_list);
            if (xpadTriggerModeList == null) {
                break missingId;
            }

            // The root is cast to ScrollView only here, after both lookups, so a root of another
            // type fails with ClassCastException instead of the missing-view error.
            return new GamepadTriggerModeDialogBinding((ScrollView) rootView, gamepadTriggerModeTitle,
                    xpadTriggerModeList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
