/*
 * Shows the main settings screen, built from an XML preference resource, and wires each entry to
 * its action: opening sub-screens, setting the root log level, or sending the log file by mail.
 * Sub-screens replace the content of R.id.preference_content and go on the back stack. An intent
 * extra can jump straight to the account screen when the fragment is created. The app-wide
 * AppPreferences object, fetched in onCreate, supplies the account name, the debug switch state
 * and the flags that onResume uses to decide which entries are visible.
 */
package com.galsario.remote.preference;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import com.galsario.remote.FeedbackMailHelper;
import com.galsario.remote.RemoteApp;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.screens.ComputerListFragment;
import com.galsario.remote.preference.screens.FindComputerFragment;
import com.galsario.remote.preference.screens.GestureFragment;
import com.galsario.remote.preference.widget.WidgetPreference;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.progress.LoginManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentMainGeneral extends PreferenceFragmentCompat {

    public final static String  FRAGMENT_TAG = "FragmentPortalGeneral";
    /**
     * Intent extra read in onCreate; its value should be one of the PrefsRequestCode constants.
     */
    public final static String  ARG_KEY_PREFS_CODE = "ARG_KEY_PREFS_CODE";

    /**
     * Source-only marker that lets lint check the values passed where a PrefsRequestCode is
     * expected; it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({REQUEST_CODE_NONE,
            REQUEST_CODE_ACCOUNT})

    public @interface PrefsRequestCode {
    }

    public final static int  REQUEST_CODE_NONE = 0;
    public final static int  REQUEST_CODE_ACCOUNT = 1;


    private final Logger LOG = LoggerFactory.getLogger("ST-Main");

    private WidgetPreference accountPreference;

    /**
     * App-wide preference store, read for the account name, the debug flag and the development
     * flag.
     */
    private AppPreferences stbPolicy;

    /**
     * Opens a sub-screen unless a fragment with the same tag is already attached, which keeps
     * repeated taps from stacking copies. The class needs an accessible no-argument constructor;
     * if reflection fails, the error is logged and nothing changes. A failed commit, for example
     * after the state has been saved, is also only logged.
     */
    private <T extends Fragment> void navigateToFragment(Class<T> fragmentClass, String fgTag)
    {
        LOG.trace("");

        setRetainInstance(false);

        Fragment fg = getFragmentManager().findFragmentByTag(fgTag);
        if (fg == null) {
            try {
                fg = fragmentClass.newInstance();
            } catch (IllegalAccessException e) {
                LOG.error("FragmentGeneral newInstance exception:\n", e);
            } catch (java.lang.InstantiationException e) {
                LOG.error("FragmentGeneral newInstance exception:\n", e);
            }

            if (fg == null) {
                LOG.trace("fragment can't initialized");
                return;
            }
        } else {
            LOG.trace("fragment:{} already in stack", fg);
            return;
        }

        try {
            getFragmentManager().beginTransaction()
                    .replace(R.id.preference_content,fg,fgTag)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            LOG.error("exception:\n", e);
        }
    }

    /**
     * Sets visibility, not the enabled state, on the preference and, for a group, on every
     * descendant, so hiding a category hides all its entries too.
     */
    private static void setEnabledRecursive(Preference pref, boolean enabled) {
        pref.setVisible(enabled);
        if (pref instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) pref;
            int count = group.getPreferenceCount();
            for (int i = 0; i < count; ++i) {
                Preference subPref = group.getPreference(i);
                setEnabledRecursive(subPref, enabled);
            }
        }
    }

    /**
     * super.onCreate runs onCreatePreferences, so the preference screen exists from the next line
     * on; every lookup below depends on that order.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stbPolicy = ((RemoteApp) getContext().getApplicationContext()).getPreferences();

        PreferenceGroup prefScreen = getPreferenceScreen();
        // The account entry may be missing from the XML, so it is null-checked, unlike the entries
        // below, where a missing key would throw a NullPointerException.
        accountPreference = (WidgetPreference) getPreferenceScreen().findPreference(getString(R.string.pref_key_account));
        if (accountPreference != null) {
            accountPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override public boolean onPreferenceClick(Preference preference) {
                    navigateToFragment(FragmentAccount.class, "FragmentGalsarioAccount");
                    return true;
                }
            });
            STLoginState loginState = LoginManager.getInstance(getActivity().getApplicationContext()).getLoginState();
            // The summary shows the stored account name only while logged in and only when the
            // name is non-empty; otherwise the XML summary stays.
            if (loginState.isState(STLoginState.State.ST_LOGIN)) {
                String account = stbPolicy.getAccountName();
                if (!TextUtils.isEmpty(account)) {
                    accountPreference.setSummary(account);
                }
            }
        }

        prefScreen.findPreference(getString(R.string.prefs_screen_discovery))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override public boolean onPreferenceClick(Preference preference) {
                        return onDiscoveryClicked(preference);
                    }
                });

        prefScreen.findPreference(getString(R.string.prefs_screen_computer_list))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override public boolean onPreferenceClick(Preference preference) {
                        return onComputerListClicked(preference);
                    }
                });

        prefScreen.findPreference(getString(R.string.prefs_screen_gesture))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override public boolean onPreferenceClick(Preference preference) {
                        return onGestureClicked(preference);
                    }
                });
        // Unlike navigateToFragment, this adds a new untagged FragmentAbout on every click, with
        // no check for one already shown.
        prefScreen.findPreference(getString(R.string.pref_key_about))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override public boolean onPreferenceClick(Preference preference) {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.preference_content, new FragmentAbout())
                                .addToBackStack(null)
                                .commit();
                        return true;
                    }
                });

        {
            final SwitchPreference debugModePref = (SwitchPreference) getPreferenceScreen().findPreference(getString(R.string.prefs_key_debug_mode));
            // Shows the stored state. The listener below changes only the logger level and returns
            // true, so the switch stores the new value.
            debugModePref.setChecked(stbPolicy.isDebugEnabled());
            debugModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                    LOG.trace("KEY_ENABLE_DEBUG newValue:" + newValue);
                    boolean logDebug = (Boolean) newValue;
                    final LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
                    // Switching on sets the root logger to DEBUG and switching off sets it to
                    // INFO, taking effect at once for every logback logger without a level of its
                    // own.
                    context.getLogger(Logger.ROOT_LOGGER_NAME)
                            .setLevel(logDebug ? Level.DEBUG : Level.INFO);
                    return true;
                }
            });
        }

        prefScreen.findPreference(getString(R.string.prefs_key_send_log))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override public boolean onPreferenceClick(Preference preference) {
                        // Attaches the application's log file to a feedback mail; onResume shows
                        // this entry only while debug is enabled.
                        FeedbackMailHelper.sendFeedbackMail(getActivity(),
                                null,
                                true,
                                null,
                                ((RemoteApp) getActivity().getApplicationContext()).getLogFile());
                        return true;
                    }
                });

        // Extras come from the hosting activity's intent, not from this fragment's arguments. A
        // missing key gives 0, which is REQUEST_CODE_NONE, and unknown codes pass through with no
        // action.
        Bundle arguments = getActivity().getIntent().getExtras();
        if(arguments != null) {
            int prefsCode = arguments.getInt(ARG_KEY_PREFS_CODE, 0);
            switch (prefsCode) {
                case REQUEST_CODE_NONE:
                    break;
                case REQUEST_CODE_ACCOUNT:
                    navigateToFragment(FragmentAccount.class, "FragmentGalsarioAccount");
                    break;
            }
        }

    }

    @Override public void onDestroyView() {
        // Drops the preference tied to the view and detaches the list adapter before the view
        // hierarchy is torn down.
        accountPreference = null;

        if (getListView() != null) {
            getListView().setAdapter(null);
        }

        super.onDestroyView();
    }

    @Override public void onResume() {
        super.onResume();

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_settings);
        }

        // Visibility is recomputed only here, so toggling the debug switch on this screen changes
        // whether the send-log entry shows only when the fragment next resumes.
        setEnabledRecursive(getPreferenceScreen().findPreference(getString(R.string.prefs_category_development)), stbPolicy.isDevelopmentEnabled());
        setEnabledRecursive(getPreferenceScreen().findPreference(getString(R.string.prefs_key_send_log)), stbPolicy.isDebugEnabled());
    }

    private boolean onDiscoveryClicked(Preference preference) {
        navigateToFragment(FindComputerFragment.class, "FindComputerFragment");
        return true;
    }

    private boolean onComputerListClicked(Preference preference) {
        navigateToFragment(ComputerListFragment.class, "ComputerListFragment");
        return true;
    }

    private boolean onGestureClicked(Preference preference) {
        navigateToFragment(GestureFragment.class, "GestureFragment");
        return true;
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Builds the screen from the XML; rootKey lets a nested screen in the same XML be shown as
        // the root.
        setPreferencesFromResource(R.xml.preference_main_settings, rootKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
