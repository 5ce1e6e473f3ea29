/*
 * Exercises the home screen's computer list under Robolectric. FreshApp and Cloud give each test a
 * clean app and a signed-in account, RemoteComputers is loaded with computer records before the
 * screen opens, and Engine records the native calls the app makes. The helpers find rows by their
 * title text, click them as ListView item clicks, and poll with Wait.until for the asynchronous
 * results: list contents, dialogs and the start of DesktopActivity. Each test then checks what the
 * screen shows together with the recorded engine calls or the stored settings.
 */
package com.galsario.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galsario.remote.dialog.CredentialDialog;
import com.galsario.remote.dialog.PasswordDialog;
import com.galsario.remote.dialog.PersonalCodeDialog;
import com.galsario.remote.dialog.RatingDialog;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.preference.AutoConnectPreferences;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.serverlist.ServerDatabase;
import com.galsario.remote.utils.Common;
import com.galsario.standin.Engine;
import com.galsario.standin.RemoteComputers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The computer list (home screen) of a signed-in enterprise account, against the stand-in server and engine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String EMAIL = "user@example.com";
    /**
     * Each record is one line of semicolon-separated key=value pairs; the trailing newline lets
     * tests concatenate records into one list, as in OFFICE + LAN_BOX.
     */
    private static final String OFFICE = "name=Office PC;uid=6f1c2a40-0000-4000-8000-000000000001;port=6783;"
            + "mac=00:11:22:33:44:01;account=" + EMAIL + "\n";
    /**
     * Must match the uid inside OFFICE; tests compare it with the first argument of
     * nativeConnectToServer and use it as the key in ServerDatabase.
     */
    private static final String OFFICE_UID = "6f1c2a40-0000-4000-8000-000000000001";
    /**
     * password=secret is the value the password-prompt test accepts.
     */
    private static final String DESIGN_MAC = "name=Design Mac;uid=6f1c2a40-0000-4000-8000-000000000002;port=6784;os=3;"
            + "password=secret;lan=no;account=" + EMAIL + "\n";
    /**
     * Has no account field, yet the list tests expect it to be shown beside the account's
     * computers.
     */
    private static final String LAN_BOX = "name=Lan Box;uid=6f1c2a40-0000-4000-8000-000000000003;port=6785\n";
    /**
     * Marked offline with a MAC, so clicking it leads to the wake prompt; its MAC bytes are what
     * the wake test expects.
     */
    private static final String HOME_PC = "name=Home PC;uid=6f1c2a40-0000-4000-8000-000000000004;port=6786;"
            + "mac=00:11:22:33:44:04;online=no;account=" + EMAIL + "\n";
    /**
     * Offline and not on the LAN; the row-actions test removes it from the account.
     */
    private static final String OLD_PC = "name=Old PC;uid=6f1c2a40-0000-4000-8000-000000000005;port=6787;"
            + "lan=no;online=no;account=" + EMAIL + "\n";

    /**
     * Each test starts with Engine reset and an empty computer list, and the screens opened
     * through fresh are closed afterwards.
     */
    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud(EMAIL, "password");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can close the home screen and open it again, as the auto-connect and rating
     * tests do.
     */
    private ActivityController<MainActivity> home;
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Rules wrap @Before methods, so the server and its account already exist when this signs
        // in.
        cloud.signIn();
    }

    private void open(boolean autoSignIn) {
        // IS_AUTO_SIGNIN=true is what the auto-connect tests pass to make the screen connect on
        // its own.
        home = fresh.start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("IS_AUTO_SIGNIN", autoSignIn));
        activity = home.get();
        list = activity.findViewById(R.id.list_view);
    }

    /** The names the list shows, top to bottom. */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        // Only rows currently laid out as children are read; children without an item_title view
        // are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    private void waitShown(String what, List<String> names) {
        // Requires the list to be visible as well, since the empty state hides the list and leaves
        // its old rows behind.
        Wait.until(what + " " + names, () -> list.isShown() && shown().equals(names));
    }

    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + shown());
    }

    private void clickRow(String name) {
        View row = row(name);
        // Passes the row's position and id as a real tap would, so the activity's item-click
        // handling receives both.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private Intent waitSessionStarted() {
        // Peek leaves the intent queued; the get below removes it, so a later session start in the
        // same test is waited for separately.
        Wait.until("session screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent session = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DesktopActivity.class.getName(), session.getComponent().getClassName());
        return session;
    }

    /** The latest dialog once it is of this kind and showing. */
    private static <T extends Dialog> T waitDialog(Class<T> kind) {
        // getLatestDialog only returns the most recent dialog; the isShowing check keeps a
        // dismissed one from matching.
        Wait.until(kind.getSimpleName(), () -> kind.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return kind.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listMergesLanAndCloudComputersFiltersAndRefreshes() {
        RemoteComputers.set(OFFICE + DESIGN_MAC + LAN_BOX);
        open(false);

        // Office PC is both on the LAN and in the account: one row
        waitShown("list", Arrays.asList("Design Mac", "Lan Box", "Office PC"));

        // the filter entries (the menu shows them only where MainActivity.filterEnabled is set)
        shadowOf(activity).clickMenuItem(R.id.filter_group);
        // Under this filter none of the three computers is listed, so the empty-state hint is
        // shown instead of the list.
        Wait.until("empty state", () -> activity.findViewById(R.id.home_page_hints_1_text).isShown());
        assertFalse(list.isShown());

        shadowOf(activity).clickMenuItem(R.id.filter_all);
        waitShown("all again", Arrays.asList("Design Mac", "Lan Box", "Office PC"));

        // A fourth record without a uid or trailing newline; it is last, so the list still parses
        // per line.
        RemoteComputers.set(OFFICE + DESIGN_MAC + LAN_BOX + "name=New PC;port=6790;lan=no;account=" + EMAIL);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        waitShown("refreshed", Arrays.asList("Design Mac", "Lan Box", "New PC", "Office PC"));
    }

    @Test
    public void connectWithoutPasswordStartsSession() {
        RemoteComputers.set(OFFICE);
        open(false);
        waitShown("list", Arrays.asList("Office PC"));

        clickRow("Office PC");

        Intent session = waitSessionStarted();
        assertEquals("Office PC", session.getStringExtra("server_name"));
        // The first argument of the first connect call is the computer's uid, not its name.
        assertEquals(OFFICE_UID, Engine.calls("nativeConnectToServer").get(0).args.get(0));
        assertTrue(Engine.isSessionRunning());
    }

    @Test
    public void passwordPromptRefusesWrongPasswordAndConnectsWithRightOne() {
        RemoteComputers.set(DESIGN_MAC);
        open(false);
        waitShown("list", Arrays.asList("Design Mac"));

        clickRow("Design Mac");
        PasswordDialog prompt = waitDialog(PasswordDialog.class);
        ((EditText) prompt.findViewById(R.id.pwd_edittext)).setText("guess");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A wrong password is expected to show the hint inside the same dialog and to start no
        // session.
        Wait.until("refused", () -> ((TextView) prompt.findViewById(R.id.pwd_hints)).isShown());
        assertEquals(app.getString(R.string.connect_pwd_wrong_msg),
                ((TextView) prompt.findViewById(R.id.pwd_hints)).getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        clickRow("Design Mac");
        waitDialog(PasswordDialog.class);
        ((EditText) prompt.findViewById(R.id.pwd_edittext)).setText("secret");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Design Mac", waitSessionStarted().getStringExtra("server_name"));
    }

    @Test
    public void computersOwnSignInAndPersonalCodeAreAskedRefusedWhenWrongAndConnect() {
        // Replacing the newline appends the fields to the end of each record while keeping it one
        // line: OS sign-in for Office PC, a personal code for Lan Box.
        RemoteComputers.set(OFFICE.replace("\n", ";osaccount=ann;ospassword=os-secret\n")
                + LAN_BOX.replace("\n", ";personalcode=1234\n"));
        open(false);
        waitShown("list", Arrays.asList("Lan Box", "Office PC"));

        clickRow("Office PC");
        CredentialDialog credential = waitDialog(CredentialDialog.class);
        // On the first prompt the warning is hidden; it only appears after a refused attempt.
        assertFalse(credential.findViewById(R.id.warning_msg).isShown());
        ((EditText) credential.findViewById(R.id.user_text)).setText("ann");
        ((EditText) credential.findViewById(R.id.password_text)).setText("guess");
        credential.findViewById(R.id.buttonPositive).performClick();
        Wait.until("logon refused", () -> credential.isShowing() && credential.findViewById(R.id.warning_msg).isShown());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        ((EditText) credential.findViewById(R.id.password_text)).setText("os-secret");
        credential.findViewById(R.id.buttonPositive).performClick();
        assertEquals("Office PC", waitSessionStarted().getStringExtra("server_name"));
        // Ends the first session from the remote side before the second connect.
        Engine.dropSession(-2);

        clickRow("Lan Box");
        PersonalCodeDialog code = waitDialog(PersonalCodeDialog.class);
        ((EditText) code.findViewById(R.id.personalcode_text)).setText("9999");
        code.findViewById(R.id.buttonPositive).performClick();
        Wait.until("code refused", () -> code.isShowing() && code.findViewById(R.id.warning_msg).isShown());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        ((EditText) code.findViewById(R.id.personalcode_text)).setText("1234");
        code.findViewById(R.id.buttonPositive).performClick();
        assertEquals("Lan Box", waitSessionStarted().getStringExtra("server_name"));
    }

    @Test
    public void computerThatStopsAnsweringIsReportedAndNoSessionStarts() {
        RemoteComputers.set(OFFICE);
        open(false);
        waitShown("list", Arrays.asList("Office PC"));
        // The computer goes offline after the list was built, so the row still looks reachable but
        // the connection fails.
        RemoteComputers.byUid(OFFICE_UID).online = false;

        clickRow("Office PC");

        Wait.until("failure shown", () -> app.getString(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one connect call: the failure is expected to be reported without a retry.
        assertEquals(1, Engine.calls("nativeConnectToServer").size());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertFalse(Engine.isSessionRunning());
    }

    @Test
    public void wakeOnLanWakesComputerAndConnects() {
        RemoteComputers.set(HOME_PC);
        open(false);
        waitShown("list", Arrays.asList("Home PC"));

        clickRow("Home PC");
        Wait.until("wake prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.wakeup_and_connect),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Wait.until("wake sent", () -> !Engine.calls("nativeWakeOnLAN").isEmpty());
        // Argument 1 of the wake call is the MAC from HOME_PC's record, 00:11:22:33:44:04, as raw
        // bytes.
        assertArrayEquals(new byte[] {0x00, 0x11, 0x22, 0x33, 0x44, 0x04},
                (byte[]) Engine.calls("nativeWakeOnLAN").get(0).args.get(1));
        assertEquals("Home PC", waitSessionStarted().getStringExtra("server_name"));
    }

    @Test
    public void autoSignInConnectsToLastComputer() {
        // Turns on auto-connect; the manual connect with RESULT_OK below is what makes Office PC
        // the last computer.
        Common.getPreferences(app).edit().putBoolean("SP_KEY_AUTO_CONNECT", true).commit();
        RemoteComputers.set(OFFICE + LAN_BOX);
        open(false);
        waitShown("list", Arrays.asList("Lan Box", "Office PC"));
        clickRow("Office PC");
        Intent session = waitSessionStarted();
        shadowOf(activity).receiveResult(session, Activity.RESULT_OK, null);
        home.close();

        open(true);

        assertEquals("Office PC", waitSessionStarted().getStringExtra("server_name"));
        // Index 1 because the manual connect before the reopen was call 0.
        assertEquals(OFFICE_UID, Engine.calls("nativeConnectToServer").get(1).args.get(0));
    }

    @Test
    public void autoConnectToComputerThatIsGoneEndsWithNotice() {
        Common.getPreferences(app).edit().putBoolean("SP_KEY_AUTO_CONNECT", true).commit();
        // Stores Office PC as the target while the list only holds Lan Box, so auto-connect has
        // nothing to connect to.
        new AutoConnectPreferences(app, EMAIL).setAutoConnectUuid(OFFICE_UID);
        RemoteComputers.set(LAN_BOX);

        open(true);

        Wait.until("notice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.auto_connect_failed_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(Engine.calls("nativeConnectToServer").isEmpty());
    }

    @Test
    public void rowActionsKeepResolutionClearCredentialsAndRemoveOfflineComputer() {
        // Seeds OS credentials for Office PC under the account, so its row offers the
        // clear-credentials action.
        ServerDatabase db = new ServerDatabase();
        db.open(app, EMAIL);
        db.setOsAcct(OFFICE_UID, "ann");
        db.setOsPwd(OFFICE_UID, "os-secret", app);
        db.close();
        RemoteComputers.set(OFFICE + OLD_PC);
        open(false);
        waitShown("list", Arrays.asList("Office PC", "Old PC"));

        row("Office PC").findViewById(R.id.item_btn).performClick();
        Wait.until("expanded", () -> row("Office PC").findViewById(R.id.server_list_item_edit_layout).isShown());
        Spinner resolution = row("Office PC").findViewById(R.id.server_list_item_resolution_spinner);
        String label = app.getString(R.string.resolution_1280_720);
        // The entry is found by its label rather than a fixed index, so the order of the spinner's
        // entries does not matter.
        for (int i = 0; i < resolution.getCount(); i++) {
            if (label.equals(resolution.getItemAtPosition(i))) {
                resolution.setSelection(i);
            }
        }
        // The label "1280 x 720" style string is expected to be stored as the key 1280_720.
        Wait.until("resolution kept", () -> "1280_720".equals(stored(OFFICE_UID)));

        View clear = row("Office PC").findViewById(R.id.server_list_item_clear_osc);
        assertTrue(clear.isShown());
        clear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until("credentials cleared", () -> !row("Office PC").findViewById(R.id.server_list_item_clear_osc).isShown());
        db.open(app, EMAIL);
        assertNull(db.getOsPwd(OFFICE_UID, app));
        assertNull(db.getOsAcct(OFFICE_UID));
        db.close();

        row("Old PC").findViewById(R.id.item_btn).performClick();
        Wait.until("expanded", () -> row("Old PC").findViewById(R.id.server_list_item_rmsrs_button).isShown());
        row("Old PC").findViewById(R.id.server_list_item_rmsrs_button).performClick();
        waitShown("removed", Arrays.asList("Office PC"));
        // Both OFFICE and OLD_PC are registered to EMAIL, so one is left after the removal.
        Wait.until("removed from the account", () -> RemoteComputers.registeredTo(EMAIL).size() == 1);
    }

    @Test
    public void homeMenuSharesSendsLogByMailAndAsksForRatingAfterFiveSessions() {
        // the personal business line (the login screen's product switch) has these menu entries
        LoginManager.getInstance(app).logout();
        ProductPolicyFactory.setProductType(Common.ProductType.STB);
        cloud.signIn();
        // Starting from 4, the one session connected below is the fifth.
        new AppPreferences(app).setSessionCount(4);
        RemoteComputers.set(OFFICE);
        open(false);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_share_this).isVisible() && menu.findItem(R.id.menu_contact).isVisible());

        shadowOf(activity).clickMenuItem(R.id.menu_share_this);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text has to carry the app's package id in a details?id= query.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.galsario.remote.pad.business"));

        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support-b@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log goes out as a FileProvider content URI under the log path, named after the app's
        // log file.
        assertEquals("content://com.galsario.remote.pad.business.provider/log/"
                + ((RemoteApp) app).getLogFile().getName(), log.toString());

        // the fifth session: the next start of the home screen asks for a rating
        waitShown("list", Arrays.asList("Office PC"));
        // On this first open no rating dialog is expected yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        clickRow("Office PC");
        shadowOf(activity).receiveResult(waitSessionStarted(), Activity.RESULT_OK, null);
        home.close();
        open(false);
        Wait.until("rating prompt", () -> ShadowDialog.getLatestDialog() instanceof RatingDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens and closes its own database on each call, since Wait.until polls it repeatedly;
     * finally closes it even when the read throws.
     */
    private String stored(String uid) {
        ServerDatabase db = new ServerDatabase();
        db.open(app, EMAIL);
        try {
            return db.getResolution(uid);
        } finally {
            db.close();
        }
    }
}
