package com.galsario.remote.xpad.editor;

import android.util.SparseArray;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo.Event;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;

import java.util.List;

/**
 * <code>EditableJoystickInfo</code> defines a set of functions to let user
 * edit the joystick data structure.
 *
 *
 * @see JoystickInfo
 *
 */
public class EditableJoystickInfo extends JoystickInfo {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 3502945160005769921L;

    static enum PredefinedMapping {
        /**
         * Codes are listed as north, east, south, west, matching the order of joystickRegions.
         */
        DPAD(EventCode.KEYCODE_UP, EventCode.KEYCODE_RIGHT, EventCode.KEYCODE_DOWN, EventCode.KEYCODE_LEFT),
        WSAD(EventCode.KEYCODE_W, EventCode.KEYCODE_D, EventCode.KEYCODE_S, EventCode.KEYCODE_A),
        WSQE(EventCode.KEYCODE_W, EventCode.KEYCODE_E, EventCode.KEYCODE_S, EventCode.KEYCODE_Q),
        TGFH(EventCode.KEYCODE_T, EventCode.KEYCODE_H, EventCode.KEYCODE_G, EventCode.KEYCODE_F),
        IKJL(EventCode.KEYCODE_I, EventCode.KEYCODE_L, EventCode.KEYCODE_K, EventCode.KEYCODE_J),
        NUMPAD(EventCode.KEYCODE_NUMPAD_8, EventCode.KEYCODE_NUMPAD_6, EventCode.KEYCODE_NUMPAD_2, EventCode.KEYCODE_NUMPAD_4),
        ZQSD(EventCode.KEYCODE_Z, EventCode.KEYCODE_D, EventCode.KEYCODE_S, EventCode.KEYCODE_Q),
        ZQAE(EventCode.KEYCODE_Z, EventCode.KEYCODE_E, EventCode.KEYCODE_Q, EventCode.KEYCODE_A);

        public final EventCode[] codes;

        private PredefinedMapping(EventCode... codes) {
            this.codes = codes;
        }
    }

    /**
     * Action i of the list gets code i, so this order must match the code order in
     * PredefinedMapping.
     */
    private static final JoystickInfo.Region[] joystickRegions = {
            JoystickInfo.Region.NORTH,
            JoystickInfo.Region.EAST,
            JoystickInfo.Region.SOUTH,
            JoystickInfo.Region.WEST
    };

    /**
     * Copy constructor to wrap around a JoystickInfo's interface.
     *
     * @param info the JoystickInfo to wrap around
     */
    public EditableJoystickInfo(JoystickInfo info) {
        super(info);
    }

    /** Default constructor. */
    public EditableJoystickInfo() {
    }

    /** Returns the wrapped JoystickInfo. */
    public JoystickInfo getJoystickInfo() {
        return this;
    }

    /**
     * Applies the event codes of a predefined mapping.
     *
     * @param index      the predefined mapping to apply
     *
     */
    public void setMapping(PredefinedMapping index) {
        setMapping(index.codes);
    }

    /**
     * Changes the event list.
     * The profile is not flushed.
     *
     * @param eventCodes the new list of event codes
     *
     */
    public void setMapping(EventCode[] eventCodes) {
        // Arrays shorter than four are ignored silently and leave the mapping as it was.
        if (eventCodes == null || eventCodes.length < 4) return;

        this.eventCodes = eventCodes;

        List<ActionInfo> list = getActionList();

        // A list of the wrong size is rebuilt with one action per region, each holding a single
        // null event slot.
        if (list.size() != eventCodes.length) {
            list.clear();
            for (Region r : joystickRegions) {
                // The region is stored by its ordinal, which identifyMapping later uses as the
                // key.
                list.add(new ActionInfo(r.ordinal(), new Event[]{null}));
            }
        }

        for (int i = 0; i < eventCodes.length; i++) {
            ActionInfo info = list.get(i);

            // An existing Event is kept when its code already matches and is replaced only when
            // the code differs.
            if (info.getEvents()[0] == null ||
                info.getEvents()[0].eCode != eventCodes[i]) {
                info.getEvents()[0] = new Event(eventCodes[i]);
            }
        }
    }

    public PredefinedMapping identifyMapping() {
        // SparseArray keeps its keys sorted, so codes are compared in ascending region-ordinal
        // order. A repeated region keeps only its last code.
        SparseArray<EventCode> codes = new SparseArray<EventCode>();

        for (ActionInfo a : mActionList) {
            codes.put(a.getRegion(), a.getEvents()[0].eCode);
        }

        // DPAD is returned when no predefined mapping matches.
        PredefinedMapping result = PredefinedMapping.DPAD;
        PredefinedMapping[] mappings = PredefinedMapping.values();

        for (PredefinedMapping m : mappings) {
            // A mapping is considered only when its code count equals the number of distinct
            // regions.
            if (m.codes.length != codes.size()) continue;

            boolean found = true;
            for (int i = 0; i < codes.size(); i++) {
                if (m.codes[i] != codes.get(codes.keyAt(i))) {
                    found = false;
                    break;
                }
            }
            if (found) {
                result = m;
                break;
            }
        }

        return result;
    }

    /**
     * Set the operating mode for this joystick.
     *
     * @param mode the operating mode for this joystick
     */
    public void setMode(JoystickMode mode) {
        this.eMode = mode;
    }
}
