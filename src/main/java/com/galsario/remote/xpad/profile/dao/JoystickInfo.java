/*
 * Holds the settings of an on-screen joystick widget on top of WidgetInfo: a mode, an array of
 * EventCode per direction, the pad and nub radii, and the nub-motion and touch radii. Most fields
 * are public and can be set directly or through setters, and the getters read them back, which is
 * how the copy constructor duplicates another instance.
 */
package com.galsario.remote.xpad.profile.dao;

public class JoystickInfo extends WidgetInfo {
    private static final long serialVersionUID = 4236476534857841993L;

    public enum JoystickMode {
        P4,
        P8,
        P4TO8,
    }

    /**
     * UNDEFINE takes ordinal 0, and the eight compass points run clockwise from NORTH (1) to
     * NORTHWEST (8).
     */
    public enum Region {
        UNDEFINE,
        NORTH,
        NORTHEAST,
        EAST,
        SOUTHEAST,
        SOUTH,
        SOUTHWEST,
        WEST,
        NORTHWEST,
    }

    /**
     * Name strings for a gray default and a blue variant of both the 4-way and the 8-way base,
     * plus one nub name shared by both.
     */
    public static final String BG_4W_DEFAULT = "csg_joystick_4way_base_gray";
    public static final String FG_DEFAULT = "csg_joystick_nub";
    public static final String BG_8W_DEFAULT = "csg_joystick_8way_base_gray";
    public static final String BG_4W_BLUE = "csg_joystick_4way_base_blue";
    public static final String BG_8W_BLUE = "csg_joystick_8way_base_blue";

    public JoystickMode eMode;
    /**
     * The mapping from direction to event code. The copy constructor gives each copy its own
     * array.
     */
    public EventCode[] eventCodes;
    private float pad_radius;
    private float nub_radius;

    public float nub_movable_max_radius;
    public float nub_movable_min_radius;
    public float touch_valid_radius;

    /**
     * Sets the pad radius, then the nub radius; the two setters touch different fields, so their
     * order has no effect.
     */
    public void setAppearance(float pad, float nub) {
        setPadRadius(pad);
        setNubRadius(nub);
    }

    /**
     * Arguments come in the order min, max, touch, and nothing checks that min is at most max.
     */
    public void setNubMotionRange(float min, float max, float touch) {
        nub_movable_min_radius = min;
        nub_movable_max_radius = max;
        touch_valid_radius = touch;
    }

    @Override
    public DeviceInfo.DeviceType getDeviceType() {
        return DeviceInfo.DeviceType.JOYSTICK;
    }

    /**
     * Returns the stored array itself, so writing to its elements changes this joystick's mapping.
     */
    public EventCode[] getJoystickMapping() {
        return eventCodes;
    }

    public JoystickMode getJoystickMode() {
        return eMode;
    }

    public float getNubMoveRadiusMax() {
        return nub_movable_max_radius;
    }

    public float getNubMoveRadiusMin() {
        return nub_movable_min_radius;
    }

    public float getNubRadius() {
        return nub_radius;
    }

    public float getPadRadius() {
        return pad_radius;
    }

    public float getTouchRadius() {
        return touch_valid_radius;
    }

    public JoystickInfo() {
        super();
    }

    public void setNubRadius(float nub_radius) {
        this.nub_radius = nub_radius;
    }

    public void setPadRadius(float pad_radius) {
        this.pad_radius = pad_radius;
    }

    /**
     * Copies every field; eventCodes gets its own array, so changing an element of the copy's
     * array leaves the source as it is.
     */
    public JoystickInfo(JoystickInfo from) {
        super(from);
        eMode = from.getJoystickMode();
        eventCodes = from.getJoystickMapping() == null ? null : from.getJoystickMapping().clone();
        pad_radius = from.getPadRadius();
        nub_radius = from.getNubRadius();
        nub_movable_max_radius = from.getNubMoveRadiusMax();
        nub_movable_min_radius = from.getNubMoveRadiusMin();
        touch_valid_radius = from.getTouchRadius();
    }
}
