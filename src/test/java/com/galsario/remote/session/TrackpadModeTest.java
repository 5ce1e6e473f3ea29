package com.galsario.remote.session;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.whiteboard.dialog.WhiteboardHelpDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Trackpad mode, saved for the computer: the desktop fills the 640x360 screen at half size, centred in the
 * 310 px left above the 50 px button bar (so 25 px of it lie above the screen). The cursor starts at the
 * screen's centre, remote (640, 410).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class TrackpadModeTest {
    @Rule
    public final FreshApp fresh = new FreshApp();
    private RemoteSession session;

    @Before
    public void setUp() {
        session = RemoteSession.start(fresh, SessionEventHandler.TouchMode.TRACKPAD_MODE);
    }

    @Test
    public void dragMovesTheCursorFromWhereItIs() {
        session.touch(MotionEvent.ACTION_DOWN, 100, 150);
        // Each 20 ms pause spaces the events evenly, so the 10 px moves go at the same speed.
        Wait.idle(20);
        session.touch(MotionEvent.ACTION_MOVE, 120, 150);
        Wait.idle(20);
        session.touch(MotionEvent.ACTION_MOVE, 130, 150);
        Wait.idle(20);
        session.touch(MotionEvent.ACTION_MOVE, 140, 150);
        Wait.idle(20);
        session.touch(MotionEvent.ACTION_UP, 140, 150);
        // Waiting past the double-tap timeout lets the last up settle as a plain release before
        // the mouse events are read.
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        // past the touch slop the drag starts; its first step, a change of direction, moves the cursor one
        // pixel, the next (same speed) the finger's 10 px: remote px are half as big
        assertEquals(List.of("10@642,410", "10@662,410"), RemoteSession.mouse());
    }

    @Test
    public void mouseButtonsPressAndRelease() {
        View left = session.activity.findViewById(R.id.imageLButton);
        View right = session.activity.findViewById(R.id.imageRButton);
        // A 40 ms press of the right button sends 8 then 9 at the cursor, which does not move.
        RemoteSession.press(right, 40);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(List.of("8@640,410", "9@640,410"), RemoteSession.mouse());

        // A left press held past the tap and long-press timeouts sends only the down (5); the next
        // short press sends just the up (6).
        RemoteSession.press(left, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 10);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(List.of("8@640,410", "9@640,410", "5@640,410"), RemoteSession.mouse());
        RemoteSession.press(left, 40);
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(List.of("8@640,410", "9@640,410", "5@640,410", "6@640,410"), RemoteSession.mouse());
    }

    /** On a tablet, where the feature panel offers the whiteboard. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void twoFingerScrollTurnsTheWheelAgainOnceTheWhiteboardIsClosed() {
        // Otherwise the whiteboard help pops up by itself once per install.
        WhiteboardHelpDialog.disableAutoPopupHelp(session.activity);
        session.activity.findViewById(R.id.controlicon_control).performClick();
        Wait.until("feature panel", () -> session.activity.findViewById(R.id.featurepanel_wb).isShown());
        session.activity.findViewById(R.id.featurepanel_wb).performClick();
        Wait.until("whiteboard open", () -> session.activity.findViewById(R.id.wb_toolbar) != null
                && session.activity.findViewById(R.id.wb_toolbar).isShown());
        session.activity.findViewById(R.id.wb_toolbar_exit).performClick();
        Wait.until("whiteboard closed", () -> !session.activity.findViewById(R.id.wb_toolbar).isShown());

        // The wheel is read only after the whiteboard is closed, so two fingers must scroll again
        // by then.
        session.twoFingerDrag();
        Wait.idle(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(List.of("wheel 0,-30", "wheel 0,-20"), RemoteSession.mouse());
    }
}
