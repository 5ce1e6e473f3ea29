/*
 * Exposes a ScrollbarInfo's orientation and sensitivity as optional XML attributes, adding to the
 * common widget attributes from WidgetInfoImpl.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;

import org.simpleframework.xml.Attribute;

public class ScrollbarInfoImpl extends WidgetInfoImpl<ScrollbarInfo> {

    /**
     * Parsing starts here, with a new ScrollbarInfo that the setters fill.
     */
    public ScrollbarInfoImpl() {
        super(new ScrollbarInfo());
    }

    private ScrollbarInfoImpl(ScrollbarInfo data) {
        super(data);
    }

    /**
     * Used by ProfileInfoImpl.wrapWidget for SCROLLBAR widgets that are about to be written out.
     */
    public static ScrollbarInfoImpl wrap(ScrollbarInfo scrollbar) {
        ScrollbarInfoImpl result = new ScrollbarInfoImpl(scrollbar);
        return result;
    }


    @Attribute(name = "orientation", required = false)
    public ScrollbarInfo.Orientation getOrientation() {
        return mData.getOrientation();
    }

    @Attribute(name = "sensitivity", required = false)
    public float getSensitivity() {
        return mData.getSensitivity();
    }

    /**
     * Both setters write the fields of mEditable directly.
     */
    @Attribute(name = "orientation", required = false)
    public void setOrientation(ScrollbarInfo.Orientation value) {
        mEditable.eOrientation = value;
    }

    @Attribute(name = "sensitivity", required = false)
    public void setSensitivity(float value) {
        mEditable.mSensitivity = value;
    }
}
