/*
 * Abstract serializable base for device configurations: a list of actions, a repeat policy, and a
 * type that each subclass reports. The copy constructor deep-copies the action list through
 * ActionInfo's copy constructor. It also copies the policy values into the new object's own
 * policy, so the copy shares neither the policy nor the list with its source.
 */
package com.galsario.remote.xpad.profile.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class DeviceInfo 
    implements Serializable {
    private static final long serialVersionUID = 4516071707098631440L;

    public enum RepeatMode {
        NONE,
        ALL,
        DOWN,
    }

        /**
    * Repeat policy class definition. By default, repeat policy is
    * set to RepeatMode.NONE and repeat delay is set to 50.
    */
    public static class RepeatPolicy 
        implements Serializable {

        private static final long serialVersionUID = 1L;
        public int nInitialDelay;
        public int nRepeatDelay;
        public RepeatMode eMode;
    
        public RepeatPolicy() {
            // Defaults: a 200 initial delay and a 50 repeat delay, with repeating off.
            nInitialDelay = 200;
            nRepeatDelay = 50;
            eMode = RepeatMode.NONE;
        }
        
        public void update(RepeatPolicy policy) {
            nInitialDelay = policy.nInitialDelay;
            nRepeatDelay = policy.nRepeatDelay;
            eMode = policy.eMode;
        }

        public void validate() {
            // eMode must be set, since switching on a null enum throws a NullPointerException.
            switch (eMode) {
            case NONE:
                break;
            default:
                // Only NONE allows a zero repeat delay; ALL or DOWN with 0 throws. The initial
                // delay is never checked.
                if (nRepeatDelay == 0) {
                    throw new IllegalArgumentException("validation failed");
                }
                break;
            }
        }        
    }

    public enum DeviceType{
        BUTTON, 
        JOYSTICK, 
        SCROLLBAR, 
        SCROLLWHEEL, 
        GESTURE, 
        NUMERICKEYPAD,
        TRACKPOINT
    }

    public List<ActionInfo> mActionList;
    /**
     * Final, so the policy object itself never changes; setRepeatPolicy and update change its
     * fields in place.
     */
    public final RepeatPolicy mRepeat;

    protected List<ActionInfo> fromActionList(List<ActionInfo> actionList) {
        // Each ActionInfo is copied, so its event array is cloned, while the Event objects stay
        // shared.
        List<ActionInfo> am = new ArrayList<ActionInfo> (actionList.size());
        for (ActionInfo info : actionList) {
            am.add(new ActionInfo(info));
        }
        return am;
    }

    public DeviceInfo(){
        super();
        mRepeat = new RepeatPolicy();
    }

    public DeviceInfo(DeviceInfo info) {
        super();
        mRepeat = new RepeatPolicy();
        
        RepeatPolicy repeatPolicy = info.getRepeatPolicy();
        setRepeatPolicy(repeatPolicy.eMode, repeatPolicy.nInitialDelay, repeatPolicy.nRepeatDelay);
        // Reading the source's list through the getter creates an empty list in the source if it
        // had none.
        mActionList = fromActionList(info.getActionList());
    }

    public abstract DeviceType getDeviceType();

    public List<ActionInfo> getActionList() {
        // The field is public and may be set to null directly; the getter then recovers it with an
        // empty list.
        if (mActionList == null) {
            mActionList = new ArrayList<ActionInfo>();
        }
        return mActionList;
    }

    /**
     * Sets the repeat policy.
     */
    public void setRepeatPolicy(RepeatMode eMode, int nInitialRepeatDelay,
			int nRepeatDelay) {
				// No validation happens here; call mRepeat.validate() to enforce the repeat-delay
				// rule.
				mRepeat.eMode = eMode;
				mRepeat.nInitialDelay = nInitialRepeatDelay;
				mRepeat.nRepeatDelay = nRepeatDelay;
	}

    public RepeatPolicy getRepeatPolicy() {
        // This returns the live policy, so any change the caller makes alters this device's
        // settings.
        return mRepeat;
    }
}
