package com.galsario.remote.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The soft keyboard and the hotkey bar, opened from the dock's keyboard button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class KeyboardTest {
    @Rule
    public final FreshApp fresh = new FreshApp();
    private RemoteSession session;

    @Before
    public void setUp() {
        session = RemoteSession.start(fresh);
    }

    private static List<String> keys() {
        List<String> sent = new ArrayList<>();
        for (Engine.Call c : Engine.calls("nativeSendKeyboardEvent")) {
            sent.add(c.intArg(0) + ":" + c.intArg(1) + ":" + c.intArg(2));
        }
        return sent;
    }

    /** The IME connects to the view with focus, as it would once shown. */
    private InputConnection imeConnection() {
        // Fails unless focus is on a view that accepts text, the only kind the IME would connect
        // to.
        View focused = session.activity.getWindow().getDecorView().findFocus();
        assertTrue(focused.onCheckIsTextEditor());
        return focused.onCreateInputConnection(new EditorInfo());
    }

    @Test
    public void typedTextReachesTheRemote() {
        DesktopActivity a = session.activity;
        session.dock(R.id.controlicon_keyboard);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dock's keyboard button must raise the soft input before anything is typed.
        assertTrue(shadowOf(imm).isSoftInputVisible());

        InputConnection ic = imeConnection();
        ic.commitText("Hi", 1);
        ic.setComposingText("y", 1);
        ic.finishComposingText();
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Committed text and finished composition each arrive as one text event per character (H,
        // i, then y), while Enter arrives as a key down and up with KEYCODE_ENTER, 66.
        assertEquals(List.of("64:72:-1", "64:105:-1", "64:121:-1", "1:66:-1", "2:66:-1"), keys());
    }

    @Test
    public void ctrlAltDelFromTheHotkeyBar() {
        DesktopActivity a = session.activity;
        session.dock(R.id.controlicon_keyboard);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        // The more key reveals further keys, among them Ctrl+Alt+Del, which is hidden until then.
        RemoteSession.press(bar.getContentView().findViewById(R.id.key_common_more), 40);
        View cad = bar.getContentView().findViewById(R.id.key_ctrl_alt_del);
        assertTrue(cad.isShown());
        RemoteSession.press(cad, 40);
        // The combination reaches the remote as one event of its own, not as three modifier
        // presses.
        assertEquals(List.of("66:1:0"), keys());
    }

    @Test
    public void aCanceledTouchLetsTheHeldKeyGo() {
        session.dock(R.id.controlicon_keyboard);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View esc = bar.getContentView().findViewById(R.id.key_esc);
        long t = SystemClock.uptimeMillis();
        esc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A cancel in place of an up still sends the release, so the remote is not left holding
        // Esc (KEYCODE_ESCAPE, 111).
        esc.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(List.of("1:111:-1", "2:111:-1"), keys());
    }

    @Test
    public void aLatchedCtrlMakesTheNextLetterAShortcut() {
        DesktopActivity a = session.activity;
        session.dock(R.id.controlicon_keyboard);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Pressing Ctrl sends nothing yet; it latches for the next letter.
        RemoteSession.press(bar.getContentView().findViewById(R.id.key_ctrl), 40);
        InputConnection ic = imeConnection();
        ic.commitText("C", 1);
        // After the shortcut the latch is spent, so d goes as plain text, 64 with 100.
        ic.commitText("d", 1);
        // Ctrl down, C down and up, Ctrl let go with it; the next letter is text again
        assertEquals(List.of("1:113:-1", "1:31:-1", "2:31:-1", "2:113:-1", "64:100:-1"), keys());
    }

    @Test
    public void theRemoteOpensAndClosesTheKeyboardWhenAllowed() {
        DesktopActivity a = session.activity;
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // VIRTUAL_KEYBOARD (16), show: not obeyed until the keyboard settings allow it
        RemoteSession.command(0, 16, 1, 0);
        Wait.idle(100);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        session.dock(R.id.controlicon_keyboard);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RemoteSession.press(bar.getContentView().findViewById(R.id.key_settings), 40);
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView prefs = settings.getContentView().findViewById(R.id.pref_list);
        // The first item in the keyboard settings list is the one that allows the remote to drive
        // the keyboard.
        shadowOf(prefs).performItemClick(0);
        RemoteSession.press(bar.getContentView().findViewById(R.id.key_keyboard), 40);
        Wait.idle(100);
        // After key_keyboard the keyboard is hidden, so the show that follows can only come from
        // the remote's command.
        assertFalse(shadowOf(imm).isSoftInputVisible());

        RemoteSession.command(0, 16, 1, 0);
        // With the setting on, wparam 1 shows the keyboard and 0 hides it; the test polls because
        // the change lands after the command is read.
        Wait.until("the keyboard shown", () -> shadowOf(imm).isSoftInputVisible());
        RemoteSession.command(0, 16, 0, 0);
        Wait.until("the keyboard hidden", () -> !shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void hardwareKeysGoToTheRemoteButMenuOpensTheControlBar() {
        DesktopActivity a = session.activity;
        View root = a.getWindow().getDecorView();
        // A reaches the remote as KEYCODE_A, 29, but Menu stays on the device.
        for (int code : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MENU}) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        Wait.idle(300);
        assertEquals(List.of("1:29:-1", "2:29:-1"), keys());
        // The mute button being shown proves that Menu opened the control bar.
        assertTrue(a.findViewById(R.id.controlpanel_mute).isShown());
    }
}
