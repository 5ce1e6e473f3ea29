/*
 * Forwards hardware-keyboard key events to the native layer and leaves a fixed set of keys to
 * Android. onKey keeps only keyboard-source events that don't come from the virtual keyboard.
 * dispatchKey then looks the key code up in keyMap: keys mapped to null are reported unhandled,
 * and other keys are sent through JNILib.
 */
package com.galsario.remote.session.support;

import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.InputEventHelper;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericKeySupport extends KeyListenerWrapper {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    /**
     * A null value marks a key that stays with the system (unknown, volume, back, menu); a
     * non-null value would replace the key code before it is sent.
     */
    private static HashMap<Integer, Integer> keyMap = new HashMap<Integer, Integer>() {
        {
            put(KeyEvent.KEYCODE_UNKNOWN, null);
            put(KeyEvent.KEYCODE_VOLUME_UP, null);
            put(KeyEvent.KEYCODE_VOLUME_DOWN, null);
            put(KeyEvent.KEYCODE_VOLUME_MUTE, null);
            put(KeyEvent.KEYCODE_BACK, null);
            put(KeyEvent.KEYCODE_MENU, null);
        }
    };

    public GenericKeySupport() {
    }

    public GenericKeySupport(View.OnKeyListener listener) {
        super(listener);
    }

    public static final boolean dispatchKey(int eventAction, int keyCode) {
        boolean handled;
        Integer key = keyMap.get(keyCode);

        keyCode = (key != null) ? key.intValue() : keyCode;
        // For KEYCODE_BACK, key is null and the map contains the code, so nothing is sent and
        // false lets Android handle it. An unlisted code also gives a null key, but containsKey is
        // false, so it is sent unchanged.
        if (keyMap.containsKey(keyCode) && key == null) {
            handled = false;
        } else {
            // The action is shifted by one: ACTION_DOWN 0 is sent as 1 and ACTION_UP 1 as 2.
            JNILib.nativeSendKeyboardEvent(eventAction + 1, keyCode, -1);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled;

        do {
            if (!InputEventHelper.hasFlag(event.getSource(), InputDevice.SOURCE_KEYBOARD)) {
                handled = false;
                break;
            }

            // Soft-keyboard events are left to the default handling.
            if (event.getDeviceId() == KeyCharacterMap.VIRTUAL_KEYBOARD) {
                handled = false;
                break;
            }

            handled = dispatchKey(event.getAction(), event.getKeyCode());
        } while (false);

        return handled;
    }
}
