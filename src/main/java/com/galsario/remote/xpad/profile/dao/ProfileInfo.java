/*
 * Holds one profile: a title, name, version, width and height, plus a list of widgets and a list
 * of devices. addDevice puts WidgetInfo objects into the widget list and drops anything else,
 * while the list getters hand out the live lists. The copy constructor copies the scalar fields
 * and rebuilds each widget through copyWidget, which picks the typed copy constructor from the
 * widget's device type.
 */
package com.galsario.remote.xpad.profile.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileInfo implements Serializable {
    private static final long serialVersionUID = -7949375996323381396L;

    private String mTitle;
    private String mName;
    private float mVersion;
    private int mWidth;
    private int mHeight;
    /**
     * Both lists start empty and are never replaced, so lists taken from getWidgetList and
     * getDeviceList stay valid across clearContent.
     */
    private ArrayList<WidgetInfo> widgets = new ArrayList<WidgetInfo>();
    private ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    private DeviceInfo copyDevice(DeviceInfo info) {
        throw new IllegalArgumentException("invalid device: " + info);
    }

    /**
     * Casts before calling fromWidget because overloads are chosen at compile time, and the
     * WidgetInfo as passed would match none of them. A device type outside the six listed throws
     * IllegalArgumentException, and an object whose class does not fit the type it reports throws
     * ClassCastException at the cast.
     */
    private WidgetInfo copyWidget(WidgetInfo info) {
        switch(info.getDeviceType()) {
            case BUTTON:
                return fromWidget((ButtonInfo) info);
            case JOYSTICK:
                return fromWidget((JoystickInfo)info);
            case SCROLLBAR:
                return fromWidget((ScrollbarInfo)info);
            case SCROLLWHEEL:
                return fromWidget((ScrollWheelInfo)info);
            case NUMERICKEYPAD:
                return fromWidget((NumericKeypadInfo)info);
            case TRACKPOINT:
                return fromWidget((TrackPointInfo)info);
            default:
                    throw new IllegalArgumentException("invalid widget: " + info);
        }
    }

    // only widgets are stored; other devices are ignored
    public void addDevice(DeviceInfo info) {
        if( info instanceof WidgetInfo ) {
            widgets.add((WidgetInfo)info);
            return;
        }
    }

    /**
     * Empties both lists but keeps the title, name, version and size.
     */
    public void clearContent() {
        widgets.clear();
        devices.clear();
    }

    /**
     * Each fromWidget overload is protected, so a subclass can override it to build a different
     * copy; the copy constructor skips a null result.
     */
    protected ButtonInfo fromWidget(ButtonInfo info) {
        return new ButtonInfo(info);
    }

    protected ScrollbarInfo fromWidget(ScrollbarInfo info) {
        return new ScrollbarInfo(info);
    }

    protected ScrollWheelInfo fromWidget(ScrollWheelInfo info) {
        return new ScrollWheelInfo(info);
    }

    protected JoystickInfo fromWidget(JoystickInfo info) {
        return new JoystickInfo(info);
    }

    protected NumericKeypadInfo fromWidget(NumericKeypadInfo info) {
        return new NumericKeypadInfo(info);
    }

    protected TrackPointInfo fromWidget(TrackPointInfo info) {
        return new TrackPointInfo(info);
    }

    public ProfileInfo() {

    }

    public ProfileInfo(ProfileInfo from) {
        mTitle = from.getTitle();
        mName = from.getName();
        mVersion = from.getVersion();
        mWidth = from.getWidth();
        mHeight = from.getHeight();
        // Widgets are copied in list order, one new object each, so the copy's list keeps the
        // source's order.
        for(WidgetInfo widget : from.getWidgetList()) {
            WidgetInfo w = copyWidget(widget);
            if(w != null) widgets.add(w);
        }
        for(DeviceInfo device : from.getDeviceList()) {
            DeviceInfo d = copyDevice(device);
            if(d!= null) devices.add(d);
        }
    }

    /**
     * Title and name stay null and version stays 0.
     */
    public ProfileInfo(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public List<DeviceInfo> getDeviceList() {
        return devices;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getName() {
        return mName;
    }

    public String getTitle() {
        return mTitle;
    }

    public float getVersion() {
        return mVersion;
    }

    public List<WidgetInfo> getWidgetList() {
        return widgets;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setVersion(float mVersion) {
        this.mVersion = mVersion;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }
}
