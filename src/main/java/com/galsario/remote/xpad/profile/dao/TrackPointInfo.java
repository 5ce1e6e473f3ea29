/*
 * Extends the joystick description with a track point mode integer and a sensitivity, and reports
 * TRACKPOINT as its device type. The copy constructor runs JoystickInfo's copy and then assigns
 * the joystick mode, mapping and radii again from the source's getters before copying the two
 * fields of its own.
 */
package com.galsario.remote.xpad.profile.dao;

public class TrackPointInfo extends JoystickInfo {

    private static final long serialVersionUID = 4236476534857841993L;

    public static final String FG_DEFAUT = "csg_trackpoint_red";
    public static final String BG_DEFAUT = "csg_trackpoint_base";
    public static final String FG_BLUE = "csg_trackpoint_blue";

    /**
     * Both fields are private, so they change only through setTpmode and setSensitivity or the
     * copy constructor.
     */
    private int mTpmode;
    private float mSensitivity;

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.TRACKPOINT;
    }

    public float getSensitivity() {
        return mSensitivity;
    }

    public int getTpmode() {
        return mTpmode;
    }

    public void setSensitivity(float sensitivity) {
        mSensitivity = sensitivity;
    }

    public void setTpmode(int mTpmode) {
        this.mTpmode = mTpmode;
    }

    public TrackPointInfo(TrackPointInfo other) {
        super(other);
        // These joystick fields are set again after super(other), so the copy's values come from
        // other's getters whatever the superclass constructor assigned.
        eMode = other.getJoystickMode();
        // The event code mapping is copied into its own array, as in JoystickInfo.
        eventCodes = other.getJoystickMapping() == null ? null : other.getJoystickMapping().clone();
        nub_movable_max_radius = other.getNubMoveRadiusMax();
        nub_movable_min_radius = other.getNubMoveRadiusMin();
        touch_valid_radius = other.getTouchRadius();
        mSensitivity = other.getSensitivity();
        // A null mapping on the source stays null on the copy, because the mapping is cloned only
        // when it is non-null.
        mTpmode = other.getTpmode();
    }

    /**
     * A new instance starts with mode 0 and sensitivity 0.
     */
    public TrackPointInfo() {
    }
}
