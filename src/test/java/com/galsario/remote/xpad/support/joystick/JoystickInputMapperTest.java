/*
 * Checks that the gamepad mappers turn controller keys and stick motion into engine joystick
 * events that carry a per-controller slot. Events are built by hand with a device id and gamepad
 * or joystick source, passed to a mapper's listener, and the engine calls it records are read back
 * as short strings. In these tests device 7 gets slot 0 and device 8 gets slot 1, so each
 * controller's state stays apart.
 */
package com.galsario.remote.xpad.support.joystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.FreshApp;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game controllers: each one's buttons and sticks reach the remote computer in its own slot. */
@RunWith(RobolectricTestRunner.class)
public class JoystickInputMapperTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Builds a key event with no repeat, meta state, scan code or flags, only the action, key
     * code, device id and gamepad source.
     */
    private static KeyEvent key(int action, int code, int device) {
        return new KeyEvent(0, 0, action, code, 0, 0, device, 0, 0, InputDevice.SOURCE_GAMEPAD);
    }

    /** The joystick events the engine got, each as "code value slot" with the code's low bits. */
    private static List<String> sent() {
        List<String> list = new ArrayList<>();
        for (Engine.Call c : Engine.calls("nativeSendJoystickEvent")) {
            // The code keeps only its low 16 bits and is shown in hex, as is the value; the slot
            // is shown in decimal.
            list.add(Integer.toHexString(c.intArg(0) & 0xffff) + " " + Long.toHexString(c.longArg(1)) + " " + c.longArg(2));
        }
        return list;
    }

    @Test
    public void eachControllerReportsOnlyItsOwnButtons() {
        View.OnKeyListener keys = new StandardGamepadMapper().getKeyListener();
        keys.onKey(null, KeyEvent.KEYCODE_BUTTON_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 7));
        keys.onKey(null, KeyEvent.KEYCODE_BUTTON_B, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 8));
        keys.onKey(null, KeyEvent.KEYCODE_BUTTON_A, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 7));
        // Trace: A pressed on device 7 gives value 1 in slot 0, B on device 8 gives value 2 in
        // slot 1, and releasing A on 7 returns slot 0 to 0, leaving slot 1 untouched.
        assertEquals(List.of("4001 1 0", "4001 2 1", "4001 0 0"), sent());
    }

    @Test
    public void theBackKeyOfAnAlternateControllerIsItsSelectButton() {
        View.OnKeyListener keys = new AlternateGamepadMapper().getKeyListener();
        // The back key is consumed and sent as button value 40 rather than handled as back.
        assertTrue(keys.onKey(null, KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 7)));
        assertEquals(List.of("4001 40 0"), sent());
    }

    /** The left stick of a controller with one, moved to x. */
    private static MotionEvent stick(int id, float x) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        // One pointer whose X axis is x, sent as a move from a joystick source with the given
        // device id.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, id, 0, InputDevice.SOURCE_JOYSTICK, 0);
        // The device gives X and Y each a range of -1 to 1, so x = 1 is full deflection, sent as
        // 7fff.
        shadowOf(event).setDevice(new InputDevice.Builder().setId(id).setSources(InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
                .addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build());
        return event;
    }

    @Test
    public void eachControllerKeepsItsOwnStickPosition() {
        View.OnGenericMotionListener motion = new StandardGamepadMapper().getGenericMotionListener();
        motion.onGenericMotion(null, stick(7, 1));
        motion.onGenericMotion(null, stick(8, 1));
        // the left stick of each, full right; the d-pad and right stick stay at rest
        List<String> left = new ArrayList<>();
        for (String s : sent()) {
            // Only left-stick events are kept; a space after the code keeps other codes that start
            // with 4003 out.
            if (s.startsWith("4003 ")) {
                left.add(s);
            }
        }
        assertEquals(List.of("4003 7fff 0", "4003 7fff 1"), left);
    }
}
