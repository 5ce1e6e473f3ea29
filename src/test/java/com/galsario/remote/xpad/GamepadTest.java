/*
 * Checks that the widgets of the built-in gamepad profile turn touches into engine calls. setUp
 * starts a session and opens the gamepad. Each test then stores the current engine call count in
 * seen, and sent returns only the calls recorded after that mark and moves the mark forward. touch
 * and drag feed finger paths in a widget's own coordinates.
 */
package com.galsario.remote.xpad;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.FreshApp;
import com.galsario.remote.session.RemoteSession;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The widgets of the built-in profile send their input to the remote computer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class GamepadTest {

    /**
     * Index into the engine's call list up to which calls have been read. Tests set it just before
     * acting, so the calls made while the session and gamepad were set up are skipped.
     */
    private int seen;

    @Rule
    public final FreshApp fresh = new FreshApp();
    private RemoteSession session;

    @Before
    public void setUp() {
        session = RemoteSession.start(fresh);
        session.openGamepad();
    }

    /** The calls of one kind the engine got since the last look, each as its arguments. */
    private List<List<Object>> sent(String name) {
        List<Engine.Call> all = Engine.calls();
        List<List<Object>> list = new ArrayList<>();
        // Starting the sublist at seen assumes the engine only appends to its call list.
        for (Engine.Call c : all.subList(seen, all.size())) {
            if (c.name.equals(name)) {
                list.add(c.args);
            }
        }
        seen = all.size();
        return list;
    }

    /** A finger on the widget's centre moves (dx, dy) in the given steps, slowly enough not to fling. */
    private static void touch(View widget, float dx, float dy, int steps) {
        float[] xy = new float[2 * (steps + 1)];
        for (int i = 0; i <= steps; i++) {
            // Math.max stops steps 0 from dividing by zero, and with steps 0 the path is the
            // centre alone, a tap. With dx 60 and steps 2 the x offsets are 0, 30 and 60.
            xy[2 * i] = widget.getWidth() / 2f + dx * i / Math.max(steps, 1);
            xy[2 * i + 1] = widget.getHeight() / 2f + dy * i / Math.max(steps, 1);
        }
        RemoteSession.drag(widget, xy);
    }

    @Test
    public void widgetsSendTheirKeysAndMouse() {
        ViewGroup pad = session.gamepad();
        seen = Engine.calls().size();

        // A tap on child 2 sends space once with 1 and once with 2, each with a last argument of
        // -1.
        touch(pad.getChildAt(2), 0, 0, 0);
        assertEquals(Arrays.asList(Arrays.asList(1, KeyEvent.KEYCODE_SPACE, -1), Arrays.asList(2, KeyEvent.KEYCODE_SPACE, -1)),
                sent("nativeSendKeyboardEvent"));

        touch(pad.getChildAt(5), 0, 0, 0);
        assertEquals(Arrays.asList(Arrays.asList(5, 0L, 0L), Arrays.asList(6, 0L, 0L)), sent("nativeSendMouseEventX"));

        touch(pad.getChildAt(1), 0, -60, 2);
        assertEquals(Arrays.asList(Arrays.asList(1, KeyEvent.KEYCODE_DPAD_UP, -1), Arrays.asList(2, KeyEvent.KEYCODE_DPAD_UP, -1)),
                sent("nativeSendKeyboardEvent"));

        touch(pad.getChildAt(8), 60, 0, 2);
        // Child 8 sends mouse event 138 four times: the second value goes 0, 3, 6 over the 60 px
        // drag and returns to 0 at the end.
        assertEquals(Arrays.asList(Arrays.asList(138, 0L, 0L), Arrays.asList(138, 3L, 0L), Arrays.asList(138, 6L, 0L),
                Arrays.asList(138, 0L, 0L)), sent("nativeSendMouseEventX"));

        touch(pad.getChildAt(7), 0, 40, 40);
        int scrolled = 0;
        // Each wheel call carries its amount in the upper 16 bits of the fourth argument, with the
        // low 16 bits 0. Over the 40 one-pixel steps these amounts must add up to 40.
        for (List<Object> wheel : sent("nativeSendMouseEvent")) {
            assertEquals(Arrays.asList(11, 0, 0), wheel.subList(0, 3));
            assertEquals(0, (Integer) wheel.get(3) & 0xFFFF);
            scrolled += (Integer) wheel.get(3) >> 16;
        }
        assertEquals(40, scrolled);
    }

    @Test
    public void joystickReleasesTheRegionItLeaves() {
        View joystick = session.gamepad().getChildAt(1);
        float cx = joystick.getWidth() / 2f;
        float cy = joystick.getHeight() / 2f;
        seen = Engine.calls().size();

        // The finger moves up 60 px, then to 60 px right, then back to 5 px right of centre. Up is
        // pressed and released before right is pressed, and right is released by the end, with no
        // other key sent.
        RemoteSession.drag(joystick, cx, cy, cx, cy - 60, cx + 60, cy, cx + 5, cy);
        assertEquals(Arrays.asList(Arrays.asList(1, KeyEvent.KEYCODE_DPAD_UP, -1), Arrays.asList(2, KeyEvent.KEYCODE_DPAD_UP, -1),
                Arrays.asList(1, KeyEvent.KEYCODE_DPAD_RIGHT, -1), Arrays.asList(2, KeyEvent.KEYCODE_DPAD_RIGHT, -1)),
                sent("nativeSendKeyboardEvent"));
    }
}
