/*
 * Checks the two timers that end a session screen, using long Wait.idle calls to let time pass.
 * Leaving the screen starts a background countdown that a resume resets; with the timeout setting
 * off, a pause ends the session at once. Both paths close with RESULT_BACKGROUND_TIMEOUT. With the
 * policy idle value set, a warning button appears, clicking it restarts the count, and ignoring
 * the next warning ends the session with RESULT_IDLE_TIMEOUT.
 */
package com.galsario.remote.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.session.RemoteSession;
import com.galsario.remote.utils.Common;
import com.galsario.standin.Engine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The background timeout (setting) and the enterprise idle timeout (policy session_idle) end a session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SessionTimeoutTest {
    /**
     * Only the second test writes it; the first relies on the stored default, which keeps the
     * countdown on.
     */
    private static final String SESSION_TIMEOUT = "SP_KEY_SESSION_TIMEOUT";

    @Rule
    public final FreshApp fresh = new FreshApp();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The cast throws ClassCastException unless the current policy is a StePolicy; the idle test
     * needs its setSessionIdle.
     */
    private static StePolicy stePolicy() {
        return (StePolicy) ProductPolicyFactory.getPolicy();
    }

    @Test
    public void aSessionLeftInTheBackgroundEndsAfterFiveMinutes() {
        RemoteSession session = RemoteSession.start(fresh);
        session.controller.pause();
        // 200 s in the background, then a resume and a new pause: without a reset, the session
        // would end partway through the 299 s wait that follows.
        Wait.idle(200_000);
        session.controller.resume().pause();
        // Still running at 299 s after the second pause and closed by 301 s, which puts the limit
        // between those marks.
        Wait.idle(299_000);
        assertTrue(Engine.isSessionRunning());
        Wait.idle(2_000);
        assertTrue(session.closed());
        assertEquals(DesktopActivity.RESULT_BACKGROUND_TIMEOUT, session.result());
    }

    @Test
    public void withTheTimeoutSettingOffLeavingEndsTheSessionAtOnce() {
        Common.getPreferences(app).edit().putBoolean(SESSION_TIMEOUT, false).commit();
        RemoteSession session = RemoteSession.start(fresh);
        session.controller.pause();
        // Only 10 ms pass, so the close cannot come from the five-minute countdown.
        Wait.idle(10);
        assertTrue(session.closed());
        assertEquals(DesktopActivity.RESULT_BACKGROUND_TIMEOUT, session.result());
    }

    @Test
    public void anIdleSessionWarnsThenEndsAsThePolicySays() {
        // Set before RemoteSession.start; the warning at about 60 s and the close 10 s later
        // follow from this value.
        stePolicy().setSessionIdle(1);
        RemoteSession session = RemoteSession.start(fresh);
        String ok = app.getString(R.string.idle_timeout_button);
        // At 59 s no warning is shown; 2 s later it is, so it appears near the 60 s mark.
        Wait.idle(59_000);
        assertNull(find(session.activity.getWindow().getDecorView(), ok));
        Wait.idle(2_000);
        Button stay = find(session.activity.getWindow().getDecorView(), ok);
        assertNotNull(stay);
        // Clicking dismisses the warning and restarts the count, so the next warning comes another
        // 60 s on.
        stay.performClick();
        Wait.idle(10);
        assertFalse(stay.isShown());

        // This time the warning is ignored: the screen is not yet finishing when it shows, and it
        // closes as idle 10 s later.
        Wait.idle(60_000);
        assertTrue(find(session.activity.getWindow().getDecorView(), ok).isShown());
        assertFalse(session.activity.isFinishing());
        Wait.idle(10_000);
        assertTrue(session.closed());
        assertEquals(DesktopActivity.RESULT_IDLE_TIMEOUT, session.result());
    }

    /**
     * Depth-first search from v; a button matches only if it is shown and its text equals text, so
     * a hidden warning gives null.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
