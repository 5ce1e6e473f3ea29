/*
 * Configures a base joystick mapper for a standard gamepad layout. Twelve buttons, the shoulder
 * triggers included, fill mask bits 0 to 11. The two sticks and the hat are the only axes, so this
 * layout sends no trigger axis event.
 */
package com.galsario.remote.xpad.support.joystick;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class StandardGamepadMapper extends JoystickInputMapper {
    public StandardGamepadMapper() {
        // Buttons
        mapButton(KeyEvent.KEYCODE_BUTTON_A, BUTTON_INDEX_0);
        mapButton(KeyEvent.KEYCODE_BUTTON_B, BUTTON_INDEX_1);
        mapButton(KeyEvent.KEYCODE_BUTTON_X, BUTTON_INDEX_2);
        mapButton(KeyEvent.KEYCODE_BUTTON_Y, BUTTON_INDEX_3);
        mapButton(KeyEvent.KEYCODE_BUTTON_L1, BUTTON_INDEX_4);
        mapButton(KeyEvent.KEYCODE_BUTTON_R1, BUTTON_INDEX_5);
        // L2 and R2 count as buttons here. With SELECT and START both held, the mask has bits 8
        // and 9 set, which is 0x300.
        mapButton(KeyEvent.KEYCODE_BUTTON_L2, BUTTON_INDEX_6);
        mapButton(KeyEvent.KEYCODE_BUTTON_R2, BUTTON_INDEX_7);
        mapButton(KeyEvent.KEYCODE_BUTTON_SELECT, BUTTON_INDEX_8);
        mapButton(KeyEvent.KEYCODE_BUTTON_START, BUTTON_INDEX_9);
        mapButton(KeyEvent.KEYCODE_BUTTON_THUMBL, BUTTON_INDEX_10);
        mapButton(KeyEvent.KEYCODE_BUTTON_THUMBR, BUTTON_SLOT_11);

        // Axis
        // Left joystick
        addAxisMapping(new DualAxisMapping(
                EVENT_CODE_3, MotionEvent.AXIS_X, MotionEvent.AXIS_Y));

        // D-pad
        addAxisMapping(new DualAxisMapping(
                EVENT_CODE_2, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y));

        // Right joystick
        addAxisMapping(new DualAxisMapping(
                EVENT_CODE_9, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ));
    }
}
