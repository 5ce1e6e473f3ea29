/*
 * Drives a started session from the remote side through Engine commands and reads the soft
 * keyboard state from Robolectric's input method shadow. With auto-popup on, both keyboard command
 * ids act, and clipboard text is sent once when the session starts and again after a pause and
 * resume. With the preference unset, a show command changes nothing.
 */
package com.galsario.remote.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.session.RemoteSession;
import com.galsario.remote.utils.Common;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputMethodManager;

/** What the remote asks of the session screen (the soft keyboard), and the clipboard it gets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RemoteCommandsTest {
    /**
     * Written before RemoteSession.start in the first test; the second test leaves it unset, and
     * the show command then has no effect.
     */
    private static final String AUTO_POPUP = "SP_KEY_AUTO_POPUP_KEYBOARD";
    /** The remote's virtual keyboard commands (plugin 0): wparam 1 shows, 0 hides. */
    private static final int VIRTUAL_KEYBOARD = 16;
    /**
     * A second keyboard command id; the first test shows with the first id and hides with this
     * one, so both are exercised.
     */
    private static final int VIRTUAL_KEYBOARD_V2 = 24;

    @Rule
    public final FreshApp fresh = new FreshApp();
    private final Context app = RuntimeEnvironment.getApplication();

    private static ShadowInputMethodManager ime() {
        return shadowOf((InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    @Test
    public void remoteShowsAndHidesTheKeyboardAndGetsTheClipboardOnResume() {
        // commit writes synchronously, so the value is stored before the session screen starts and
        // reads it.
        Common.getPreferences(app).edit().putBoolean(AUTO_POPUP, true).commit();
        copy("first");
        RemoteSession session = RemoteSession.start(fresh);

        Engine.sendCommand(0, VIRTUAL_KEYBOARD, 1, 0, null);
        Wait.until("keyboard shown", () -> ime().isSoftInputVisible());
        Engine.sendCommand(0, VIRTUAL_KEYBOARD_V2, 0, 0, null);
        Wait.until("keyboard hidden", () -> !ime().isSoftInputVisible());

        // Changed while the session runs; the pause and resume that follow are what make it the
        // second send.
        copy("second");
        session.controller.pause().resume();
        List<String> sent = new ArrayList<>();
        // First argument of each recorded clipboard send, in call order, so the list equality
        // below also rules out any extra send.
        for (Engine.Call c : Engine.calls("nativeSendClipboardData")) {
            sent.add((String) c.args.get(0));
        }
        assertEquals(List.of("first", "second"), sent);
    }

    @Test
    public void withoutAutoPopupTheRemoteLeavesTheKeyboardAlone() {
        RemoteSession.start(fresh);
        RemoteSession.command(0, VIRTUAL_KEYBOARD, 1, 0);
        // A fixed wait rather than Wait.until, since the expected outcome is that nothing changes
        // and there is nothing to poll for.
        Wait.idle(50);
        assertFalse(ime().isSoftInputVisible());
    }
}
