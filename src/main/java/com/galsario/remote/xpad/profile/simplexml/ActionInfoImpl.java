/*
 * Maps an ActionInfo to and from Simple XML: the region id becomes an attribute and the events
 * become inline STActionEvent elements. Each EventWrapper flattens one Event into type-specific
 * attributes with setEvent, and rebuilds an Event from them with productEvent. For writing,
 * wrap(item) keeps the item in mData and leaves mEditable null, so getters read from it and get()
 * returns null. For reading, the no-arg constructor creates a fresh ActionInfo, used as both mData
 * and mEditable, which the setters fill and get() returns.
 */
package com.galsario.remote.xpad.profile.simplexml;

import android.text.TextUtils;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo.Event;
import com.galsario.remote.xpad.profile.dao.EventCode;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class ActionInfoImpl {

    /**
     * Carries one event as plain attribute values. Only the fields that belong to the event's type
     * are non-null.
     */
    public static class EventWrapper {

        String mType;
        EventCode mKey_code;
        EventCode mMouse_code;
        EventCode mLocal_code;
        EventCode mCustom_code;

        String mMouse_x;
        String mMouse_y;
        String mSpecial_event_data1;
        String mSpecial_event_data2;
        String mCustom_data1;
        String mCustom_data2;
        String mLocal_data1;
        String mLocal_data2;

        private Event mEvent;

        /**
         * Rebuilds mEvent from the type string and the code field that goes with it. For a mouse
         * event, the two special data strings are parsed with Long.decode only when both are
         * non-empty, so "0x10" becomes 16 and non-numeric text throws NumberFormatException. The
         * x/y and the custom and local data strings are not read. An unknown or null type leaves
         * mEvent as it was, which is null for a wrapper the parser just built.
         */
        public void productEvent () {
            if ("KeyboardEvent".equals(mType)) {
                mEvent = new Event(mKey_code);
            } else if ("MouseEvent".equals(mType)) {
                if (TextUtils.isEmpty(mSpecial_event_data1) || TextUtils.isEmpty(mSpecial_event_data2))
                    mEvent = new Event(mMouse_code);
                else
                    mEvent = new Event(mMouse_code, Long.decode(mSpecial_event_data1), Long.decode(mSpecial_event_data2));
            } else if ("CustomEvent".equals(mType)) {
                mEvent = new Event(mCustom_code);
            } else if ("LocalEvent".equals(mType)) {
                mEvent = new Event(mLocal_code);
            }
        }

        /**
         * e and its code must be non-null, because eCode.ordinal() is called on them. Every
         * attribute field is cleared first so values from an earlier event cannot end up in the
         * output for this one.
         */
        public void setEvent(Event e) {
            mEvent = e;

            mType = null;
            mKey_code = null;
            mMouse_code = null;
            mCustom_code = null;
            mLocal_code = null;
            mMouse_x = null;
            mMouse_y = null;
            mSpecial_event_data1 = null;
            mSpecial_event_data2 = null;
            mCustom_data1 = null;
            mCustom_data2 = null;
            mLocal_data1 = null;
            mLocal_data2 = null;

            // The category is chosen by where the code's ordinal falls in the EventCode
            // declaration order, so reordering that enum moves codes between categories. Codes
            // from KEYCODE_0 to KEYCODE_ZOOM_OUT inclusive are keyboard events.
            if (mEvent.eCode.ordinal() >= EventCode.KEYCODE_0.ordinal() && mEvent.eCode.ordinal() <= EventCode.KEYCODE_ZOOM_OUT.ordinal()) {
                mType = "KeyboardEvent";
                mKey_code = mEvent.eCode;
            }
            else if (mEvent.eCode.ordinal() >= EventCode.LEFT_BUTTON_CLICK.ordinal() && mEvent.eCode.ordinal() <= EventCode.SPECIAL_EVENT.ordinal()) {
                mType = "MouseEvent";
                mMouse_code = mEvent.eCode;
                mMouse_x = "0";
                mMouse_y = "0";
                mSpecial_event_data1 = "" + mEvent.data1;
                mSpecial_event_data2 = "" + mEvent.data2;
            } else if (mEvent.eCode.ordinal() >= EventCode.LOCAL_GYROSCOPE_POWER.ordinal() && mEvent.eCode.ordinal() <= EventCode.LOCAL_THREE_FINGER_TAP.ordinal()) {
                mType = "LocalEvent";
                mLocal_code = mEvent.eCode;
                mLocal_data1 = "0";
                mLocal_data2 = "0";
            } else {
                mType = "CustomEvent";
                mCustom_code = mEvent.eCode;
                mCustom_data1 = "0";
                mCustom_data2 = "0";
            }
        }

        /**
         * Each attribute is declared as a getter and setter with the same name, both
         * required=false, so an element may omit any attribute and the field then stays null.
         */
        @Attribute(name="custom_code", required=false)
        public EventCode getCustom_code() {
            return mCustom_code;
        }

        @Attribute(name="custom_data1", required=false)
        public String getCustom_data1() {
            return mCustom_data1;
        }

        @Attribute(name="custom_data2", required=false)
        public String getCustom_data2() {
            return mCustom_data2;
        }

        @Attribute(name="key_code", required=false)
        public EventCode getKey_code() {
            return mKey_code;
        }

        @Attribute(name="local_code", required=false)
        public EventCode getLocal_code() {
            return mLocal_code;
        }

        @Attribute(name="local_data1", required=false)
        public String getLocal_data1() {
            return mLocal_data1;
        }

        @Attribute(name="local_data2", required=false)
        public String getLocal_data2() {
            return mLocal_data2;
        }

        @Attribute(name="mouse_code", required=false)
        public EventCode getMouse_code() {
            return mMouse_code;
        }

        @Attribute(name="mouse_x", required=false)
        public String getMouse_x() {
            return mMouse_x;
        }

        @Attribute(name="mouse_y", required=false)
        public String getMouse_y() {
            return mMouse_y;
        }

        @Attribute(name="special_event_data1", required=false)
        public String getSpecial_event_data1() {
            return mSpecial_event_data1;
        }

        @Attribute(name="special_event_data2", required=false)
        public String getSpecial_event_data2() {
            return mSpecial_event_data2;
        }

        @Attribute(name="type", required=false)
        public String getType() {
            return mType;
        }

        @Attribute(name="custom_code", required=false)
        public void setCustom_code(EventCode CustomCode) {
            mCustom_code = CustomCode;
        }

        @Attribute(name="custom_data1", required=false)
        public void setCustom_data1(String CustomData1) {
            mCustom_data1 = CustomData1;
        }

        @Attribute(name="custom_data2", required=false)
        public void setCustom_data2(String CustomData2) {
            mCustom_data2 = CustomData2;
        }

        @Attribute(name="key_code", required=false)
        public void setKey_code(EventCode Key_Code) {
            mKey_code = Key_Code;
        }

        @Attribute(name="local_code", required=false)
        public void setLocal_code(EventCode Local_Code) {
            mLocal_code = Local_Code;
        }

        @Attribute(name="local_data1", required=false)
        public void setLocal_data1(String Local_data1) {
            mLocal_data1 = Local_data1;
        }

        @Attribute(name="local_data2", required=false)
        public void setLocal_data2(String Local_data2) {
            mLocal_data2 = Local_data2;
        }

        @Attribute(name="mouse_code", required=false)
        public void setMouse_code(EventCode MouseCode) {
            mMouse_code = MouseCode;
        }

        @Attribute(name="mouse_x", required=false)
        public void setMouse_x(String mouse_x) {
            mMouse_x = mouse_x;
        }

        @Attribute(name="mouse_y", required=false)
        public void setMouse_y(String mouse_y) {
            mMouse_y = mouse_y;
        }

        @Attribute(name="special_event_data1", required=false)
        public void setSpecial_event_data1(String special_event_data1) {
            mSpecial_event_data1 = special_event_data1;
        }

        @Attribute(name="special_event_data2", required=false)
        public void setSpecial_event_data2(String special_event_data2) {
            mSpecial_event_data2 = special_event_data2;
        }

        @Attribute(name="type", required=false)
        public void setType(String type) {
            mType = type;
        }
    }

    public static final String LIST_DELIMITER = "|";

    private final ActionInfo mData;
    private final ActionInfo mEditable;

    @ElementList(entry = "STActionEvent", inline = true, type = EventWrapper.class)
    public List<EventWrapper> getEventList() {
        Event[] events = mData.getEvents();
        if ((events == null) || (events.length == 0))
            return null;
        EventWrapper[] wrappedEvents = new EventWrapper[events.length];

        for(int idx = 0, len = events.length; idx < len; idx++) {
            wrappedEvents[idx] = new EventWrapper();
            wrappedEvents[idx].setEvent(events[idx]);
        }
        return Arrays.asList(wrappedEvents);
    }

    @ElementList(entry = "STActionEvent", inline = true, type = EventWrapper.class)
    public void setEventList(List<EventWrapper> eventList) {

        Event[] events = new Event[eventList.size()];
        for(int idx = 0, size = eventList.size(); idx < size; idx++) {
            eventList.get(idx).productEvent();
            events[idx] = eventList.get(idx).mEvent;
        }
        mEditable.setEventList(events);
    }

    @Attribute(name="region_id", required=false)
    public int getRegion_id() {
        return mData.getRegion();
    }

    @Attribute(name="region_id", required=false)
    public void setRegion_id(int region) {
        mEditable.setRegion(region);
    }

    /**
     * Only for writing, since mEditable is null here and setters would fail.
     */
    public ActionInfoImpl(ActionInfo item) {
        mEditable = null;
        mData = item;
    }

    public static ActionInfoImpl wrap(ActionInfo item) {
        return new ActionInfoImpl(item);
    }

    public ActionInfo get() {
        return mEditable;
    }

    /**
     * Used by the parser: a fresh ActionInfo is both read and written, so get() returns what the
     * setters filled in.
     */
    public ActionInfoImpl() {
        mEditable = new ActionInfo();
        mData = mEditable;
    }
}
