/*
 * Describes a numeric keypad widget that adds only two background name strings and a device type
 * to WidgetInfo; its copy constructor hands everything to the WidgetInfo copy constructor.
 */
package com.galsario.remote.xpad.profile.dao;

public class NumericKeypadInfo extends WidgetInfo {
    private static final long serialVersionUID = -1985774024224998456L;

    public static final String BG_DEFAUT = "csg_numerickeypad_base_gray";
    public static final String BG_BLUE = "csg_numerickeypad_base_blue";

    @Override
    public DeviceInfo.DeviceType getDeviceType() {
        return DeviceInfo.DeviceType.NUMERICKEYPAD;
    }

    public NumericKeypadInfo() {
        super();
    }

    public NumericKeypadInfo(NumericKeypadInfo from) {
        super(from);
    }
}
