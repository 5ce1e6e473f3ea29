/*
 * Checks the session's gamepad toolbar against profiles kept on the device and on the remote, with
 * ProfileSyncRemote as the remote store. profile builds a one-button profile as XML, and the tests
 * place such files locally or remotely before the session starts. They then wait for syncing and
 * use the gamepad, its profile list or its help menu. In the first two tests the remote's profile
 * must arrive as an xml file in profiles and a png in thumbs, whether or not those folders existed
 * beforehand.
 */
package com.galsario.remote.xpad.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.session.RemoteSession;
import com.galsario.remote.xpad.dialog.HelpDialog;
import com.galsario.remote.xpad.dialog.ShortcutsDialog;
import com.galsario.remote.xpad.dialog.TriggerModeDialog;
import com.galsario.standin.ProfileSyncRemote;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The gamepad toolbar of a session: its profile list and the profile it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class XpadToolbarTest {

    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Builds one STButton at margin 100,100 with a region 0 action that sends the given key code.
     * Title and key are inserted unescaped, so they must be valid inside an XML attribute.
     */
    static String profile(String title, String key) {
        return "<STProfile name=\"" + title + "\" version=\"3.0\" title=\"" + title + "\" width=\"1024\" height=\"600\">"
                + "<STButton name=\"" + key + "\" title=\"" + key + "\" systeminfo=\"WIN\" margin_left=\"100\""
                + " margin_top=\"100\" width=\"90\" height=\"90\" background_up=\"std_gp_bg_released\""
                + " background_down=\"std_gp_bg_pressed\" trigger=\"DEFAULT\">"
                + "<STAction region_id=\"0\"><STActionEvent type=\"KeyboardEvent\" key_code=\"" + key + "\"/></STAction>"
                + "</STButton></STProfile>";
    }

    @Test
    public void listsBuiltinAndUserProfilesAndShowsTheChosenOne() throws Exception {
        File profiles = new File(ProfileManager.getProfileRoot(RuntimeEnvironment.getApplication()), "profiles");
        File thumbs = new File(profiles.getParentFile(), "thumbs");
        // mkdirs returns false for a folder that already exists, so this also asserts an empty
        // profile root. The && skips the thumbs folder when profiles fails.
        assertTrue(profiles.mkdirs() && thumbs.mkdirs());
        // The local profile gets the smaller numeric name. The remote one gets 1500000000000, and
        // its thumbnail reuses the Default.png asset under the same base name.
        Files.write(new File(profiles, "1400000000000.xml").toPath(),
                profile("My Pad", "KEYCODE_F1").getBytes(StandardCharsets.UTF_8));
        ProfileSyncRemote.put("1500000000000.xml", profile("Tablet Pad", "KEYCODE_F2").getBytes(StandardCharsets.UTF_8));
        try (InputStream thumb = RuntimeEnvironment.getApplication().getAssets().open("thumbs/win/Default.png")) {
            ProfileSyncRemote.put("1500000000000.png", thumb.readAllBytes());
        }

        RemoteSession session = RemoteSession.start(fresh);
        DesktopActivity activity = session.activity;
        // Syncing happens after the session starts: the remote's xml and png must arrive locally,
        // and the local profile must appear among the remote's names.
        Wait.until("the remote's profile", () -> new File(profiles, "1500000000000.xml").exists()
                && new File(thumbs, "1500000000000.png").exists());
        assertTrue(ProfileSyncRemote.names().contains("1400000000000.xml"));

        session.openGamepad();
        // With the built-in profile the gamepad has nine children, written as one plus eight.
        assertEquals(1 + 8, session.gamepad().getChildCount());

        RemoteSession.tap(activity.findViewById(R.id.xpad_toolbar_browseprofiles));
        HorizontalListView list = activity.findViewById(R.id.profile_list_view);
        // Three entries are expected, and the titles below fix their order: the remote's profile,
        // then the local one, then the built-in.
        Wait.until("the profile list", () -> list.isShown() && list.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.profile_display_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Tablet Pad", "My Pad", "Default (Win)"), titles);

        View mine = list.getChildAt(1);
        // getLeft and getTop are relative to the list, so this taps the centre of the second entry
        // in the list's own coordinates.
        RemoteSession.tap(list, mine.getLeft() + mine.getWidth() / 2f, mine.getTop() + mine.getHeight() / 2f);
        assertEquals("My Pad", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        // With My Pad chosen the gamepad has two children, one more than the profile's single
        // button.
        assertEquals(1 + 1, session.gamepad().getChildCount());
        assertEquals(View.VISIBLE, session.gamepad().getChildAt(1).getVisibility());

        // The gamepad button closes the gamepad; opened again, it shows the profile chosen last.
        session.pressGamepadButton();
        // The gamepad counts as closed once gamepad_frame is gone from the view tree. The second
        // press must bring back My Pad, not the built-in profile.
        Wait.until("the gamepad to close", () -> activity.findViewById(R.id.gamepad_frame) == null);
        session.pressGamepadButton();
        Wait.until("the chosen profile", () -> session.gamepad() != null
                && "My Pad".equals(((TextView) activity.findViewById(R.id.profile_name)).getText().toString()));
        assertEquals(1 + 1, session.gamepad().getChildCount());
    }

    @Test
    public void firstSessionOfAFreshInstallFetchesTheRemotesProfiles() throws Exception {
        ProfileSyncRemote.put("1500000000000.xml", profile("Tablet Pad", "KEYCODE_F2").getBytes(StandardCharsets.UTF_8));
        try (InputStream thumb = RuntimeEnvironment.getApplication().getAssets().open("thumbs/win/Default.png")) {
            ProfileSyncRemote.put("1500000000000.png", thumb.readAllBytes());
        }
        File profiles = new File(ProfileManager.getProfileRoot(RuntimeEnvironment.getApplication()), "profiles");
        // On a fresh install the profiles folder does not exist yet, so starting the session by
        // itself must create it and fill it with the remote's files.
        assertFalse(profiles.exists());

        RemoteSession.start(fresh);
        Wait.until("the remote's profile", () -> new File(profiles, "1500000000000.xml").exists()
                && new File(profiles.getParentFile(), "thumbs/1500000000000.png").exists());
    }

    @Test
    public void helpEntriesOpenTheDialogsTheyName() {
        RemoteSession session = RemoteSession.start(fresh);
        DesktopActivity activity = session.activity;
        session.openGamepad();
        RemoteSession.tap(activity.findViewById(R.id.xpad_toolbar_indicator));
        // entries and dialogs are paired by index: each help menu entry must open the dialog class
        // at the same position.
        int[] entries = {R.id.help_basics, R.id.help_faultshortcuts, R.id.help_triggermode};
        Class<?>[] dialogs = {HelpDialog.class, ShortcutsDialog.class, TriggerModeDialog.class};
        for (int i = 0; i < entries.length; i++) {
            // Each round clicks help again and looks up the entry in the latest popup, which is
            // the menu that this click opened.
            RemoteSession.click(activity.findViewById(R.id.xpad_help));
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RemoteSession.click(menu.getContentView().findViewById(entries[i]));
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(shown), dialogs[i].isInstance(shown) && shown.isShowing());
            // The dialog is dismissed before the next round. If the next entry opened nothing, the
            // latest dialog would still be this dismissed one and the isShowing check would fail.
            shown.dismiss();
        }
    }
}
