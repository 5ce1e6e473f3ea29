/*
 * Configures a joystick mapper for Android gamepads. Its constructor fills the inherited
 * key-to-bit map and axis list that the base class's key and motion handlers read, so every
 * mapping is in place before any listener is requested. Buttons become bits of one mask sent under
 * EVENT_CODE_1, and the sticks, the hat and the triggers each pack two axes into one value.
 */
package com.galsario.remote.xpad.support.joystick;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class AlternateGamepadMapper extends JoystickInputMapper {
    /**
     * Reports one signed value as the positive axis minus the negative axis, each already scaled
     * to -32767..32767 with the flat zone removed; for example 20000 and 5000 give 15000. Unlike
     * the single and dual mappings, the result is not masked to 16 bits.
     */
    public class DifferentialAxisMapping extends AxisMapping {
        private int positiveAxis;
        private int negativeAxis;

        public DifferentialAxisMapping(int axisIndex, int positiveAxis, int negativeAxis) {
            super(axisIndex);

            this.positiveAxis = positiveAxis;
            this.negativeAxis = negativeAxis;
        }

        @Override
        public int computeValue(MotionEvent event, int historyPos) {
            InputDevice device = event.getDevice();

            return getCenteredAxis(
                    event, device, positiveAxis, historyPos) -
                    getCenteredAxis(
                            event, device, negativeAxis, historyPos);
        }
    }

    public AlternateGamepadMapper() {
        // Buttons
        mapButton(KeyEvent.KEYCODE_BUTTON_A, BUTTON_INDEX_0);
        mapButton(KeyEvent.KEYCODE_BUTTON_B, BUTTON_INDEX_1);
        mapButton(KeyEvent.KEYCODE_BUTTON_X, BUTTON_INDEX_2);
        mapButton(KeyEvent.KEYCODE_BUTTON_Y, BUTTON_INDEX_3);

        mapButton(KeyEvent.KEYCODE_BUTTON_L1, BUTTON_INDEX_4);
        mapButton(KeyEvent.KEYCODE_BUTTON_R1, BUTTON_INDEX_5);

        // The back key (code 4) is used as the select button.
        mapButton(KeyEvent.KEYCODE_BACK, BUTTON_INDEX_6);
        // The bit index gives the mask value: A held together with START sets bits 0 and 7, so
        // 0x81 is sent.
        mapButton(KeyEvent.KEYCODE_BUTTON_START, BUTTON_INDEX_7);

        mapButton(KeyEvent.KEYCODE_BUTTON_THUMBL, BUTTON_INDEX_8);
        mapButton(KeyEvent.KEYCODE_BUTTON_THUMBR, BUTTON_INDEX_9);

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

        // Left trigger, right trigger
        addAxisMapping(new DualAxisMapping(
                EVENT_CODE_10, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER));
    }
}
