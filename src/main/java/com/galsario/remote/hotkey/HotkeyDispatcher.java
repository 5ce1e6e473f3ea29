/*
 * Turns touches on hotkey-bar views into latched modifier state, remote keyboard events and view
 * notifications. onHotkeyTouch hands each event to dispatchKey, which branches first on the touch
 * action and then on the view id. Each branch updates the shared HotkeyState, tells registered
 * observers which view id changed and whether it is now pressed or shown, and sends native key
 * events for that key's codes. Modifier keys latch: each down toggles them, and releaseModifiers
 * lifts them after Esc, Del or Tab, or when the keyboard key is released. Bar-switch keys only
 * send notifications, which observers use to show or hide bars.
 */
package com.galsario.remote.hotkey;

import android.database.Observable;
import android.view.MotionEvent;

import com.galsario.remote.JNILib;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.InputEventHelper;

import java.util.Observer;

public class HotkeyDispatcher extends Observable<Observer> {
    /**
     * Payload passed as the update argument to each observer; keyCode holds a view id, not a
     * keyboard code.
     */
    static public class KeyStateChange {
        public int keyCode;
        public boolean pressed;

        public KeyStateChange(int code, boolean state) {
            keyCode = code;
            pressed = state;
        }
    }

    /**
     * Observers get a null Observable argument, so they can rely only on the KeyStateChange
     * payload; a new payload is built for each observer.
     */
    private void notifyKeyState(int keyRes, boolean isPressed) {
        for (Observer obs : mObservers) {
            obs.update(null, new KeyStateChange(keyRes, isPressed));
        }
    }

    /**
     * pressed refers to the key in down/up flavor not the physical button
     */
    private void sendNativeKeys(int pressed, int[] keys) {
        // Keys whose codes were never set are skipped without error. Each code is sent as its own
        // event in array order.
        if (keys == null) return;

        for (int k: keys) {
            JNILib.nativeSendKeyboardEvent(pressed, k, -1);
        }
    }

    private void dispatchKey(HotkeyState keyState, MotionEvent event, int viewKey) {
        // May be null for views that carry no codes; sendNativeKeys accepts that.
        int[] code = keyState.getKeyCodes(viewKey);

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            switch (viewKey) {
            case R.id.key_shift:
            case R.id.key_ctrl:
            case R.id.key_cmd:
            case R.id.key_alt_or_opt:
                // Modifiers toggle on touch-down: the first tap on Shift marks it pressed and
                // sends its codes with 1, and the next tap clears it and sends them with 2. Their
                // up events are ignored below, so the modifier stays held on the remote side
                // between taps.
                boolean pressed = keyState.isPressed(viewKey) ? false : true;
                keyState.setPressed(viewKey, pressed);
                notifyKeyState(viewKey, pressed);
                sendNativeKeys(pressed ? 1 : 2, code);
                break;
            case R.id.key_cmd_l:
            case R.id.key_ctrl_alt_del:
                // These keys only show as pressed here; their action is sent on release.
                keyState.setPressed(viewKey, true);
                notifyKeyState(viewKey, true);
                break;
            case R.id.key_keyboard:
                notifyKeyState(viewKey, true); // show
                break;
            case R.id.key_settings:
                notifyKeyState(viewKey, true); // show
                break;
            default:
                // Ordinary keys send key-down now and key-up on release, so holding the button
                // holds the key.
                keyState.setPressed(viewKey, true);
                notifyKeyState(viewKey, true);
                sendNativeKeys(1, code);
                break;
            }
            break;

        case MotionEvent.ACTION_UP:
            switch (viewKey) {
            case R.id.key_shift:
            case R.id.key_ctrl:
            case R.id.key_cmd:
            case R.id.key_alt_or_opt:
                break;
            case R.id.key_common_more:
                notifyKeyState(viewKey, false);
                // Bar ids are notified as well as key ids: true shows that bar and false hides it,
                // so this swaps the common bar for the combo bar.
                notifyKeyState(R.id.hotkeybar_combo, true);
                notifyKeyState(R.id.hotkeybar_common, false);
                break;
            case R.id.key_combo_back:
                notifyKeyState(viewKey, false);
                notifyKeyState(R.id.hotkeybar_combo, false);
                notifyKeyState(R.id.hotkeybar_common, true);
                break;
            case R.id.key_direction:
                notifyKeyState(viewKey, false);
                notifyKeyState(R.id.hotkeybar_combo, false);
                notifyKeyState(R.id.hotkeybar_direction, true);
                break;
            case R.id.key_direction_back:
                notifyKeyState(viewKey, false);
                notifyKeyState(R.id.hotkeybar_combo, true);
                notifyKeyState(R.id.hotkeybar_direction, false);
                break;
            case R.id.key_function:
                notifyKeyState(viewKey, false);
                notifyKeyState(R.id.hotkeybar_combo, false);
                notifyKeyState(R.id.hotkeybar_function, true);
                break;
            case R.id.key_function_back:
                notifyKeyState(viewKey, false);
                notifyKeyState(R.id.hotkeybar_combo, true);
                notifyKeyState(R.id.hotkeybar_function, false);
                break;
            case R.id.key_keyboard:
                // Latched modifiers are lifted before the keyboard key is reported released, so
                // none stays held on the remote side once the panel closes.
                releaseModifiers(keyState);
                notifyKeyState(viewKey, false);
                break;
            case R.id.key_settings:
                notifyKeyState(viewKey, false);
                break;
            case R.id.key_cmd_l:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                InputEventHelper.sendEnterKey(2,0);
                break;
            case R.id.key_ctrl_alt_del:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                InputEventHelper.sendEnterKey(1,0);
                break;
            case R.id.key_tab:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                sendNativeKeys(2, code);

                // cmd-tab for Alt key (e.g., alt-tab). Lift modifiers only when it's not pressed.
                if (!keyState.isPressed(R.id.key_alt_or_opt))
                    releaseModifiers(keyState);
                break;
            case R.id.key_tab_mac:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                sendNativeKeys(2, code);

                // cmd-tab for OSX. Lift modifiers only when it's not pressed.
                if (!keyState.isPressed(R.id.key_cmd))
                    releaseModifiers(keyState);
                break;
            case R.id.key_del:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                // With both Ctrl and Alt latched, releasing Del calls sendEnterKey(1,0) in place
                // of the Del key-up; in either branch the latched modifiers are lifted afterwards.
                if (keyState.isPressed(R.id.key_ctrl) && keyState.isPressed(R.id.key_alt_or_opt)) {
                    InputEventHelper.sendEnterKey(1,0);
                } else {
                    sendNativeKeys(2, code);
                }
                releaseModifiers(keyState);
                break;
            case R.id.key_esc:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                sendNativeKeys(2, code);
                releaseModifiers(keyState);
                break;
            default:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                // Unlike Esc, Del and Tab, other keys leave latched modifiers held, so several
                // keys can be sent under one latched modifier.
                sendNativeKeys(2, code);
                break;
            }

            break;

        // A canceled touch lifts a held key without acting on it; latched modifiers and panel
        // toggles are left as they are.
        case MotionEvent.ACTION_CANCEL:
            switch (viewKey) {
            case R.id.key_shift:
            case R.id.key_ctrl:
            case R.id.key_cmd:
            case R.id.key_alt_or_opt:
            case R.id.key_keyboard:
            case R.id.key_settings:
                break;
            case R.id.key_cmd_l:
            case R.id.key_ctrl_alt_del:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                break;
            default:
                keyState.setPressed(viewKey, false);
                notifyKeyState(viewKey, false);
                // Matches the key-down sent by the default down case, so a canceled touch does not
                // leave the remote key held.
                sendNativeKeys(2, code);
                break;
            }
            break;
        }
    }

    /**
     * Checks the four modifiers in a fixed order and, for each one latched, clears its state,
     * notifies observers and sends its codes as key-up; modifiers not latched send nothing.
     */
    public void releaseModifiers(HotkeyState keyState) {
        if (keyState.isPressed(R.id.key_shift)) {
            keyState.setPressed(R.id.key_shift, false);
            notifyKeyState(R.id.key_shift, false);
            sendNativeKeys(2, keyState.getKeyCodes(R.id.key_shift));
        }
        if (keyState.isPressed(R.id.key_ctrl)) {
            keyState.setPressed(R.id.key_ctrl, false);
            notifyKeyState(R.id.key_ctrl, false);
            sendNativeKeys(2, keyState.getKeyCodes(R.id.key_ctrl));
        }
        if (keyState.isPressed(R.id.key_cmd)) {
            keyState.setPressed(R.id.key_cmd, false);
            notifyKeyState(R.id.key_cmd, false);
            sendNativeKeys(2, keyState.getKeyCodes(R.id.key_cmd));
        }
        if (keyState.isPressed(R.id.key_alt_or_opt)) {
            keyState.setPressed(R.id.key_alt_or_opt, false);
            notifyKeyState(R.id.key_alt_or_opt, false);
            sendNativeKeys(2, keyState.getKeyCodes(R.id.key_alt_or_opt));
        }
    }

    public void onHotkeyTouch(HotkeyState keyState, MotionEvent evt, int viewKey) {
        dispatchKey(keyState, evt, viewKey);
    }
}
