/*
 * Gives typed access to the button and checkbox in the session_hints_frame_footer layout, whose
 * root is a LinearLayout. inflate creates the views and calls bind, which resolves hint_button and
 * then hint_checkbox and throws with the name of whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Fields are final and set once by bind through the private constructor.
 */
public final class SessionHintsFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button hintButton;

    @NonNull
    public final CheckBox hintCheckbox;

    private SessionHintsFooterBinding(@NonNull LinearLayout rootView, @NonNull Button hintButton,
            @NonNull CheckBox hintCheckbox) {
        this.rootView = rootView;
        this.hintButton = hintButton;
        this.hintCheckbox = hintCheckbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SessionHintsFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false keeps parent-based layout params, and the
        // root is attached only on request. A true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.session_hints_frame_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SessionHintsFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SessionHintsFooterBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // If hint_button is absent, id still equals R.id.hint_button when the block is left, and
        // hint_checkbox is never searched.
        missingId: {
            id = R.id.hint_button;
            Button hintButton = ViewBindings.findChildViewById(rootView, R.id.hint_button);
            if (hintButton == null) {
                break missingId;
            }

            id = R.id.hint_checkbox;
            CheckBox hintCheckbox = ViewBindings.findChildViewById(rootView, R.id.hint_checkbox);
            if (hintCheckbox == null) {
                break missingId;
            }

            // Both views were found; casting the root here means a root that is not a LinearLayout
            // throws ClassCastException instead of returning.
            return new SessionHintsFooterBinding((LinearLayout) rootView, hintButton, hintCheckbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
