package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo.Event;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * <code>EditableButtonInfo</code> defines a set of functions to let user
 * edit the button data structure.
 *
 *
 * @see ButtonInfo
 *
 */
public class EditableButtonInfo extends ButtonInfo {

    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -3657105062199877538L;

    /** The only instance of ActionInfo. */
    private ActionInfo mAction;

    /** The modifier set without primary code. */
    private final EnumSet<EventCode> mModifiers = EnumSet.noneOf(EventCode.class);

    /** The primary Event. */
    private Event mPrimary;

    /** The default background images. */
    private String mDefaultBackgroundUp, mDefaultBackgroundDown;

    /** The toggle button background images. */
    private String mToggleBackgroundUp, mToggleBackgroundDown;

    /** Keeps a copy of only the first action, or a new empty one if there is none. */
    @Override
    protected List<ActionInfo> fromActionList(List<ActionInfo> source) {
        // An empty source still yields one action, so mAction is never left null.
        if (source.size() == 0) {
            mAction = new ActionInfo();
        } else {
            mAction = new ActionInfo(source.get(0));
        }

        // Arrays.asList gives a fixed-size list, so adding or removing actions on it throws.
        return Arrays.asList(mAction);
    }

    /** Returns the wrapped ButtonInfo. */
    public ButtonInfo getButtonInfo() {
        return this;
    }

    /** Returns the primary Event. */
    public Event getPrimaryEvent() {
        return mPrimary;
    }

    /** Returns true if the modifier is on. */
    public boolean hasModifier(EventCode eCode) {
        return mModifiers.contains(eCode);
    }

    /**
     * Copy constructor to wrap around a ButtonInfo's interface.
     *
     * @param info the ButtonInfo to wrap around
     */
    public EditableButtonInfo(ButtonInfo info) {
        super(info);

        // mAction is read right after super returns, so it must already be set by then.
        Event[] events = mAction.getEvents();
        if (events != null && events.length > 0) {
            // set primary event
            mPrimary = events[events.length - 1];
            // then modifiers
            for (int i = 0; i < events.length - 1; i++)
                mModifiers.add(events[i].eCode);
        }

        // Both default and toggle backgrounds start from the current images until a setter changes
        // them.
        mDefaultBackgroundDown = getBackgroundDown();
        mDefaultBackgroundUp = getBackgroundUp();
        mToggleBackgroundDown = getBackgroundDown();
        mToggleBackgroundUp = getBackgroundUp();
    }

    /** Default constructor. Creates a new ButtonInfo with a single empty ActionInfo. */
    public EditableButtonInfo() {
        super();
        // mAction is assigned inline so the single action stays shared with mActionList.
        mActionList = Arrays.asList(mAction = new ActionInfo());
    }

    /**
     * Appends all modifiers and the primary code to the wrapped ButtonInfo.
     *
     */
    public void flush() {
        // Modifiers are written in enum declaration order, not the order they were set, each as an
        // Event with zero for both extra values.
        List<Event> events = new ArrayList<Event>();
        for (EventCode eCode : mModifiers) {
            events.add(new Event(eCode, 0, 0));
        }

        if (mPrimary != null) {
            events.add(mPrimary);
        } else {
            // The exception is thrown before setEventList, so a missing primary leaves the stored
            // events unchanged.
            throw new IllegalArgumentException("primary event not set");
        }

        mAction.setEventList(events.toArray(new Event[events.size()]));

        // Only the default backgrounds are written back here; toggle backgrounds are not.
        setBackgroundDown(mDefaultBackgroundDown);
        setBackgroundUp(mDefaultBackgroundUp);
    }

    /**
     * Sets the Event associated with this button.
     *
     * @param event       the primary Event associated with this button.
     */
    public void setPrimaryEvent(Event event) {
        mPrimary = event;
    }

    /**
     * Changes the state of a modifier.
     *
     * @param eCode    the modifier to change
     * @param add      true if this modifier is on
     *
     */
    public void setModifier(EventCode eCode, boolean add) {
        if (add) {
            mModifiers.add(eCode);
        } else {
            mModifiers.remove(eCode);
        }
    }

    /**
     * Changes the background images.
     *
     * @param off      the background image of off state
     * @param on       the background image of on state
     *
     */
    public void setDefaultBackground(String off, String on) {
        // The on image maps to the down state and the off image maps to the up state.
        mDefaultBackgroundDown = on;
        mDefaultBackgroundUp = off;
    }

    /**
     * Sets the same foreground image for both the down and up states.
     *
     */
    public void setForeground(String fgPath) {
        setForegroundDown(fgPath);
        setForegroundUp(fgPath);
    }

    /**
     * Changes the background images for the toggle state.
     *
     * @param off      the background image of off state
     * @param on       the background image of on state
     *
     */
    public void setToggleBackground(String off, String on) {
        // The on image maps to the down state and the off image maps to the up state.
        mToggleBackgroundDown = on;
        mToggleBackgroundUp = off;
    }
}
