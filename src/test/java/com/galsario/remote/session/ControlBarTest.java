package com.galsario.remote.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.session.hints.HintsDialog;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The control bar, opened from the dock's control button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class ControlBarTest {
    @Rule
    public final FreshApp fresh = new FreshApp();
    private RemoteSession session;
    private DesktopActivity activity;

    @Before
    public void setUp() {
        session = RemoteSession.start(fresh);
        activity = session.activity;
    }

    /** Opens the bar and taps one of its buttons. */
    private void tap(int button) {
        session.dock(R.id.controlicon_control);
        Wait.idle(300);
        // Checking visibility first means a bar that failed to open fails here, not later as a
        // puzzling mismatch in engine calls.
        assertTrue(activity.findViewById(button).isShown());
        RemoteSession.press(activity.findViewById(button), 40);
        Wait.idle(300);
    }

    /** The values the app set for one engine option, in order. */
    private static List<Integer> options(int type) {
        List<Integer> values = new ArrayList<>();
        // Keeps the second argument of every nativeSetOption call whose first argument matches, in
        // call order; calls (6,0), (3,1), (6,1) give [0, 1] for type 6.
        for (Engine.Call c : Engine.calls("nativeSetOption")) {
            if (c.intArg(0) == type) {
                values.add(c.intArg(1));
            }
        }
        return values;
    }

    /** Option 6 is the trackpad: off when the session starts in gesture mode. */
    @Test
    public void switchesBetweenGestureAndTrackpadMode() {
        // The left-button image serves as the sign of trackpad mode: hidden in gesture mode, shown
        // after the first tap.
        assertFalse(activity.findViewById(R.id.imageLButton).isShown());
        tap(R.id.controlpanel_trackpad);
        assertTrue(activity.findViewById(R.id.imageLButton).isShown());
        tap(R.id.controlpanel_trackpad);
        assertFalse(activity.findViewById(R.id.imageLButton).isShown());
        // Three values: 0 set once when the session starts, then the new state after each of the
        // two taps.
        assertEquals(List.of(0, 1, 0), options(6));
    }

    @Test
    public void mutesAndUnmutes() {
        tap(R.id.controlpanel_mute);
        assertEquals(1, Engine.calls("nativeAudioStop").size());
        // Starts are counted before unmuting rather than fixed, so any made earlier in the session
        // do not matter; unmuting must add exactly one.
        int started = Engine.calls("nativeAudioStart").size();
        tap(R.id.controlpanel_mute);
        assertEquals(started + 1, Engine.calls("nativeAudioStart").size());
    }

    @Test
    public void opensTheHints() {
        tap(R.id.controlpanel_hints);
        Dialog hints = ShadowDialog.getLatestDialog();
        assertTrue(hints instanceof HintsDialog);
        assertTrue(hints.isShowing());
        // asked for, the hints close without offering "don't show again"
        Button close = hints.findViewById(R.id.hint_button);
        assertEquals(activity.getString(R.string.close_button), close.getText().toString());
        assertFalse(hints.findViewById(R.id.hint_checkbox).isShown());
    }

    @Test
    public void disconnectsAfterConfirming() {
        tap(R.id.controlpanel_disconnect);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Opening the confirmation alone ends nothing; only its positive button does.
        assertTrue(Engine.isSessionRunning());
        Button ok = confirm.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        // The session ends asynchronously, so the test polls until the screen is finishing before
        // it checks the engine and the result code.
        Wait.until("the session's end", () -> activity.isFinishing());
        assertFalse(Engine.isSessionRunning());
        // The screen reports RESULT_CANCELED to its caller even for a disconnect the user asked
        // for.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
