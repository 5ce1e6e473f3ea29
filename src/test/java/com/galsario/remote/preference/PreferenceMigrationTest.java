package com.galsario.remote.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galsario.remote.FirstActivity;
import com.galsario.remote.FreshApp;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * FirstActivity moves the plain default preferences (what older builds and the settings page wrote)
 * into the encrypted store, where AppPreferences reads them. It does so in onStart, only after the
 * licence check passed; the check fails here, so the test shows that nothing moves behind the failed
 * check, and then runs the activity's own migration method on that same activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceMigrationTest {

    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void plainPreferencesMoveIntoTheEncryptedStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences plain = PreferenceManager.getDefaultSharedPreferences(app);
        // The stored email joins the account name and the spid with a run of @ signs; the
        // migration splits it into the two values read below.
        plain.edit()
                .putString("SP_KEY_EMAIL", "ann@corp.example@@@@@@acme")
                .putInt("SP_KEY_FILTER_TYPE", 3)
                .putBoolean(AppPreferences.KEY_TRACKPAD_TAP, false)
                .commit();

        // The licence check fails in this setup: its warning shows and the plain store is still
        // untouched.
        FirstActivity activity = fresh.open(FirstActivity.class);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning != null && warning.isShowing());
        assertTrue(plain.contains("SP_KEY_EMAIL"));

        // importPreferences is private and looked up by name; renaming it makes getDeclaredMethod
        // throw NoSuchMethodException.
        Method migrate = FirstActivity.class.getDeclaredMethod("importPreferences");
        migrate.setAccessible(true);
        migrate.invoke(activity);

        // The plain store ends with no keys left at all.
        assertTrue(plain.getAll().isEmpty());
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("ann@corp.example", prefs.getAccountName());
        assertEquals("acme", prefs.getSpid());
        assertEquals(3, prefs.getFilterType());
        assertFalse(prefs.isTrackpadTapEnabled());
    }
}
