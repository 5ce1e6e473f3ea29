package com.galsario.remote.preference;

import static org.junit.Assert.assertEquals;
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

import com.galsario.remote.MainActivity;
import com.galsario.remote.RemoteApp;
import com.galsario.remote.Wait;
import com.galsario.remote.cloud.portal.STELoginActivity;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.dialog.CertificateDialog;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.screens.ComputerListFragment;
import com.galsario.remote.preference.screens.FindComputerFragment;
import com.galsario.remote.preference.screens.GestureFragment;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.serverlist.ServerProbe;
import com.galsario.standin.Engine;
import com.galsario.standin.FulongServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The settings screen as the home screen opens it: account row, help pages, About, debug mode, send log. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceMainActivityTest {

    private static final String EMAIL = "ann@corp.example";
    private static final String PASSWORD = "s3cret";

    private Application app;
    private FulongServer server;

    @Before
    public void setUp() throws Exception {
        Engine.reset();
        app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance(app).clearInstance();
        FulongContext.getInstance(app).resetFlags(true);
        ProductPolicyFactory.setProductType(null);
        // The app as a fresh process has it: no computer list yet (its probe keeps the cloud context it
        // first took), and a FileProvider that learns this test app's directories (it keeps the first ones).
        staticField(ServerProbe.class, "instance").set(null, null);
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        server = FulongServer.start();
        server.addAccount(EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        server.close();
        LoginManager.getInstance(app).clearInstance();
        // The cloud context stays: in the app it is never dropped, and the computer list keeps the one it took.
        FulongContext.getInstance(app).setVerified(false);
        rootLogger().setLevel(Level.INFO);
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static ch.qos.logback.classic.Logger rootLogger() {
        return ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(Logger.ROOT_LOGGER_NAME);
    }

    /** Signs in on the enterprise login screen (accepting the stand-in's certificate) and opens home. */
    private MainActivity signInToHome() {
        STELoginActivity login = Robolectric.buildActivity(STELoginActivity.class,
                new Intent(app, STELoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.url_text)).setText(server.getUrl());
        ((EditText) login.findViewById(R.id.email_text)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_text)).setText(PASSWORD);
        login.findViewById(R.id.sign_in_btn).performClick();
        Wait.until("certificate dialog", () -> ShadowDialog.getLatestDialog() instanceof CertificateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] home = new Intent[1];
        Wait.until("home screen started", () -> (home[0] = shadowOf(login).peekNextStartedActivity()) != null
                && MainActivity.class.getName().equals(home[0].getComponent().getClassName()));
        return Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
    }

    private static PreferenceMainActivity openSettings(Intent intent) {
        return openSettings(Robolectric.buildActivity(PreferenceMainActivity.class, intent));
    }

    private static PreferenceMainActivity openSettings(ActivityController<PreferenceMainActivity> controller) {
        PreferenceMainActivity settings = controller.setup().get();
        Wait.until("settings list", () -> general(settings) != null && general(settings).getListView().getChildCount() > 0);
        return settings;
    }

    private static FragmentMainGeneral general(PreferenceMainActivity settings) {
        return (FragmentMainGeneral) settings.getSupportFragmentManager()
                .findFragmentByTag(FragmentMainGeneral.FRAGMENT_TAG);
    }

    private static Fragment page(PreferenceMainActivity settings) {
        Wait.until("page shown", () -> settings.getSupportFragmentManager().findFragmentById(R.id.preference_content) != null);
        return settings.getSupportFragmentManager().findFragmentById(R.id.preference_content);
    }

    /** The row of the setting with this key, scrolled into view (null while it is hidden). */
    private static View row(PreferenceMainActivity settings, int keyRes) {
        Preference pref = general(settings).findPreference(settings.getString(keyRes));
        general(settings).scrollToPreference(pref);
        Wait.idle(50);
        RecyclerView list = general(settings).getListView();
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
        assertNotNull("row " + settings.getString(keyRes), row);
        row.performClick();
        Wait.idle(10);
    }

    private static void back(PreferenceMainActivity settings) {
        settings.onBackPressed();
        Wait.until("back on the settings list", () -> page(settings) instanceof FragmentMainGeneral
                && row(settings, R.string.pref_key_about) != null);
    }

    /** Opens a help page from its row: it shows in the settings content under its own title. */
    private static void openHelp(PreferenceMainActivity settings, int keyRes, Class<?> pageClass) {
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
        MainActivity home = signInToHome();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PreferenceMainActivity.class.getName(), intent.getComponent().getClassName());
        PreferenceMainActivity settings = openSettings(intent);

        TextView account = row(settings, R.string.pref_key_account).findViewById(android.R.id.summary);
        assertEquals(EMAIL, account.getText().toString());

        openHelp(settings, R.string.prefs_screen_discovery, FindComputerFragment.class);
        openHelp(settings, R.string.prefs_screen_computer_list, ComputerListFragment.class);
        openHelp(settings, R.string.prefs_screen_gesture, GestureFragment.class);

        click(settings, R.string.pref_key_about);
        Fragment about = page(settings);
        assertTrue(about instanceof FragmentAbout);
        TextView version = about.getView().findViewById(R.id.version_info);
        assertTrue(version.getText().toString(), version.getText().toString().contains("3.6.0.0"));
        back(settings);

        assertEquals(Level.INFO, rootLogger().getLevel());
        click(settings, R.string.prefs_key_debug_mode);
        assertEquals(Level.DEBUG, rootLogger().getLevel());
        click(settings, R.string.prefs_key_debug_mode);
        assertEquals(Level.INFO, rootLogger().getLevel());
    }

    @Test
    public void notificationOpensTheAccountPage() {
        MainActivity home = signInToHome();
        shadowOf(home).clickMenuItem(R.id.menu_notification);
        PreferenceMainActivity settings = Robolectric.buildActivity(PreferenceMainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        Fragment account = page(settings);
        assertTrue(account instanceof FragmentAccount);
        assertEquals(EMAIL, ((TextView) account.getView().findViewById(R.id.email_text)).getText().toString());
        assertEquals(server.getUrl(), ((TextView) account.getView().findViewById(R.id.sc_url_text)).getText().toString());
    }

    @Test
    public void sendLogMailsTheLogFileThroughTheFileProvider() throws Exception {
        ActivityController<PreferenceMainActivity> controller = Robolectric.buildActivity(PreferenceMainActivity.class,
                new Intent(app, PreferenceMainActivity.class));
        PreferenceMainActivity settings = openSettings(controller);
        // Send log shows while debug mode is on, from the next time the list shows.
        assertNull(row(settings, R.string.prefs_key_send_log));
        click(settings, R.string.prefs_key_debug_mode);
        controller.pause().resume();
        click(settings, R.string.prefs_key_send_log);

        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        String authority = app.getPackageName() + ".provider";
        assertEquals(authority, log.getAuthority());

        // The attachment is the app's log file, as its FileProvider names it.
        File file = ((RemoteApp) app).getLogFile();
        assertTrue(file.length() > 0);
        assertEquals(FileProvider.getUriForFile(app, authority, file), log);
    }
}
