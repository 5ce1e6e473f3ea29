/*
 * Asks which side of a modifier key, Ctrl, Shift or Alt, a layout button stands for, and offers a
 * left and a right radio choice. The constructor maps the button id to a modifier type and keeps
 * the initial side. onCreate inflates the selector and titles it, then setupViews labels the
 * radios and checks the initial side. Pressing OK copies the left radio's state into leftSelected,
 * while Cancel keeps the initial value; both close the dialog, and the caller then reads
 * isLeftSelected.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.editor.EditableButtonInfo;

public class XpadCombinationKeyMapDialog extends AlertDialog implements DialogInterface.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Id of the key button passed in, so a caller can tell which key the answer applies to.
     */
    public int keyId;
    private View contentView;
    /**
     * Holds the side given at construction and is overwritten only when OK is pressed.
     */
    private boolean leftSelected;

    private RadioGroup modifierGroup;
    private RadioButton leftRadio;
    private RadioButton rightRadio;
    private ComnbinationKeyType keyType;

    public XpadCombinationKeyMapDialog(Context context, int id, boolean leftSelected) {
        super(context, R.style.TransparentDialog);
        this.keyId = id;
        this.leftSelected = leftSelected;
        // Only the Ctrl, Shift and Alt key ids set keyType.
        switch (id) {
            case R.id.key_win_ctrl:
                keyType = ComnbinationKeyType.CTRL;
                break;
            case R.id.key_win_shift:
                keyType = ComnbinationKeyType.SHIFT;
                break;
            case R.id.key_win_alt:
                keyType = ComnbinationKeyType.ALT;
                break;
        }
    }

    private void setupViews() {
        leftRadio = (RadioButton) contentView.findViewById(R.id.modifier_key_left_radio);
        rightRadio = (RadioButton) contentView.findViewById(R.id.modifier_key_right_radio);

        // Each label joins the localized side word and the modifier name with a space, for example
        // the left string followed by " Ctrl".
        leftRadio.setText(getContext().getString(R.string.xpad_editor_modifier_key_left_string) + " " + keyTypeName(keyType));
        rightRadio.setText(getContext().getString(R.string.xpad_editor_modifier_key_right_string) + " " + keyTypeName(keyType));
        modifierGroup = (RadioGroup) contentView.findViewById(R.id.modifier_key_radio_group);
        modifierGroup.setOnCheckedChangeListener(this);
        // Both buttons go to this dialog's onClick, which tells them apart by the button constant.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.xpad_button_ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.xpad_button_cancel), this);

        // Exactly one radio is checked before the dialog shows, so OK always has a side to read.
        if (leftSelected) {
            leftRadio.setChecked(true);
        } else {
            rightRadio.setChecked(true);
        }
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The side is read from leftRadio only when OK is pressed; with two radios in one group,
        // "not left" means right.
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                leftSelected = leftRadio.isChecked();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
        dismiss();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The view, title and buttons are given to AlertDialog before super.onCreate, which builds
        // the dialog layout from them.
        contentView = getLayoutInflater().inflate(R.layout.xpad_modifier_key_combination_selector, null);
        setView(contentView);
        // The format string's placeholder receives the bracketed modifier name, for example
        // "[Shift]".
        setTitle(String.format(getContext().getString(R.string.xpad_editor_modifier_which_key), "[" + keyTypeName(keyType) + "]"));
        setupViews();
        super.onCreate(bundle);
    }

    /**
     * Maps each modifier type to the English label used in the title and the radio texts.
     */
    private String keyTypeName(ComnbinationKeyType keyType) {
        String name = null;
        switch (keyType) {
            case CTRL:
                name = "Ctrl";
                break;
            case ALT:
                name = "Alt";
                break;
            case SHIFT:
                name = "Shift";
                break;
        }
        return name;
    }

    public void applyButtonInfo(EditableButtonInfo buttonInfo) {

    }

    public boolean isLeftSelected() {
        return leftSelected;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Selection changes are only checked against the two radio ids, and any other id throws
        // IllegalArgumentException; the chosen side is read later, in onClick.
        switch (i) {
            case R.id.modifier_key_left_radio:
                break;
            case R.id.modifier_key_right_radio:
                break;
            default:
                throw new IllegalArgumentException("unexpected radio id: " + i);
        }
    }

    public static enum ComnbinationKeyType {
        CTRL,
        SHIFT,
        ALT;
    }

    public static enum ComnbinationKeyClickType {
        LEFT,
        RIGHT,
        EITHER;
    }
}
