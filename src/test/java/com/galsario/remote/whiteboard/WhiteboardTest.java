package com.galsario.remote.whiteboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.session.RemoteSession;
import com.galsario.remote.whiteboard.dialog.InitializingDialog;
import com.galsario.remote.whiteboard.dialog.WhiteboardHelpDialog;
import com.galsario.standin.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The whiteboard in a session with the engine stand-in and its annotation plugin, on a tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WhiteboardTest {

    @Rule
    public final FreshApp fresh = new FreshApp();
    /**
     * setUp sets it again for each test, and activity holds its DesktopActivity for the many view
     * lookups.
     */
    private RemoteSession session;
    private DesktopActivity activity;

    @Before
    public void setUp() {
        // The help pops up by itself once per install; here it is opened from the settings menu.
        WhiteboardHelpDialog.disableAutoPopupHelp(RuntimeEnvironment.getApplication());
        session = RemoteSession.start(fresh);
        activity = session.activity;
    }

    /** Opens the whiteboard from the session's feature panel; the initializing dialog stays up until the handshake ends. */
    private void openWhiteboard() {
        activity.findViewById(R.id.controlicon_control).performClick();
        Wait.until("feature panel", () -> activity.findViewById(R.id.featurepanel_wb).isShown());
        activity.findViewById(R.id.featurepanel_wb).performClick();
        Wait.until("the plugin handshake", WhiteboardTest::handshakeDone);
        assertTrue(activity.findViewById(R.id.wb_toolbar).isShown());
    }

    /** The initializing dialog was shown and the handshake's end took it down. */
    private static boolean handshakeDone() {
        // Turns true only once an initializing dialog has been seen, so the wait cannot end before
        // the dialog has appeared.
        boolean shown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof InitializingDialog) {
                // Any initializing dialog still showing means the handshake is under way, whatever
                // other dialogs were found.
                if (d.isShowing()) {
                    return false;
                }
                shown = true;
            }
        }
        return shown;
    }

    /** The commands of (pluginId, msgType, wparam) the app sent, as [lparam, payload]. */
    private static List<Object[]> sent(int pluginId, int msgType, int wparam) {
        List<Object[]> list = new ArrayList<>();
        // The tests read get(0) as the earlier send and get(1) as the later one, which rests on
        // the order in which the engine records its calls.
        for (Engine.Call c : Engine.calls("nativeSessionCmdSend")) {
            if (c.intArg(0) == pluginId && c.intArg(1) == msgType && c.intArg(2) == wparam) {
                // Arguments 0 to 2 serve as the filter. Argument 3 is kept as an int, and argument
                // 4, the payload, stays a raw object that callers cast to byte[].
                list.add(new Object[] {c.intArg(3), c.args.get(4)});
            }
        }
        return list;
    }

    @Test
    public void openingRunsThePluginHandshakeAndClosingSendsOff() {
        openWhiteboard();
        // Opening sends plugin 0, type 21 once with wparam 0 and once with wparam 1. Plugin 16,
        // type 1, wparam 0 then carries lparam 0 and a payload whose first byte is 1.
        assertEquals(1, sent(0, 21, 0).size());
        assertEquals(1, sent(0, 21, 1).size());
        Object[] on = sent(16, 1, 0).get(0);
        assertEquals(0, on[0]);
        assertEquals(1, ((byte[]) on[1])[0]);

        activity.findViewById(R.id.wb_toolbar_exit).performClick();
        Wait.until("whiteboard closed", () -> !activity.findViewById(R.id.wb_toolbar).isShown());
        // Closing adds a second plugin 16, type 1, wparam 0 send with lparam 0 and a first byte of
        // 0. It also adds one plugin 0 send with wparam 2 and leaves engine options 14 and 15 at
        // 0.
        Object[] off = sent(16, 1, 0).get(1);
        assertEquals(0, off[0]);
        assertEquals(0, ((byte[]) off[1])[0]);
        assertEquals(1, sent(0, 21, 2).size());
        assertEquals(Integer.valueOf(0), Engine.option(14));
        assertEquals(Integer.valueOf(0), Engine.option(15));
    }

    @Test
    public void aStreamerWithoutThePluginRefusesTheWhiteboard() {
        Engine.connectedComputer().whiteboard = false;
        activity.findViewById(R.id.controlicon_control).performClick();
        Wait.until("feature panel", () -> activity.findViewById(R.id.featurepanel_wb).isShown());
        activity.findViewById(R.id.featurepanel_wb).performClick();
        // Passes only when the newest dialog is an AlertDialog that is still showing when it is
        // read.
        Wait.until("refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.wb_streamer_not_support_text),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // No type 21 send with wparam 1 went out, so the refusal comes before that step of the
        // exchange.
        assertEquals(0, sent(0, 21, 1).size());
    }

    /** The menu a tool button opened. */
    private static View menu() {
        // Reads Robolectric's latest popup for the application, so each call returns the menu
        // opened by the most recent click. It fails unless that popup is still showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The last stroke style the app sent, as [tool, 10-byte style]. */
    private static Object[] lastStyle() {
        // Throws an index error when no plugin 16, type 1, wparam 1 send exists, so a tool must
        // have sent its style before this is called.
        List<Object[]> styles = sent(16, 1, 1);
        Object[] last = styles.get(styles.size() - 1);
        // Arrays.copyOf cuts the payload to ten bytes, or pads it with zeros if it is shorter, so
        // only that prefix is compared.
        return new Object[] {last[0], Arrays.copyOf((byte[]) last[1], 10)};
    }

    @Test
    public void penColourAndSizeReachTheRemoteAndUndoRedoAreSent() {
        openWhiteboard();
        View pen = activity.findViewById(R.id.wb_toolbar_pen);
        // The first click opens the pen menu, where green is picked by its tag and the size by the
        // seek bar. The style read below is whatever was last sent after the second pen click.
        pen.performClick();
        menu().findViewWithTag("green").performClick();
        ((SeekBar) menu().findViewById(R.id.wb_menu_pen_sizeBar)).setProgress(4);
        pen.performClick();

        Object[] style = lastStyle();
        assertEquals(0, style[0]);
        // subType 0, spacing 0, size 2 + 3 * 4, colour A R G B of the green pen (0xFF43A047)
        assertArrayEquals(new byte[] {0, 0, 0, 0, 14, 0, (byte) 0xFF, 0x43, (byte) 0xA0, 0x47}, (byte[]) style[1]);

        activity.findViewById(R.id.wb_toolbar_undo).performClick();
        activity.findViewById(R.id.wb_toolbar_redo).performClick();
        // Undo and redo share wparam 17 and differ by lparam, 1 for undo and 2 for redo, in click
        // order.
        List<Object[]> undoRedo = sent(16, 1, 17);
        assertEquals(2, undoRedo.size());
        assertEquals(1, undoRedo.get(0)[0]);
        assertEquals(2, undoRedo.get(1)[0]);
    }

    @Test
    public void toolsSendTheirStylesAndTheEffectAndSnapshotButtonsTheirCommands() {
        openWhiteboard();
        View shape = activity.findViewById(R.id.wb_toolbar_shape);
        shape.performClick();
        // The rectangle indicator is picked before the dash tag is looked up in the rectangle tab.
        // After the second shape click the style shows tool 3 and byte 2 set to 1.
        menu().findViewById(R.id.wb_menu_shape_indicator_rect).performClick();
        menu().findViewById(R.id.wb_menu_shape_tab_rect).findViewWithTag("dash").performClick();
        shape.performClick();
        assertEquals(3, lastStyle()[0]);
        assertEquals(1, ((byte[]) lastStyle()[1])[2]);

        View text = activity.findViewById(R.id.wb_toolbar_text);
        text.performClick();
        // Text and eraser are each clicked twice and report tools 5 and 2. The laser takes a
        // single click and reports tool 9 with all ten style bytes zero.
        text.performClick();
        assertEquals(5, lastStyle()[0]);

        View eraser = activity.findViewById(R.id.wb_toolbar_eraser);
        eraser.performClick();
        eraser.performClick();
        assertEquals(2, lastStyle()[0]);

        activity.findViewById(R.id.wb_toolbar_laser).performClick();
        assertEquals(9, lastStyle()[0]);
        assertArrayEquals(new byte[10], (byte[]) lastStyle()[1]);

        View effects = activity.findViewById(R.id.wb_toolbar_screenEffect);
        effects.performClick();
        // Spotlight and mask each go out on plugin 16, type 1, wparam 0, the same message that
        // switches the whiteboard on and off. Their lparams are 3 and 4, and the mask's payload
        // starts with 1.
        menu().findViewById(R.id.wb_tool_se_spotlight).performClick();
        effects.performClick();
        menu().findViewById(R.id.wb_tool_se_mask).performClick();
        List<Object[]> modes = sent(16, 1, 0);
        assertEquals(3, modes.get(modes.size() - 2)[0]);
        assertEquals(4, modes.get(modes.size() - 1)[0]);
        assertEquals(1, ((byte[]) modes.get(modes.size() - 1)[1])[0]);

        activity.findViewById(R.id.wb_toolbar_snapshot).performClick();
        // A snapshot goes out as wparam 18 with lparam 1.
        assertEquals(1, sent(16, 1, 18).get(0)[0]);
    }

    /**
     * Expected help texts, one per pager page in order. The loop indexes this array by page
     * number, so its length must equal the adapter's count of 8.
     */
    private static final int[] PAGES = {R.string.layout_wb_help_0, R.string.layout_wb_help_1, R.string.layout_wb_help_2,
        R.string.layout_wb_help_3, R.string.layout_wb_help_4, R.string.layout_wb_help_5, R.string.layout_wb_help_6,
        R.string.layout_wb_help_7};

    /** The text of the help page on show. */
    private static String pageText(DialogFragment help) {
        // The page on show is the child fragment whose user-visible hint is set and whose view
        // exists, and the first child of its root is read as the text. Returns null when no page
        // qualifies, which then fails the equality check.
        for (Fragment page : help.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return ((TextView) ((ViewGroup) page.getView()).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void helpDialogPagesThroughItsViews() {
        openWhiteboard();
        View settings = activity.findViewById(R.id.wb_toolbar_setting);
        settings.performClick();
        menu().findViewById(R.id.wb_setting_help_button).performClick();
        // The dialog is located by its fragment tag once the help entry in the settings menu has
        // added it.
        Wait.until("help dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("DIALOG_WB_HELP") != null);
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_WB_HELP");
        View root = help.requireView();
        ViewPager pager = root.findViewById(R.id.wb_help_viewpager);
        Button next = root.findViewById(R.id.wb_help_next);
        Button back = root.findViewById(R.id.wb_help_back);
        assertEquals(8, pager.getAdapter().getCount());
        // On each page the test waits 50 ms for the pager to settle, then checks the position, the
        // text and that Back is visible only from page 1 on. Next is not clicked on the last page.
        for (int page = 0; page < 8; page++) {
            Wait.idle(50);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(activity.getString(PAGES[page]), pageText(help));
            assertEquals(page > 0, back.getVisibility() == View.VISIBLE);
            if (page < 7) {
                next.performClick();
            }
        }
        // On the last page Next shows the start label. Back steps to page 6, one Next returns to
        // page 7, and the second Next removes the dialog, after which its tag finds nothing.
        assertEquals(activity.getString(R.string.start_button), next.getText().toString());
        back.performClick();
        assertEquals(6, pager.getCurrentItem());
        next.performClick();
        next.performClick();
        Wait.until("help closed", () -> activity.getSupportFragmentManager().findFragmentByTag("DIALOG_WB_HELP") == null);
    }
}
