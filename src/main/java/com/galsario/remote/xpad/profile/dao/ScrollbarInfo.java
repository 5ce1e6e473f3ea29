/*
 * Holds a scrollbar widget's orientation, sensitivity and work type on top of the layout and skin
 * data inherited from WidgetInfo, and reports SCROLLBAR as its device type. The copy constructor
 * builds on WidgetInfo's copy and adds these three fields.
 */
package com.galsario.remote.xpad.profile.dao;

public class ScrollbarInfo extends WidgetInfo {
    public static final String BG_BLUE = "csg_scrollbar_blue";
    public static final String BG_DEFAUT = "csg_scrollbar_gray";
    public static final String FG_DEFAUT = "csg_scrollbar_nub";
    private static final long serialVersionUID = -1985774024224998456L;


    public enum Orientation {VERTICAL, HORIZONTAL};

    /**
     * These fields are public and are assigned directly; only orientation and sensitivity have
     * getters.
     */
    public Orientation eOrientation;
    public float mSensitivity;
    public int mWorkType;

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.SCROLLBAR;
    }

    public Orientation getOrientation() {
        return eOrientation;
    }

    public float getSensitivity() {
        return mSensitivity;
    }

    public ScrollbarInfo(ScrollbarInfo other)
    {
        super(other);
        // Copies orientation, sensitivity and work type beyond the base fields.
        eOrientation = other.getOrientation();
        mSensitivity = other.getSensitivity();
        // mWorkType has no getter, so the copy reads the field directly.
        mWorkType = other.mWorkType;
    }

    /**
     * Leaves orientation null and sensitivity and work type at zero.
     */
    public ScrollbarInfo() {
    }
}
