/*
 * Wraps the xpad_wizard_joystick_frame layout: a LinearLayout root, exposed through both getRoot
 * and the layout field, plus a Button and a TextView found by ID. inflate builds the tree and
 * hands it to bind, which throws a NullPointerException naming the first ID it cannot resolve.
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

public final class XpadWizardJoystickFrameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancelButton;

    /**
     * Same object as rootView; bind assigns the cast root here.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView titleView;

    private XpadWizardJoystickFrameBinding(@NonNull LinearLayout rootView,
            @NonNull Button cancelButton,
            @NonNull LinearLayout layout,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.layout = layout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XpadWizardJoystickFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XpadWizardJoystickFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so parent supplies only layout parameters. The
        // addView below needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.xpad_wizard_joystick_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XpadWizardJoystickFrameBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.btn_cancel;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // The cast sits between the two lookups. A non-LinearLayout root missing btn_cancel
            // reports that ID, but one that has it throws ClassCastException here before
            // wizzard_title is checked.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.wizzard_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new XpadWizardJoystickFrameBinding((LinearLayout) rootView, cancelButton, layout,
                    titleView);
        }
        // id holds whichever ID failed: btn_cancel if the button is missing, otherwise
        // wizzard_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
