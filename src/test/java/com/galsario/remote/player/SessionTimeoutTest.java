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

import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.utils.Common;
import com.galsario.standin.Engine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The background timeout (setting) and the enterprise idle timeout (policy session_idle) end a session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SessionTimeoutTest {
    private static final String SESSION_TIMEOUT = "SP_KEY_SESSION_TIMEOUT";

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Engine.dropSession(-2);
        Common.getPreferences(app).edit().remove(SESSION_TIMEOUT).commit();
        stePolicy().setSessionIdle(0);
    }

    private static StePolicy stePolicy() {
        return (StePolicy) ProductPolicyFactory.getPolicy();
    }

    @Test
    public void aSessionLeftInTheBackgroundEndsAfterFiveMinutes() {
        SessionScreen screen = SessionScreen.open();
        screen.controller.pause();
        Wait.idle(200_000);
        screen.controller.resume().pause();
        Wait.idle(299_000);
        assertTrue(Engine.isSessionRunning());
        Wait.idle(2_000);
        assertTrue(screen.closed());
        assertEquals(DesktopActivity.RESULT_BACKGROUND_TIMEOUT, screen.result());
    }

    @Test
    public void withTheTimeoutSettingOffLeavingEndsTheSessionAtOnce() {
        Common.getPreferences(app).edit().putBoolean(SESSION_TIMEOUT, false).commit();
        SessionScreen screen = SessionScreen.open();
        screen.controller.pause();
        Wait.idle(10);
        assertTrue(screen.closed());
        assertEquals(DesktopActivity.RESULT_BACKGROUND_TIMEOUT, screen.result());
    }

    @Test
    public void anIdleSessionWarnsThenEndsAsThePolicySays() {
        stePolicy().setSessionIdle(1);
        SessionScreen screen = SessionScreen.open();
        String ok = app.getString(R.string.idle_timeout_button);
        Wait.idle(59_000);
        assertNull(find(screen.activity.getWindow().getDecorView(), ok));
        Wait.idle(2_000);
        Button stay = find(screen.activity.getWindow().getDecorView(), ok);
        assertNotNull(stay);
        stay.performClick();
        Wait.idle(10);
        assertFalse(stay.isShown());

        Wait.idle(60_000);
        assertTrue(find(screen.activity.getWindow().getDecorView(), ok).isShown());
        assertFalse(screen.activity.isFinishing());
        Wait.idle(10_000);
        assertTrue(screen.closed());
        assertEquals(DesktopActivity.RESULT_IDLE_TIMEOUT, screen.result());
    }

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
