/*
 * Holds a scroll wheel widget's orientation, sensitivity and work type on top of the layout and
 * skin data inherited from WidgetInfo, and reports SCROLLWHEEL as its device type. The copy
 * constructor first copies the base widget fields and then these three.
 */
package com.galsario.remote.xpad.profile.dao;

public class ScrollWheelInfo extends WidgetInfo {
    public static final String BG_BLUE = "csg_scrollwheel_blue";
    public static final String BG_DEFAUT = "csg_scrollwheel_gray";
    public static final String FG_DEFAUT = "csg_scrollwheel_calibration";
    private static final long serialVersionUID = -1985774024224998456L;


    public enum Orientation {VERTICAL, HORIZONTAL};

    /**
     * These three fields are public, so code can set them directly; only orientation and
     * sensitivity have getters.
     */
    public Orientation eOrientation;
    public float mSensitivity;
    public int mWorkType;

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.SCROLLWHEEL;
    }

    public Orientation getOrientation() {
        return eOrientation;
    }

    public float getSensitivity() {
        return mSensitivity;
    }

    public ScrollWheelInfo(ScrollWheelInfo other)
    {
        super(other);
        // Copies orientation, sensitivity and work type on top of the base widget fields.
        eOrientation = other.getOrientation();
        mSensitivity = other.getSensitivity();
        // mWorkType has no getter, so the field is read directly.
        mWorkType = other.mWorkType;
    }

    /**
     * A new instance has a null orientation and zero sensitivity and work type until they are
     * assigned.
     */
    public ScrollWheelInfo() {
    }
}
