/*
 * Binds JoystickInfo's mode and five radii to XML attributes on top of the attributes handled by
 * WidgetInfoImpl. Getters read through JoystickInfo's accessors. Some setters write the fields
 * directly (mode, touch radius, and minimum and maximum nub movement), while the nub and pad radii
 * go through JoystickInfo's setters. wrap prepares an existing joystick for writing; the no-arg
 * constructor gives the parser a fresh JoystickInfo to fill.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo.JoystickMode;

import org.simpleframework.xml.Attribute;

public class JoystickInfoImpl extends WidgetInfoImpl<JoystickInfo> {

    @Attribute(name = "mode", required = false)
    public JoystickMode getJoystickMode() {
        return mData.getJoystickMode();
    }

    @Attribute(name = "mode", required = false)
    public void setJoystickMode(JoystickMode mode) {
        // The mode field is set directly, without going through a setter, so no checking happens
        // here.
        mEditable.eMode = mode;
    }

    @Attribute(name = "touch_valid_radius", required = false)
    public float getTouchRadius() {
        return mData.getTouchRadius();
    }

    @Attribute(name = "touch_valid_radius", required = false)
    public void setTouchRadius(float radius) {
        mEditable.touch_valid_radius = radius;
    }

    @Attribute(name = "nub_radius", required = false)
    public float getNubRadius() {
        return mData.getNubRadius();
    }

    @Attribute(name = "nub_radius", required = false)
    public void setNubRadius(float radius) {
        // This goes through setNubRadius, so whatever that setter does also applies, unlike the
        // radius fields assigned directly.
        mEditable.setNubRadius(radius);
    }

    @Attribute(name = "nub_movable_min_radius", required = false)
    public float getNubMoveRadiusMin() {
        return mData.getNubMoveRadiusMin();
    }

    @Attribute(name = "nub_movable_min_radius", required = false)
    public void setNubMoveRadiusMin(float radius) {
        // The minimum and maximum movement radii are stored independently, and nothing here checks
        // that the minimum is no larger than the maximum.
        mEditable.nub_movable_min_radius = radius;
    }

    @Attribute(name = "nub_movable_max_radius", required = false)
    public float getNubMoveRadiusMax() {
        return mData.getNubMoveRadiusMax();
    }

    @Attribute(name = "nub_movable_max_radius", required = false)
    public void setNubMoveRadiusMax(float radius) {
        mEditable.nub_movable_max_radius = radius;
    }

    @Attribute(name = "pad_radius", required = false)
    public float getPadRadius() {
        return mData.getPadRadius();
    }

    @Attribute(name = "pad_radius", required = false)
    public void setPadRadius(float radius) {
        // As with the nub radius, this goes through the JoystickInfo setter rather than a direct
        // field write.
        mEditable.setPadRadius(radius);
    }

    /**
     * Private, so instances come only from wrap or the no-arg constructor.
     */
    private JoystickInfoImpl(JoystickInfo item) {
        super(item);
    }

    public static JoystickInfoImpl wrap(JoystickInfo item) {
        return new JoystickInfoImpl(item);
    }

    public JoystickInfoImpl() {
        this(new JoystickInfo());
    }
}
