/*
 * A serializable action: a region number plus an ordered array of events, each event being a code
 * with two long payloads. The copy constructor gives the copy its own array.
 */
package com.galsario.remote.xpad.profile.dao;

import java.io.Serializable;

public class ActionInfo
    implements Serializable {

    private static final long serialVersionUID = -1956676730028335576L;
    
    /**
     * The event structure
     */
    public static class Event 
        implements Serializable {
        private static final long serialVersionUID = 1L;

        public final EventCode eCode;
        public final long data1;
        public final long data2;

        public Event(EventCode code, long data1, long data2) {
            this.eCode = code;
            this.data1 = data1;
            this.data2 = data2;
        }

        /**
         * Both payloads default to zero.
         */
        public Event(EventCode code) {
            this.eCode = code;
            this.data1 = 0;
            this.data2 = 0;
        }
    }

    private int mRegion;
    private Event[] mEventList;

    public ActionInfo() {}
    
    /**
     * The varargs array is stored as passed. With no events it is an empty array, not null.
     */
    public ActionInfo(int region, Event ... events) {
        mRegion = region;
        mEventList = events;
    }

    public ActionInfo(ActionInfo info) {
        mRegion = info.getRegion();
        // Cloning the array means that replacing an element in one copy does not affect the other.
        // The Event objects themselves are shared, but their fields are final.
        mEventList = info.getEvents().clone();
    }
    
    public Event[] getEvents() {
        // A null array is replaced with an empty one, so callers, including the copy constructor,
        // never get null.
        if (mEventList == null) {
            mEventList = new Event[0]; 
        }
        return mEventList;
    }
    public int getRegion() {
        return mRegion;
    }
    public void setEventList(Event[] eList) {
        mEventList = eList;
    }
    public void setRegion(int region) {
        mRegion = region;
    }
}
