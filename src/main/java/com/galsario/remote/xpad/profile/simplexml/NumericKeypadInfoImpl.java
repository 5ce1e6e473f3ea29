package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

/**
 * XML binding for NumericKeypadInfo. The keypad has no attributes beyond the shared widget ones.
 */
public class NumericKeypadInfoImpl extends WidgetInfoImpl<NumericKeypadInfo> {

    /**
     * Starts from a new, empty NumericKeypadInfo.
     */
    public NumericKeypadInfoImpl() {
        super(new NumericKeypadInfo());
    }

    /**
     * Private, so outside code can bind existing data only through wrap().
     */
    private NumericKeypadInfoImpl(NumericKeypadInfo data) {
        super(data);
    }

    public static NumericKeypadInfoImpl wrap(NumericKeypadInfo keypad) {
        return new NumericKeypadInfoImpl(keypad);
    }
}
