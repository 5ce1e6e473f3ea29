/*
 * Maps a ProfileInfo to and from an STProfile XML element through Simple XML annotations on paired
 * getters and setters. Getters read mData and setters write mEditable, so parsing fills an
 * instance built by the no-arg constructor, while the wrapping constructor serves writing an
 * existing profile out. Widgets travel as one mixed inline list: getWidgetList wraps each dao
 * widget through wrapWidget, and setWidgetList unwraps parsed wrappers back into the profile with
 * addDevice. After parsing, getProfileInfo returns the filled profile.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "STProfile")
public class ProfileInfoImpl {
    private final ProfileInfo mData;
    private final ProfileInfo mEditable;// points to mData when the instance is editable

    /**
     * Holds the optional noNamespaceSchemaLocation attribute from the XML Schema instance
     * namespace when the root carries one; no method of this class reads it.
     */
    @Attribute(name = "noNamespaceSchemaLocation",required=false)
    @Namespace(reference="http://www.w3.org/2001/XMLSchema-instance")
    private String noNamespaceSchemaLocation;

    /**
     * Getters and setters share one new profile here, so each value a setter stores during parsing
     * is visible through getProfileInfo.
     */
    public ProfileInfoImpl() {
        mEditable = mData = new ProfileInfo();
    }

    /**
     * Wraps existing data for output: getters read it, but mEditable stays null, so setters have
     * no target and getProfileInfo returns null for this instance.
     */
    public ProfileInfoImpl(ProfileInfo data) {
        mEditable = null;
        mData = data;
    }

    /**
     * Picks the wrapper by the widget's device type and casts to that type's dao class, e.g. a
     * BUTTON widget becomes a ButtonInfoImpl around the same object; a type with no case here
     * leaves the switch and reaches the IllegalArgumentException.
     */
    public static WidgetInfoImpl<?> wrapWidget(WidgetInfo widget) {
        switch (widget.getDeviceType()) {
            case JOYSTICK:
                return JoystickInfoImpl.wrap((JoystickInfo) widget);
            case SCROLLBAR:
                return ScrollbarInfoImpl.wrap((ScrollbarInfo) widget);
            case SCROLLWHEEL:
                return ScrollWheelInfoImpl.wrap((ScrollWheelInfo) widget);
            case BUTTON:
                return ButtonInfoImpl.wrap((ButtonInfo) widget);
            case NUMERICKEYPAD:
                return NumericKeypadInfoImpl.wrap((NumericKeypadInfo) widget);
            case TRACKPOINT:
                return TrackPointInfoImpl.wrap((TrackPointInfo)widget);

        }
        throw new IllegalArgumentException("invalid widget: " + widget);
    }

    /**
     * Rejects every device with IllegalArgumentException.
     */
    public static DeviceInfoImpl<?> wrapDevice(DeviceInfo device) {
        throw new IllegalArgumentException("invalid device " + device);
    }

    /**
     * Each attribute is declared on a getter and on a setter under the same name, which Simple XML
     * joins into one property: output reads mData, and parsing writes mEditable.
     */
    @Attribute(name = "version", required = false)
    public float getVersion() {
        return mData.getVersion();
    }

    @Attribute(name = "name", required = false)
    public String getName() {
        return mData.getName();
    }

    @Attribute(name = "title", required = false)
    public String getTitle() {
        return mData.getTitle();
    }

    @Attribute(name = "width", required = false)
    public int getWidth() {
        return mData.getWidth();
    }

    @Attribute(name = "height", required = false)
    public int getHeight() {
        return mData.getHeight();
    }

    @Attribute(name = "version", required = false)
    public void setVersion(float version) {
        mEditable.setVersion(version);
    }

    @Attribute(name = "name", required = false)
    public void setName(String name) {
        mEditable.setName(name);
    }

    @Attribute(name = "title", required = false)
    public void setTitle(String title) {
        mEditable.setTitle(title);
    }

    @Attribute(name = "width", required = false)
    public void setWidth(int width) {
        mEditable.setWidth(width);
    }

    @Attribute(name = "height", required = false)
    public void setHeight(int height) {
        mEditable.setHeight(height);
    }

    /**
     * When reading, each entry name selects the wrapper class; when writing, each wrapper's class
     * selects the entry name. Inline puts the elements directly under STProfile with no enclosing
     * list element. The same union is declared on setWidgetList, and the two declarations must
     * stay identical.
     */
    @ElementListUnion({
            @ElementList(entry = "STButton", type = ButtonInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STJoystick", type = JoystickInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STScrollBar", type = ScrollbarInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STScrollWheel", type = ScrollWheelInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STNumericKeypad", type = NumericKeypadInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STTrackPoint", type = TrackPointInfoImpl.class, inline = true, required = false)
    })

    public List<WidgetInfoImpl<?>> getWidgetList() {
        // Builds a new list on every call, so adding to or removing from the result leaves mData's
        // list unchanged.
        List<WidgetInfoImpl<?>> result = new ArrayList<WidgetInfoImpl<?>>();
        List<WidgetInfo> data = mData.getWidgetList();
        for (WidgetInfo widget : data) {
            result.add(wrapWidget(widget));
        }
        return result;
    }

    @ElementListUnion({
            @ElementList(entry = "STButton", type = ButtonInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STJoystick", type = JoystickInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STScrollBar", type = ScrollbarInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STScrollWheel", type = ScrollWheelInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STNumericKeypad", type = NumericKeypadInfoImpl.class, inline = true, required = false),
            @ElementList(entry = "STTrackPoint", type = TrackPointInfoImpl.class, inline = true, required = false)
    })
    public void setWidgetList(List<? extends WidgetInfoImpl<?>> widgetList) {
        for (WidgetInfoImpl<?> widget : widgetList) {
            mEditable.addDevice(widget.get());
        }
    }

    /**
     * Simple XML calls this after it deserializes the object; the body is empty, so no checks or
     * derived values follow parsing.
     */
    @Commit
    public void commit() {

    }

    public ProfileInfo getProfileInfo() {
        return mEditable;
    }

}
