package com.galsario.remote.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.RemoteSession;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The session screen on a 1280x800 tablet, where the whole desktop shows zoomed out and centred. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DesktopSessionTest {

    @Rule
    public final FreshApp fresh = new FreshApp();
    private RemoteSession session;

    /** One touch event in window coordinates, with one x,y pair per finger. */
    private void touch(int action, float... xy) {
        session.touch(action, xy);
        Wait.idle(20);
    }

    /**
     * A down and up at one point, then a wait past the double-tap timeout, so the next tap starts
     * a new gesture rather than completing a double tap.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** The remote pixels of the left-button presses that reached the remote, as "x,y". */
    private static List<String> leftPresses() {
        List<String> list = new ArrayList<>();
        for (Engine.Call c : Engine.calls("nativeSendMouseEventX")) {
            // Only calls with 5 as the first argument count as left-button presses; other calls to
            // the same method are skipped.
            if (c.intArg(0) == 5) {
                long packed = c.longArg(1);
                // The second argument packs x in the low 16 bits and y in the next 16: (1280,720)
                // arrives as 720 * 65536 + 1280 = 47187200.
                list.add((packed & 0xFFFF) + "," + (packed >> 16 & 0xFFFF));
            }
        }
        return list;
    }

    /**
     * Clicks a button of the latest dialog, which must be an AlertDialog; the idles before and
     * after let it show and let the click take effect.
     */
    private void answerQuit(int button) {
        Wait.idle(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Wait.idle(10);
    }

    @Test
    public void opensAtTheRemoteSizeAndDisconnectOrBackEndsIt() {
        session = RemoteSession.start(fresh, "2560x1440");
        // At half size, with bars of 40 above and below: taps at the centre and on the picture's last view pixel.
        tap(640, 400);
        tap(1279, 759);
        assertEquals(List.of("1280,720", "2558,1438"), leftPresses());

        View disconnect = session.activity.findViewById(R.id.controlpanel_disconnect);
        session.activity.findViewById(R.id.controlicon_control).performClick();
        Wait.until("control bar", disconnect::isShown);
        disconnect.performClick();
        // Answering No leaves the session running.
        answerQuit(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Engine.isSessionRunning());

        // Back first closes the control bar, then asks.
        session.activity.findViewById(R.id.controlicon_control).performClick();
        Wait.until("control bar", disconnect::isShown);
        // The quit dialog answered above is still the latest dialog; Back must show this same
        // instance again.
        Dialog asked = ShadowDialog.getLatestDialog();
        session.activity.onBackPressed();
        assertFalse(disconnect.isShown());
        assertFalse(asked.isShowing());
        session.activity.onBackPressed();
        assertTrue(asked.isShowing());
        answerQuit(AlertDialog.BUTTON_POSITIVE);
        // Quitting through the dialog closes the screen as cancelled and reports gesture mode as
        // the touch mode.
        assertTrue(session.closed());
        assertEquals(Activity.RESULT_CANCELED, session.result());
        assertEquals(SessionEventHandler.TouchMode.GESTURE_MODE,
                shadowOf(session.activity).getResultIntent().getSerializableExtra("TouchMode"));
    }

    /**
     * Two fingers on a line at height y: down at a0 and b0, then at a1 and b1 (where the zoom starts, about
     * their midpoint), then at a2 and b2.
     */
    private void pinch(float y, float a0, float b0, float a1, float b1, float a2, float b2) {
        touch(MotionEvent.ACTION_DOWN, a0, y);
        // pointerDown(1) adds the second finger; every later event lists both fingers until
        // pointerUp(1).
        touch(pointerDown(1), a0, y, b0, y);
        touch(MotionEvent.ACTION_MOVE, a1, y, b1, y);
        touch(MotionEvent.ACTION_MOVE, a2, y, b2, y);
        touch(pointerUp(1), a2, y, b2, y);
        touch(MotionEvent.ACTION_UP, a2, y);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** Three fingers drag the picture by (dx, dy). */
    private void pan(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 500, 300);
        touch(pointerDown(1), 500, 300, 600, 300);
        touch(pointerDown(2), 500, 300, 600, 300, 700, 300);
        touch(MotionEvent.ACTION_MOVE, 500 + dx, 300 + dy, 600 + dx, 300 + dy, 700 + dx, 300 + dy);
        touch(pointerUp(2), 500 + dx, 300 + dy, 600 + dx, 300 + dy, 700 + dx, 300 + dy);
        touch(pointerUp(1), 500 + dx, 300 + dy, 600 + dx, 300 + dy);
        touch(MotionEvent.ACTION_UP, 500 + dx, 300 + dy);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    @Test
    public void pinchZoomAndPanMoveWhereATapReachesTheRemote() {
        session = RemoteSession.start(fresh);
        // Spread from 240 to 480 apart about the view's centre: zoom 1 + 1.5, remote (640,360) stays there.
        pinch(400, 540, 740, 520, 760, 400, 880);
        tap(640, 400);
        // (1040 + 960) / 2.5 = 800 and (700 + 500) / 2.5 = 480.
        tap(1040, 700);
        pan(100, 50);
        tap(640, 400);
        // x = (sx + 960) / 2.5, y = (sy + 500) / 2.5; after the pan x = (sx + 860) / 2.5, y = (sy + 450) / 2.5.
        assertEquals(List.of("640,360", "800,480", "600,340"), leftPresses());
    }

    @Test
    public void zoomAndPanStopAtTheirLimits() {
        session = RemoteSession.start(fresh);
        // An eightfold spread about (100,100) zooms in only four times; the pan stops at the desktop's corner.
        pinch(100, 50, 150, 30, 170, 30, 1150);
        pan(400, 300);
        // With that corner at the view's origin and four view pixels per remote pixel, (400,200)
        // maps to (400 / 4, 200 / 4) = (100,50).
        tap(400, 200);
        assertEquals(List.of("100,50"), leftPresses());
    }

    @Test
    public void aDroppedConnectionClosesTheScreenAsLost() {
        session = RemoteSession.start(fresh);
        // The engine ends the session from its side; the screen closes with the lost-connection
        // result rather than as cancelled.
        Engine.dropSession(-3);
        Wait.until("screen closed", session::closed);
        assertEquals(DesktopActivity.RESULT_CONNECTION_LOST, session.result());
    }

    private static int pointerDown(int index) {
        // Puts the pointer index above ACTION_POINTER_INDEX_SHIFT: index 1 gives 5 | 1 << 8 = 261.
        return MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /**
     * Index 1 gives 6 | 1 << 8 = 262.
     */
    private static int pointerUp(int index) {
        return MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
}
