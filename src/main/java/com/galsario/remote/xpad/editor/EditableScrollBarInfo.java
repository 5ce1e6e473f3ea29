package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;

/**
 * <code>EditableScrollBarInfo</code> lets the editor change a scroll bar's sensitivity.
 *
 * @see ScrollbarInfo
 */
public class EditableScrollBarInfo extends ScrollbarInfo {
    private static final long serialVersionUID = -2318496005383275672L;

    /** Default constructor. */
    public EditableScrollBarInfo() {
    }

    /**
     * Copy constructor to wrap around a ScrollbarInfo.
     *
     * @param info the ScrollbarInfo to copy
     */
    public EditableScrollBarInfo(ScrollbarInfo info) {
        super(info);
    }

    /**
     * No range check is made: the value the editor passes is stored as it is.
     */
    public void setSensitivity(float sensitivity) {
        this.mSensitivity = sensitivity;
    }
}
