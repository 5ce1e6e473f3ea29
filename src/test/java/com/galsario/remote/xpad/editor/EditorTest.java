/*
 * Drives the gamepad profile editor end to end through the remote desktop screen, with clicks on
 * real views and Robolectric's latest-dialog lookup to reach each dialog in turn. Each test opens
 * the editor from the toolbar, acts through the wizard, naming and confirm dialogs, then checks
 * the result in three places: the profile files on disk, the visible gamepad and profile list, and
 * the remote sync store. The order of clicks matters, since each dialog is fetched as the latest
 * one shown right after the click that opens it.
 */
package com.galsario.remote.xpad.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.player.XPadTestActivity;
import com.galsario.remote.session.RemoteSession;
import com.galsario.remote.xpad.bar.HorizontalListView;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.dialog.XpadWizardDialog;
import com.galsario.standin.ProfileSyncRemote;
import com.galsario.standin.ShadowRealViewAnimator;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The profile editor of the gamepad: a new profile with a widget from the wizard, saved, reopened, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = ShadowRealViewAnimator.class)
public class EditorTest {

    @Rule
    public final FreshApp fresh = new FreshApp();
    /**
     * Set in setUp from a newly started session; the activity is the session's own, so views found
     * here are the live editor's views.
     */
    private RemoteSession session;
    private DesktopActivity activity;

    @Before
    public void setUp() {
        session = RemoteSession.start(fresh);
        activity = session.activity;
        session.openGamepad();
    }

    /**
     * Reads the shown text of a view on the desktop activity; the view must be a TextView or the
     * cast fails.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newProfileIsSavedReopenedAndDeleted() {
        RemoteSession.tap(activity.findViewById(R.id.xpad_toolbar_indicator));
        RemoteSession.click(activity.findViewById(R.id.xpad_addnewprofile));
        RemoteSession.closeHelp();

        RemoteSession.click(activity.findViewById(R.id.xpad_editor_button_add));
        Dialog wizard = ShadowDialog.getLatestDialog();
        assertTrue(wizard instanceof XpadWizardDialog);
        RemoteSession.click(wizard.findViewById(R.id.component_mouse));
        GridView types = wizard.findViewById(R.id.xpad_mouse_type_tab);
        // The grid fills in after layout, so the test waits for all six mouse types before
        // clicking the last one (position 5).
        Wait.until("the mouse types", () -> types.getChildCount() == 6);
        types.performItemClick(types.getChildAt(5), 5, 5);
        // Lets the work posted by the item click run before Next is pressed.
        Wait.idle(50);
        RemoteSession.click(wizard.findViewById(R.id.btn_next));
        ViewGroup content = activity.findViewById(R.id.xpad_editor_content);
        // One child in the editor means exactly the one widget from the wizard was placed.
        assertEquals(1, content.getChildCount());

        RemoteSession.click(activity.findViewById(R.id.editor_save));
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = naming.findViewById(R.id.profile_name);
        // A name with a slash is refused whole: the field stays empty, and with it empty the
        // positive button stays disabled.
        name.setText("Race/Pad");
        assertEquals("", name.getText().toString());
        assertFalse(naming.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("Race Pad");
        RemoteSession.click(naming.getButton(DialogInterface.BUTTON_POSITIVE));

        // Each saved profile is one file under the profiles folder; a single file means only the
        // new profile was written.
        File[] saved = new File(ProfileManager.getProfileRoot(RuntimeEnvironment.getApplication()), "profiles").listFiles();
        assertEquals(1, saved.length);
        assertEquals("Race Pad", text(R.id.profile_name));
        // The gamepad view holds the one added widget plus one further child, the same form as the
        // 1 + 8 count for the built-in profile.
        assertEquals(1 + 1, session.gamepad().getChildCount());
        // The saved file is mirrored to the sync store under its own file name.
        assertTrue(ProfileSyncRemote.names().contains(saved[0].getName()));

        RemoteSession.click(activity.findViewById(R.id.xpad_edit));
        assertEquals("Race Pad", text(R.id.editor_name));
        // Reopening shows the same single widget, loaded back from the saved profile.
        assertEquals(1, content.getChildCount());
        RemoteSession.click(activity.findViewById(R.id.editor_delete));
        // The positive button of the confirm dialog carries out the delete.
        RemoteSession.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(saved[0].exists());
        assertFalse(ProfileSyncRemote.names().contains(saved[0].getName()));
        assertFalse(content.isShown());
        // After the delete, only the built-in profile is left in the list.
        assertEquals(1, ((HorizontalListView) activity.findViewById(R.id.profile_list_view)).getAdapter().getCount());
    }

    @Test
    public void builtinProfileIsSavedOnlyAsANewProfile() {
        RemoteSession.tap(activity.findViewById(R.id.xpad_toolbar_indicator));
        RemoteSession.click(activity.findViewById(R.id.xpad_edit));
        RemoteSession.closeHelp();
        // A built-in profile opens with save, delete and renaming all unavailable, which leaves
        // save-as as the only way to keep changes.
        assertEquals(View.GONE, activity.findViewById(R.id.editor_save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.editor_delete).getVisibility());
        assertFalse(activity.findViewById(R.id.editor_name).isEnabled());

        RemoteSession.click(activity.findViewById(R.id.editor_saveas));
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.profile_name)).setText("My Default");
        RemoteSession.click(naming.getButton(DialogInterface.BUTTON_POSITIVE));

        File[] saved = new File(ProfileManager.getProfileRoot(RuntimeEnvironment.getApplication()), "profiles").listFiles();
        assertEquals(1, saved.length);
        assertEquals("My Default", text(R.id.profile_name));
        // The copy carries the built-in layout, counted as eight widgets plus the same one further
        // child.
        assertEquals(1 + 8, session.gamepad().getChildCount());
        // Two entries: the built-in profile and its new copy.
        assertEquals(2, ((HorizontalListView) activity.findViewById(R.id.profile_list_view))
                .getAdapter().getCount());
    }

    /** The gamepad test screen, restarted with the editor open: the built-in profile still can't be saved in place. */
    @Test
    public void aRestartedEditorKeepsTheBuiltinProfileUnsavable() {
        // Starts the gamepad test screen on its own, with no saved state.
        ActivityController<XPadTestActivity> test = fresh.start(XPadTestActivity.class, null);
        // the control panel's gamepad message
        ((Handler) ReflectionHelpers.getField(test.get(), "handler")).sendEmptyMessage(109);
        // The profile name is filled in after the message is handled, so the test waits for it
        // before opening the editor.
        Wait.until("the profile", () -> ((TextView) test.get().findViewById(R.id.profile_name)).length() > 0);
        RemoteSession.click(test.get().findViewById(R.id.xpad_edit));
        assertEquals(View.GONE, test.get().findViewById(R.id.editor_save).getVisibility());

        // Recreating the activity restores the open editor, and the built-in profile's limits must
        // survive it: save-as shown, save and delete hidden.
        XPadTestActivity restarted = test.recreate().get();
        Wait.idle(50);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.editor_saveas).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.editor_save).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.editor_delete).getVisibility());
    }
}
