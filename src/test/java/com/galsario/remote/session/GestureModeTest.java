package com.galsario.remote.session;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Gesture mode on a handset: the desktop (1280x720) fills a 640x360 screen at half size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class GestureModeTest {
    @Rule
    public final FreshApp fresh = new FreshApp();
    private RemoteSession session;

    @Before
    public void setUp() {
        session = RemoteSession.start(fresh);
    }

    private void touch(int action, float... xy) {
        session.touch(action, xy);
    }

    @Test
    public void tapClicksLeftAtTheRemotePoint() {
        // Down and up 40 ms apart at one point, well under the long-press timeout, so the detector
        // sees a tap.
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        Wait.idle(40);
        touch(MotionEvent.ACTION_UP, 100, 50);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        // The tap becomes a pair of events, types 5 then 6, at the same doubled point.
        assertEquals(List.of("5@200,100", "6@200,100"), RemoteSession.mouse());
    }

    @Test
    public void longPressClicksRight() {
        touch(MotionEvent.ACTION_DOWN, 320, 180);
        // The finger is held past the tap and long-press timeouts together; the centre (320, 180)
        // maps to 640,360.
        Wait.idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 10);
        touch(MotionEvent.ACTION_UP, 320, 180);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        // A long press gives the pair 8 then 9 where a tap gives 5 then 6.
        assertEquals(List.of("8@640,360", "9@640,360"), RemoteSession.mouse());
    }

    @Test
    public void twoFingerDragTurnsTheWheel() {
        session.twoFingerDrag();
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        // each step of the fingers (down 30, then 20 px) turns the wheel by as much, the other way
        assertEquals(List.of("wheel 0,-30", "wheel 0,-20"), RemoteSession.mouse());
    }

    @Test
    public void doubleTapDragHoldsTheLeftButton() {
        // The second down comes 60 ms after the first tap's release, inside the double-tap
        // timeout, so it continues the gesture instead of starting a new tap.
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        Wait.idle(30);
        touch(MotionEvent.ACTION_UP, 100, 50);
        Wait.idle(60);
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        Wait.idle(30);
        touch(MotionEvent.ACTION_MOVE, 120, 50);
        Wait.idle(30);
        touch(MotionEvent.ACTION_MOVE, 140, 60);
        Wait.idle(30);
        touch(MotionEvent.ACTION_UP, 140, 60);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        // Only one event of type 10 is expected, at the last point (140, 60) doubled to 280,120;
        // it sits between 5 at the first down and 6 at the final release.
        assertEquals(List.of("5@200,100", "10@280,120", "6@280,120"), RemoteSession.mouse());
    }

    @Test
    public void win8StreamerGetsEachFingerAsARawTouch() {
        // the streamer asks for multitouch (STREAMER_REQUEST, MULTITOUCH)
        RemoteSession.command(0, 17, 1, 0);
        // A short settle so the mode change is in place before the first finger lands.
        Wait.idle(50);
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        // ACTION_POINTER_DOWN with index 1 shifted into the action marks the second finger; every
        // event carries the points of all fingers down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 50, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 110, 50, 210, 100);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 50, 210, 100);
        touch(MotionEvent.ACTION_UP, 110, 50);
        List<String> slots = new ArrayList<>();
        for (Engine.Call c : Engine.calls("nativeSendMouseEventX")) {
            // Pairs each call's first argument, its type, with its third, which follows the
            // finger's pointer id in the expected list.
            slots.add(c.intArg(0) + "/" + c.intArg(2));
        }
        assertEquals(List.of("16/0", "16/1", "16/0", "16/1", "17/1", "17/0"), slots);
        // Each finger keeps its own doubled point: (110, 50) becomes 220,100. Types are 16 for
        // downs and moves and 17 for lifts, with no gesture events mixed in.
        assertEquals(List.of("16@200,100", "16@400,200", "16@220,100", "16@420,200", "17@420,200", "17@220,100"),
                RemoteSession.mouse());
    }

    @Test
    public void mouseButtonsAndWheelGoStraightToTheRemote() {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        // The mouse tool type and SOURCE_MOUSE mark the event as a real mouse, so it is not read
        // as a finger gesture.
        props[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = 50;
        int[][] steps = {{MotionEvent.ACTION_DOWN, MotionEvent.BUTTON_SECONDARY}, {MotionEvent.ACTION_UP, 0}};
        for (int[] step : steps) {
            // step[1] is the button state: the secondary button held on down, none on up.
            MotionEvent e = MotionEvent.obtain(now, now, step[0], 1, props, at, 0, step[1], 1, 1, 0, 0,
                    InputDevice.SOURCE_MOUSE, 0);
            session.activity.dispatchTouchEvent(e);
            e.recycle();
        }
        // One notch up on the vertical axis; it goes through dispatchGenericMotionEvent because
        // ACTION_SCROLL is not a touch event.
        at[0].setAxisValue(MotionEvent.AXIS_VSCROLL, 1);
        MotionEvent wheel = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, props, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_MOUSE, 0);
        session.activity.dispatchGenericMotionEvent(wheel);
        wheel.recycle();
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        // no gesture is made of it: the buttons as they are, one notch of the wheel is 20 up
        assertEquals(List.of("8@200,100", "9@200,100", "wheel 0,-20"), RemoteSession.mouse());
    }
}
