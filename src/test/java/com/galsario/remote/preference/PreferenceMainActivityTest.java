/*
 * Drives the settings activity through the ways it is reached and checks its rows and pages.
 * signInToHome walks the login screen to the home activity; openSettings and page poll the
 * fragment manager until the list or a content fragment exists; row scrolls a preference into view
 * and finds its row by title. The root logback level is shared global state that the debug-mode
 * row changes, so tearDown puts it back after each test. Tests cover the menu path, the
 * notification path to the account page, and the send-log mail intent.
 */
package com.galsario.remote.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import com.galsario.remote.Cloud;
import com.galsario.remote.FreshApp;
import com.galsario.remote.MainActivity;
import com.galsario.remote.RemoteApp;
import com.galsario.remote.Wait;
import com.galsario.remote.cloud.portal.STELoginActivity;
import com.galsario.remote.dialog.CertificateDialog;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.screens.ComputerListFragment;
import com.galsario.remote.preference.screens.FindComputerFragment;
import com.galsario.remote.preference.screens.GestureFragment;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The settings screen as the home screen opens it: account row, help pages, About, debug mode, send log. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceMainActivityTest {

    /**
     * The Cloud rule is built with these, and signInToHome types the same values, so the sign-in
     * matches the account the server holds.
     */
    private static final String EMAIL = "ann@corp.example";
    private static final String PASSWORD = "s3cret";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud(EMAIL, PASSWORD);

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, pass or fail, so a DEBUG level left by the debug-mode row does not
     * carry into later tests through the shared logger.
     */
    @After
    public void tearDown() {
        rootLogger().setLevel(Level.INFO);
    }

    /**
     * Goes through logback's LoggerContext because the slf4j Logger interface has no level setter;
     * the cast holds only while logback is the bound slf4j backend.
     */
    private static ch.qos.logback.classic.Logger rootLogger() {
        return ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(Logger.ROOT_LOGGER_NAME);
    }

    /** Signs in on the enterprise login screen (accepting the stand-in's certificate) and opens home. */
    private MainActivity signInToHome() {
        STELoginActivity login = fresh.open(STELoginActivity.class, new Intent(app, STELoginActivity.class));
        ((EditText) login.findViewById(R.id.url_text)).setText(cloud.server.getUrl());
        ((EditText) login.findViewById(R.id.email_text)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_text)).setText(PASSWORD);
        // Sign-in runs asynchronously, so the certificate dialog is polled for; the latest dialog
        // must be both a CertificateDialog and showing.
        login.findViewById(R.id.sign_in_btn).performClick();
        Wait.until("certificate dialog", () -> ShadowDialog.getLatestDialog() instanceof CertificateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda hand out the intent it peeked; peek leaves it
        // queued, and the wait holds until the next started activity is MainActivity.
        Intent[] home = new Intent[1];
        Wait.until("home screen started", () -> (home[0] = shadowOf(login).peekNextStartedActivity()) != null
                && MainActivity.class.getName().equals(home[0].getComponent().getClassName()));
        // Home is opened from that exact intent, so it gets whatever extras the login screen put
        // in it.
        return fresh.open(MainActivity.class, home[0]);
    }

    /**
     * Starts the activity through the rule, then waits for the general list as the controller
     * overload does.
     */
    private PreferenceMainActivity openSettings(Intent intent) {
        return openSettings(fresh.start(PreferenceMainActivity.class, intent));
    }

    /**
     * Waits for the general fragment and for its RecyclerView to lay out at least one child;
     * callers that keep the controller can pause and resume this same activity later.
     */
    private static PreferenceMainActivity openSettings(ActivityController<PreferenceMainActivity> controller) {
        PreferenceMainActivity settings = controller.get();
        Wait.until("settings list", () -> general(settings) != null && general(settings).getListView().getChildCount() > 0);
        return settings;
    }

    /**
     * Found by tag, so it is null until the transaction adding it has run; every caller polls or
     * runs after openSettings.
     */
    private static FragmentMainGeneral general(PreferenceMainActivity settings) {
        return (FragmentMainGeneral) settings.getSupportFragmentManager()
                .findFragmentByTag(FragmentMainGeneral.FRAGMENT_TAG);
    }

    /**
     * After a row click this is the page it opened; after back it is expected to be the general
     * fragment again.
     */
    private static Fragment page(PreferenceMainActivity settings) {
        Wait.until("page shown", () -> settings.getSupportFragmentManager().findFragmentById(R.id.preference_content) != null);
        return settings.getSupportFragmentManager().findFragmentById(R.id.preference_content);
    }

    /** The row of the setting with this key, scrolled into view (null while it is hidden). */
    private static View row(PreferenceMainActivity settings, int keyRes) {
        Preference pref = general(settings).findPreference(settings.getString(keyRes));
        // scrollToPreference only asks the list to scroll; the short idle lets the RecyclerView
        // bind the row before its children are searched.
        general(settings).scrollToPreference(pref);
        Wait.idle(50);
        RecyclerView list = general(settings).getListView();
        // Only attached children are searched, matched by title text, so a row not bound in the
        // list gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            if (title != null && pref.getTitle().toString().contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void click(PreferenceMainActivity settings, int keyRes) {
        View row = row(settings, keyRes);
        // Fails with the key string in the message rather than a NullPointerException on a missing
        // row.
        assertNotNull("row " + settings.getString(keyRes), row);
        row.performClick();
        Wait.idle(10);
    }

    /**
     * Waits for both the general fragment in the content and its About row, so the next click
     * finds a bound list.
     */
    private static void back(PreferenceMainActivity settings) {
        settings.onBackPressed();
        Wait.until("back on the settings list", () -> page(settings) instanceof FragmentMainGeneral
                && row(settings, R.string.pref_key_about) != null);
    }

    /** Opens a help page from its row: it shows in the settings content under its own title. */
    private static void openHelp(PreferenceMainActivity settings, int keyRes, Class<?> pageClass) {
        // The title is read before the click, to compare with the action bar title the page sets.
        CharSequence name = general(settings).findPreference(settings.getString(keyRes)).getTitle();
        click(settings, keyRes);
        Fragment help = page(settings);
        assertTrue(help.toString(), pageClass.isInstance(help));
        assertNotNull(help.getView());
        assertEquals(name.toString(), settings.getSupportActionBar().getTitle().toString());
        back(settings);
    }

    @Test
    public void settingsFromHomeMenuShowAccountHelpAboutAndDebugSwitch() {
        // Settings are reached from home's options menu; getNextStartedActivity removes the intent
        // from the queue, so it is read once here.
        MainActivity home = signInToHome();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PreferenceMainActivity.class.getName(), intent.getComponent().getClassName());
        PreferenceMainActivity settings = openSettings(intent);

        // The account row's summary carries the signed-in email.
        TextView account = row(settings, R.string.pref_key_account).findViewById(android.R.id.summary);
        assertEquals(EMAIL, account.getText().toString());

        openHelp(settings, R.string.prefs_screen_discovery, FindComputerFragment.class);
        openHelp(settings, R.string.prefs_screen_computer_list, ComputerListFragment.class);
        openHelp(settings, R.string.prefs_screen_gesture, GestureFragment.class);

        // About opens as a content page like the help pages and is left with the same back helper.
        click(settings, R.string.pref_key_about);
        Fragment about = page(settings);
        assertTrue(about instanceof FragmentAbout);
        TextView version = about.getView().findViewById(R.id.version_info);
        assertTrue(version.getText().toString(), version.getText().toString().contains("3.6.0.0"));
        back(settings);

        // Starts at INFO; each click on the debug row flips the root logger between INFO and
        // DEBUG, so two clicks bring it back.
        assertEquals(Level.INFO, rootLogger().getLevel());
        click(settings, R.string.prefs_key_debug_mode);
        assertEquals(Level.DEBUG, rootLogger().getLevel());
        click(settings, R.string.prefs_key_debug_mode);
        assertEquals(Level.INFO, rootLogger().getLevel());
    }

    @Test
    public void notificationOpensTheAccountPage() {
        MainActivity home = signInToHome();
        // The notification item starts settings straight on the account page, so page returns
        // FragmentAccount with no row click.
        shadowOf(home).clickMenuItem(R.id.menu_notification);
        PreferenceMainActivity settings = fresh.open(PreferenceMainActivity.class, shadowOf(home).getNextStartedActivity());

        Fragment account = page(settings);
        assertTrue(account instanceof FragmentAccount);
        assertEquals(EMAIL, ((TextView) account.getView().findViewById(R.id.email_text)).getText().toString());
        assertEquals(cloud.server.getUrl(), ((TextView) account.getView().findViewById(R.id.sc_url_text)).getText().toString());
        // Gives the status text time to update after the page binds, before it is compared with
        // the logged-in string.
        Wait.idle(10);
        assertEquals(settings.getString(R.string.oobe_loggedin_hit),
                ((TextView) account.getView().findViewById(R.id.log_stat)).getText().toString());
        // With the account signed in, the reconnect button stays disabled.
        assertFalse(account.getView().findViewById(R.id.reconnect_button).isEnabled());
    }

    @Test
    public void sendLogMailsTheLogFileThroughTheFileProvider() throws Exception {
        // Started with a plain intent rather than from home, and kept as a controller so the same
        // activity can be paused and resumed below.
        ActivityController<PreferenceMainActivity> controller = fresh.start(PreferenceMainActivity.class,
                new Intent(app, PreferenceMainActivity.class));
        PreferenceMainActivity settings = openSettings(controller);
        // Send log shows while debug mode is on, from the next time the list shows.
        assertNull(row(settings, R.string.prefs_key_send_log));
        click(settings, R.string.prefs_key_debug_mode);
        // Pause then resume makes the list show again, which is when the send-log row appears.
        controller.pause().resume();
        click(settings, R.string.prefs_key_send_log);

        // The log leaves as an ACTION_SEND intent whose stream is a content URI under the package
        // name plus ".provider".
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        String authority = app.getPackageName() + ".provider";
        assertEquals(authority, log.getAuthority());

        // The attachment is the app's log file, as its FileProvider names it.
        File file = ((RemoteApp) app).getLogFile();
        // A non-empty file and a URI equal to the one FileProvider gives for it under the same
        // authority show that the attachment is that file.
        assertTrue(file.length() > 0);
        assertEquals(FileProvider.getUriForFile(app, authority, file), log);
    }
}
