/*
 * Exposes a TrackPointInfo as an element with optional attributes: getters read mData for output,
 * and setters write mEditable while parsing. The mode attribute uses the joystick mode enum from
 * JoystickInfo. The nub and pad radii, touch radius, sensitivity and tpmode values pass across
 * unchanged. Some setters assign TrackPointInfo fields directly, while others call its setters.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;

import org.simpleframework.xml.Attribute;

public class TrackPointInfoImpl extends WidgetInfoImpl<TrackPointInfo> {
    /**
     * Delegates to the private constructor with a new TrackPointInfo, which is the starting point
     * for parsing.
     */
    public TrackPointInfoImpl() {
        this(new TrackPointInfo());
    }

    private TrackPointInfoImpl(TrackPointInfo data) {
        super(data);
    }

    /**
     * Called from ProfileInfoImpl.wrapWidget for TRACKPOINT widgets.
     */
    public static TrackPointInfoImpl wrap(TrackPointInfo trackPoint) {
        TrackPointInfoImpl result = new TrackPointInfoImpl(trackPoint);
        return result;
    }

    /**
     * XML names differ from method names; for example, nub_movable_max_radius pairs
     * getNubMoveRadiusMax with setNubMoveRadiusMax. The getter and setter of each pair must carry
     * the same attribute name for Simple XML to join them into one property.
     */
    @Attribute(name = "mode", required = false)
    public JoystickInfo.JoystickMode getJoystickMode() {
        return mData.getJoystickMode();
    }

    @Attribute(name = "nub_movable_max_radius", required = false)
    public float getNubMoveRadiusMax() {
        return mData.getNubMoveRadiusMax();
    }

    @Attribute(name = "nub_movable_min_radius", required = false)
    public float getNubMoveRadiusMin() {
        return mData.getNubMoveRadiusMin();
    }

    @Attribute(name = "nub_radius", required = false)
    public float getNubRadius() {
        return mData.getNubRadius();
    }

    @Attribute(name = "touch_valid_radius", required = false)
    public float getTouchRadius() {
        return mData.getTouchRadius();
    }
    @Attribute(name = "pad_radius", required = false)
    public float getPadRadius() {
        return mData.getPadRadius();
    }

    @Attribute(name = "sensitivity", required = false)
    public float getSensitivity() {
        return mData.getSensitivity();
    }

    /**
     * tpmode is carried as a raw int, with no mapping to names.
     */
    @Attribute(name = "tpmode", required = false)
    public int getTpmode() {
        return mData.getTpmode();
    }





    @Attribute(name = "mode", required = false)
    public void setJoystickMode(JoystickInfo.JoystickMode value) {
        mEditable.eMode = value;
    }

    @Attribute(name = "nub_movable_max_radius", required = false)
    public void setNubMoveRadiusMax(float value) {
        mEditable.nub_movable_max_radius = value;
    }

    @Attribute(name = "nub_movable_min_radius", required = false)
    public void setNubMoveRadiusMin(float value) {
        mEditable.nub_movable_min_radius = value;
    }

    @Attribute(name = "nub_radius", required = false)
    public void setNubRadius(float value) {
        mEditable.setNubRadius(value);
    }

    @Attribute(name = "touch_valid_radius", required = false)
    public void setTouchRadius(float value) {
        mEditable.touch_valid_radius = value;
    }

    @Attribute(name = "pad_radius", required = false)
    public void setPadRadius(float value) {
        mEditable.setPadRadius(value);
    }

    @Attribute(name = "tpmode", required = false)
    public void setTpmode(int value) {
        mEditable.setTpmode(value);
    }

    @Attribute(name = "sensitivity", required = false)
    public void setSensitivity(float value) {
        mEditable.setSensitivity(value);
    }
}
