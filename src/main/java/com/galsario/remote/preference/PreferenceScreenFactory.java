/*
 * Builds a PreferenceScreen of six check boxes, one for each on/off setting in AppPreferences,
 * adding them in the order shown; each row takes its setting's current value as its default. The
 * keys come from AppPreferences, so the rows and the app's getters refer to the same entries.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.galsario.remote.pad.business.R;

/**
 * Builds the legacy general settings page: the on/off settings the app reads through
 * AppPreferences, each starting from the value in effect.
 */
public class PreferenceScreenFactory {

    public PreferenceScreen createScreen(Context context, PreferenceManager manager) {
        // Read once per build, so each default reflects the values in effect when the screen is
        // created.
        AppPreferences prefs = new AppPreferences(context);
        PreferenceScreen screen = manager.createPreferenceScreen(context);

        addCheckBox(context, screen, AppPreferences.KEY_AUTO_CONNECT,
                R.string.settings_general_auto_connect, prefs.isAutoConnectEnabled());
        // With this on, the computer list keeps its offline computers (the offline filter is off).
        addCheckBox(context, screen, AppPreferences.KEY_OFFLINE_MODE_DISABLED,
                R.string.settings_general_show_offline, prefs.isOfflineModeDisabled());
        addCheckBox(context, screen, AppPreferences.KEY_FORCE_STAY_AWAKE,
                R.string.settings_general_stay_awake, prefs.isForceStayAwake());
        addCheckBox(context, screen, AppPreferences.KEY_SESSION_TIMEOUT,
                R.string.settings_general_session_timeout, prefs.isSessionTimeoutEnabled());
        addCheckBox(context, screen, AppPreferences.KEY_TRACKPAD_TAP,
                R.string.settings_general_trackpad_tap, prefs.isTrackpadTapEnabled());
        addCheckBox(context, screen, AppPreferences.KEY_FINGER_TAP_SWITCH,
                R.string.settings_general_finger_tap_switch, prefs.isFingerTapSwitchEnabled());

        return screen;
    }

    private static void addCheckBox(Context context, PreferenceScreen screen, String key, int titleRes,
                                    boolean value) {
        CheckBoxPreference pref = new CheckBoxPreference(context);
        pref.setKey(key);
        pref.setTitle(titleRes);
        // A default only applies when nothing is yet stored under the key in the manager's
        // preferences; a stored value takes precedence, so the getter's value seeds only rows that
        // have never been set.
        pref.setDefaultValue(value);
        screen.addPreference(pref);
    }
}
