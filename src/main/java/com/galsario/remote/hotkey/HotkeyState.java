/*
 * Holds, per hotkey view id, the key codes to send and whether the key is latched or held; the
 * panel fills both maps and the dispatcher reads and updates them.
 */
package com.galsario.remote.hotkey;

import java.util.HashMap;
import java.util.Map;

public class HotkeyState {
    private Map<Integer, int[]>     keyCodes;
    private Map<Integer, Boolean>   pressedStates;

    public HotkeyState(int platform) {
        keyCodes     = new HashMap<Integer, int[]>();
        pressedStates = new HashMap<Integer, Boolean>();
    }

    public int[] getKeyCodes(int keyRes) {
        return keyCodes.get(keyRes);
    }

    /**
     * The id must have been set through setPressed first.
     */
    public boolean isPressed(int keyRes) {
        return pressedStates.get(keyRes);
    }

    public void setKeyCodes(int keyRes, int[] codes) {
        keyCodes.put(keyRes, codes);
    }

    public void setPressed(int keyRes, boolean pressed) {
        pressedStates.put(keyRes, pressed);
    }
}
