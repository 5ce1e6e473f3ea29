/*
 * Gives typed access to the OK button and title text of R.layout.gamepad_editor_help_view3.
 * inflate inflates the layout and passes the root to bind. bind finds gamepad_help_item_ok and
 * then gamepad_help_title, and throws a NullPointerException naming whichever is missing first.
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

public final class GamepadEditorHelpView3Binding implements ViewBinding {
    @NonNull
    public final Button okButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final LinearLayout rootView;

    private GamepadEditorHelpView3Binding(@NonNull LinearLayout rootView, @NonNull Button okButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.okButton = okButton;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static GamepadEditorHelpView3Binding bind(@NonNull View rootView) {
        String missingId;
        // The title is looked up only after the button is found, so a layout missing both reports
        // only gamepad_help_item_ok.
        int id = R.id.gamepad_help_item_ok;
        Button okButton = (Button)ViewBindings.findChildViewById(rootView, id);
        if (okButton != null) {
            id = R.id.gamepad_help_title;
            TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                // The cast to LinearLayout runs after both lookups succeed; another root type
                // fails here with ClassCastException.
                return new GamepadEditorHelpView3Binding((LinearLayout)rootView, okButton, titleText);
            }
        }

        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GamepadEditorHelpView3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gamepad_editor_help_view3, parent, false);
        // attachToParent true requires a non-null parent; the root is attached before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GamepadEditorHelpView3Binding inflate(@NonNull LayoutInflater inflater) {
        // Builds without a parent, so no parent layout parameters apply to the root.
        return inflate(inflater, (ViewGroup)null, false);
    }
}
