/*
 * Exposes the radio group and its left and right radio buttons from the
 * xpad_modifier_key_combination_selector layout, under a LinearLayout root. inflate builds the
 * views and passes the root to bind. bind looks up modifier_key_left_radio,
 * modifier_key_radio_group and modifier_key_right_radio in that order and throws with the name of
 * the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Created only by bind; all fields are final.
 */
public final class XpadModifierKeySelectorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton modifierKeyLeftRadio;

    /**
     * Looked up separately from the two buttons, so nothing here checks that the buttons sit
     * inside this group.
     */
    @NonNull
    public final RadioGroup modifierKeyRadioGroup;

    @NonNull
    public final RadioButton modifierKeyRightRadio;

    private XpadModifierKeySelectorBinding(@NonNull LinearLayout rootView,
            @NonNull RadioButton modifierKeyLeftRadio, @NonNull RadioGroup modifierKeyRadioGroup,
            @NonNull RadioButton modifierKeyRightRadio) {
        this.rootView = rootView;
        this.modifierKeyLeftRadio = modifierKeyLeftRadio;
        this.modifierKeyRadioGroup = modifierKeyRadioGroup;
        this.modifierKeyRightRadio = modifierKeyRightRadio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XpadModifierKeySelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent helps generate layout params but is not attached by inflate. addView below
        // attaches the root only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.xpad_modifier_key_combination_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XpadModifierKeySelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XpadModifierKeySelectorBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // The group is searched between the two buttons, so a missing right radio is reported only
        // if the left radio and the group were found first.
        missingId: {
            id = R.id.modifier_key_left_radio;
            RadioButton modifierKeyLeftRadio = ViewBindings.findChildViewById(rootView, R.id.modifier_key_left_radio);
            if (modifierKeyLeftRadio == null) {
                break missingId;
            }

            id = R.id.modifier_key_radio_group;
            RadioGroup modifierKeyRadioGroup = ViewBindings.findChildViewById(rootView, R.id.modifier_key_radio_group);
            if (modifierKeyRadioGroup == null) {
                break missingId;
            }

            id = R.id.modifier_key_right_radio;
            RadioButton modifierKeyRightRadio = ViewBindings.findChildViewById(rootView, R.id.modifier_key_right_radio);
            if (modifierKeyRightRadio == null) {
                break missingId;
            }

            // All three views exist here; the LinearLayout cast throws ClassCastException for any
            // other root type.
            return new XpadModifierKeySelectorBinding((LinearLayout) rootView, modifierKeyLeftRadio,
                    modifierKeyRadioGroup, modifierKeyRightRadio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
