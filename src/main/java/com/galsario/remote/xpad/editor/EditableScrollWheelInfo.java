package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;

/**
 * <code>EditableScrollWheelInfo</code> lets the editor change a scroll wheel's sensitivity.
 *
 * @see ScrollWheelInfo
 */
public class EditableScrollWheelInfo extends ScrollWheelInfo {
    /**
     * A fixed id keeps serialized editor copies readable after the class changes.
     */
    private static final long serialVersionUID = 6011245796314772183L;

    /** Default constructor. */
    public EditableScrollWheelInfo() {
    }

    /**
     * Copy constructor to wrap around a ScrollWheelInfo.
     *
     * @param info the ScrollWheelInfo to copy
     */
    public EditableScrollWheelInfo(ScrollWheelInfo info) {
        super(info);
    }

    /**
     * No range check is made: whatever sensitivity the editor passes is stored unchanged.
     */
    public void setSensitivity(float sensitivity) {
        this.mSensitivity = sensitivity;
    }
}
