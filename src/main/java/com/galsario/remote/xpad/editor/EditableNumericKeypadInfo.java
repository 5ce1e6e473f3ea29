package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

/**
 * <code>EditableNumericKeypadInfo</code> is the editor's copy of a numeric keypad widget.
 *
 * @see NumericKeypadInfo
 */
public class EditableNumericKeypadInfo extends NumericKeypadInfo {
    /**
     * A fixed id, so serialized editor copies stay readable after the class changes.
     */
    private static final long serialVersionUID = -4469287125780531542L;

    /** Default constructor. */
    public EditableNumericKeypadInfo() {
    }

    /**
     * Copy constructor to wrap around a NumericKeypadInfo.
     *
     * @param info the NumericKeypadInfo to copy
     */
    public EditableNumericKeypadInfo(NumericKeypadInfo info) {
        super(info);
    }
}
