/*
 * Exposes a ScrollWheelInfo's orientation and sensitivity as optional XML attributes, adding to
 * the attributes WidgetInfoImpl shares across widgets.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;

import org.simpleframework.xml.Attribute;

public class ScrollWheelInfoImpl extends WidgetInfoImpl<ScrollWheelInfo> {

    /**
     * Used for parsing: starts from a new ScrollWheelInfo that the setters fill.
     */
    public ScrollWheelInfoImpl() {
        super(new ScrollWheelInfo());
    }

    private ScrollWheelInfoImpl(ScrollWheelInfo data) {
        super(data);
    }

    /**
     * Used by ProfileInfoImpl.wrapWidget to prepare an existing scroll wheel for output.
     */
    public static ScrollWheelInfoImpl wrap(ScrollWheelInfo scrollWheel) {
        ScrollWheelInfoImpl result = new ScrollWheelInfoImpl(scrollWheel);
        return result;
    }


    @Attribute(name = "orientation", required = false)
    public ScrollWheelInfo.Orientation getOrientation() {
        return mData.getOrientation();
    }

    @Attribute(name = "sensitivity", required = false)
    public float getSensitivity() {
        return mData.getSensitivity();
    }

    /**
     * These setters assign mEditable's fields directly instead of calling ScrollWheelInfo setters.
     */
    @Attribute(name = "orientation", required = false)
    public void setOrientation(ScrollWheelInfo.Orientation value) {
        mEditable.eOrientation = value;
    }

    @Attribute(name = "sensitivity", required = false)
    public void setSensitivity(float value) {
        mEditable.mSensitivity = value;
    }
}
