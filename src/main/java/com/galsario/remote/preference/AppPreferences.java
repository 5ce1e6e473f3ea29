package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.Spid;

/**
 * Typed access to the app's preference store ({@link Common#getPreferences(Context)}, the
 * encrypted store in this build). Each concept is one stored key, even where screens use
 * different names for it, so what one screen writes another reads. Passwords are stored as
 * ValueCipher-encrypted strings.
 */
public class AppPreferences {

    /**
     * These key strings are what installed copies already hold; changing one loses the stored
     * value.
     */
    private static final String KEY_URL = "SP_KEY_SERVER_URL";
    private static final String KEY_EMAIL = "SP_KEY_EMAIL";
    private static final String KEY_PASSWORD = "SP_KEY_ENCRYPTED_PASSWORD";
    private static final String KEY_LAST_URL = "SP_KEY_LAST_SERVER_URL";
    private static final String KEY_LAST_EMAIL = "SP_KEY_LAST_EMAIL";
    private static final String KEY_LAST_PASSWORD = "SP_KEY_LAST_ENCRYPTED_PASSWORD";
    private static final String KEY_STAY_LOGGED_IN = "SP_KEY_STAY_LOGGED_IN";
    private static final String KEY_ACTIVATED_EMAIL = "SP_KEY_ACTIVATED_EMAIL";
    private static final String KEY_ACTIVATED_URL = "SP_KEY_ACTIVATED_SERVER_URL";
    private static final String KEY_FIRST_LAUNCH = "SP_KEY_FIRST_LAUNCH";
    private static final String KEY_SHOW_OOBE = "SP_KEY_SHOW_OOBE";
    private static final String KEY_PENDING_ACTION = "SP_KEY_PENDING_ACTION";
    private static final String KEY_PENDING_DATA = "SP_KEY_PENDING_DATA";
    private static final String KEY_PENDING_INIT = "SP_KEY_PENDING_INIT";
    private static final String KEY_PROXY_USERNAME = "SP_KEY_PROXY_USERNAME";
    private static final String KEY_PROXY_PASSWORD = "SP_KEY_PROXY_PASSWORD";
    private static final String KEY_FILTER_TYPE = "SP_KEY_FILTER_TYPE";
    private static final String KEY_SESSION_COUNT = "SP_KEY_SESSION_COUNT";
    private static final String KEY_RATING_ENABLED = "SP_KEY_RATING_ENABLED";
    private static final String KEY_RATING_PROMPT_COUNT = "SP_KEY_RATING_PROMPT_COUNT";
    private static final String KEY_SHARE_ENABLED = "SP_KEY_SHARE_ENABLED";
    private static final String KEY_SHARE_PROMPT_COUNT = "SP_KEY_SHARE_PROMPT_COUNT";
    /**
     * Package-visible so other classes of this package can use the same keys.
     */
    static final String KEY_AUTO_CONNECT = "SP_KEY_AUTO_CONNECT";
    static final String KEY_OFFLINE_MODE_DISABLED = "SP_KEY_OFFLINE_MODE_DISABLED";
    static final String KEY_FORCE_STAY_AWAKE = "SP_KEY_FORCE_STAY_AWAKE";
    private static final String KEY_SHOW_HINT = "SP_KEY_SHOW_HINT";
    static final String KEY_SESSION_TIMEOUT = "SP_KEY_SESSION_TIMEOUT";
    static final String KEY_TRACKPAD_TAP = "SP_KEY_TRACKPAD_TAP";
    static final String KEY_FINGER_TAP_SWITCH = "SP_KEY_FINGER_TAP_SWITCH";
    private static final String KEY_SCROLLBAR_SHOWN = "SP_KEY_SCROLLBAR_SHOWN";
    private static final String KEY_STATS_REPORT = "SP_KEY_STATS_REPORT";

    private final Context context;
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // The application context, so a long-lived instance does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.prefs = Common.getPreferences(this.context);
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * A null value removes the key, so the getter falls back to its default.
     */
    private void putString(String key, String value) {
        if (value == null) {
            // commit writes synchronously, so the value is stored when the setter returns; each
            // setter does one disk write.
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, value).commit();
        }
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    // ---- account and login ----

    /** Server (STE "SC") URL typed on the login, activation and initial-password screens. */
    public String getUrl() {
        // String getters here fall back to an empty string, and putString never stores null, so
        // they never return null.
        return getString(KEY_URL, "");
    }

    public void setUrl(String url) {
        putString(KEY_URL, url);
    }

    public String getLastUrl() {
        return getString(KEY_LAST_URL, "");
    }

    public void setLastUrl(String url) {
        putString(KEY_LAST_URL, url);
    }

    /** The account's e-mail as typed, possibly with a spid part (see Spid). */
    public String getEmail() {
        return getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    public String getLastEmail() {
        return getString(KEY_LAST_EMAIL, "");
    }

    public void setLastEmail(String email) {
        putString(KEY_LAST_EMAIL, email);
    }

    /** The saved password, ValueCipher-encrypted; empty when none is saved. */
    public String getEncryptedPassword() {
        return getString(KEY_PASSWORD, "");
    }

    public void setEncryptedPassword(String encryptedPassword) {
        putString(KEY_PASSWORD, encryptedPassword);
    }

    public String getLastEncryptedPassword() {
        return getString(KEY_LAST_PASSWORD, "");
    }

    public void setLastEncryptedPassword(String encryptedPassword) {
        putString(KEY_LAST_PASSWORD, encryptedPassword);
    }

    /**
     * The encrypted password held only in memory for this run (Common.pendingPassword), used when
     * the server policy did not allow saving it.
     */
    public String getCachedPassword() {
        // Lives only in memory: it is gone when the process ends, while the stored password is
        // not.
        return Common.pendingPassword;
    }

    /**
     * The caller's default applies only while the key has never been written.
     */
    public boolean isStayLoggedIn(boolean defValue) {
        return prefs.getBoolean(KEY_STAY_LOGGED_IN, defValue);
    }

    public void setStayLoggedIn(boolean stayLoggedIn) {
        putBoolean(KEY_STAY_LOGGED_IN, stayLoggedIn);
    }

    /**
     * Saving the password is what "stay logged in" does, so this is the same stored choice.
     */
    public void setSavePasswordEnabled(boolean enabled) {
        putBoolean(KEY_STAY_LOGGED_IN, enabled);
    }

    public void setActivatedEmail(String email) {
        putString(KEY_ACTIVATED_EMAIL, email);
    }

    public void setActivatedServerUrl(String url) {
        putString(KEY_ACTIVATED_URL, url);
    }

    /**
     * True when the current URL and e-mail are the ones this device was activated with.
     */
    public boolean isActivatedAccount() {
        String email = getString(KEY_ACTIVATED_EMAIL, "");
        String url = getString(KEY_ACTIVATED_URL, "");
        // Empty activated values never match, so an account with nothing recorded is not
        // activated. Both comparisons ignore case.
        return email.length() > 0 && url.length() > 0
                && email.equalsIgnoreCase(getEmail()) && url.equalsIgnoreCase(getUrl());
    }

    /** The e-mail part of the saved account. */
    public String getAccountName() {
        // Only the e-mail part; any spid part in the typed account is dropped.
        return new Spid(getEmail()).getEmail();
    }

    /**
     * The service provider id of the saved account: the spid part of the typed account, or the
     * default spid when it has none.
     */
    public String getSpid() {
        String spid = new Spid(getEmail()).getSpid();
        return spid.length() > 0 ? spid : Common.getDefaultSpid();
    }

    public boolean isFirstLaunch() {
        // An install that never wrote this key counts as a first launch.
        return prefs.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        putBoolean(KEY_FIRST_LAUNCH, firstLaunch);
    }

    /** True until the intro page (FirstOOBEActivity) was passed. */
    public boolean isFirstOobe() {
        // Same key as setShowOobe, so setShowOobe(false) makes this false.
        return prefs.getBoolean(KEY_SHOW_OOBE, true);
    }

    public void setShowOobe(boolean show) {
        putBoolean(KEY_SHOW_OOBE, show);
    }

    public boolean hasPendingAction() {
        return prefs.getBoolean(KEY_PENDING_ACTION, false);
    }

    public void setPendingAction(boolean pending) {
        putBoolean(KEY_PENDING_ACTION, pending);
    }

    public void setPendingData(String data) {
        putString(KEY_PENDING_DATA, data);
    }

    public void setPendingInit(String data) {
        putString(KEY_PENDING_INIT, data);
    }

    // ---- proxy ----

    public String getProxyUserName() {
        return getString(KEY_PROXY_USERNAME, "");
    }

    public void setProxyUsername(String userName) {
        putString(KEY_PROXY_USERNAME, userName);
    }

    /** ValueCipher-encrypted. */
    public String getProxyPassword() {
        return getString(KEY_PROXY_PASSWORD, "");
    }

    public void setProxyPassword(String encryptedPassword) {
        putString(KEY_PROXY_PASSWORD, encryptedPassword);
    }

    // ---- computer list and prompts ----

    /** 0 all, 1 computers, 2 groups, 3 RDP, 4 RDS. */
    public int getFilterType() {
        // 0, all items, until a filter is saved.
        return prefs.getInt(KEY_FILTER_TYPE, 0);
    }

    public void setFilterType(int type) {
        putInt(KEY_FILTER_TYPE, type);
    }

    public int getSessionCount() {
        return prefs.getInt(KEY_SESSION_COUNT, 0);
    }

    public void setSessionCount(int count) {
        putInt(KEY_SESSION_COUNT, count);
    }

    public boolean isRatingPromptEnabled() {
        return prefs.getBoolean(KEY_RATING_ENABLED, true);
    }

    public void setRatingEnabled(boolean enabled) {
        putBoolean(KEY_RATING_ENABLED, enabled);
    }

    public int getRatingPromptCount() {
        return prefs.getInt(KEY_RATING_PROMPT_COUNT, 0);
    }

    public void setRatingPromptCount(int count) {
        putInt(KEY_RATING_PROMPT_COUNT, count);
    }

    public void setShareEnabled(boolean enabled) {
        putBoolean(KEY_SHARE_ENABLED, enabled);
    }

    public int getSharePromptCount() {
        return prefs.getInt(KEY_SHARE_PROMPT_COUNT, 0);
    }

    public void setSharePromptCount(int count) {
        putInt(KEY_SHARE_PROMPT_COUNT, count);
    }

    /** Defaults to what the product policy allows. */
    public boolean isAutoConnectEnabled() {
        // The policy only supplies the default; a stored value wins over it.
        return prefs.getBoolean(KEY_AUTO_CONNECT,
                ProductPolicy.ProductPolicyFactory.getPolicy().isAutoConnectEnabled());
    }

    /** Defaults to the opposite of the product policy's offline mode. */
    public boolean isOfflineModeDisabled() {
        // Inverted: a policy with offline mode on gives a default of false.
        return prefs.getBoolean(KEY_OFFLINE_MODE_DISABLED,
                !ProductPolicy.ProductPolicyFactory.getPolicy().isOfflineModeEnabled());
    }

    /**
     * The settings screen's debug-mode switch, where the product policy allows debug mode. The
     * androidx settings screen writes the switch into the default preferences, which FirstActivity
     * moves into this store on the next start; until then the default preferences hold the newer
     * value.
     */
    public boolean isDebugEnabled() {
        // A policy without debug mode wins over any stored switch.
        if (!ProductPolicy.ProductPolicyFactory.getPolicy().isDebugModeAllowed()) {
            return false;
        }
        String key = context.getString(R.string.prefs_key_debug_mode);
        SharedPreferences screen = PreferenceManager.getDefaultSharedPreferences(context);
        // contains is checked, not getBoolean alone, so a false on the settings screen still
        // overrides a true in this store.
        return screen.contains(key) ? screen.getBoolean(key, false) : prefs.getBoolean(key, false);
    }

    public boolean isDevelopmentEnabled() {
        return ProductPolicy.ProductPolicyFactory.getPolicy().isDevelopmentSettingAllowed();
    }

    // ---- session ----

    public boolean isForceStayAwake() {
        return prefs.getBoolean(KEY_FORCE_STAY_AWAKE, false);
    }

    /** Whether the gesture hints open when a session starts (the hint dialog's check box). */
    public boolean isShowHintEnabled() {
        return prefs.getBoolean(KEY_SHOW_HINT, true);
    }

    public void setHintChecked(boolean checked) {
        putBoolean(KEY_SHOW_HINT, checked);
    }

    /** On: a session left in the background ends after 5 minutes; off: at once. */
    public Boolean isSessionTimeoutEnabled() {
        // Boxed, but never null: the stored or default boolean is wrapped.
        return Boolean.valueOf(prefs.getBoolean(KEY_SESSION_TIMEOUT, true));
    }

    public boolean isTrackpadTapEnabled() {
        return prefs.getBoolean(KEY_TRACKPAD_TAP, true);
    }

    public boolean isFingerTapSwitchEnabled() {
        return prefs.getBoolean(KEY_FINGER_TAP_SWITCH, true);
    }

    public boolean isScrollbarShown() {
        return prefs.getBoolean(KEY_SCROLLBAR_SHOWN, false);
    }

    public void setScrollbarShown(boolean shown) {
        putBoolean(KEY_SCROLLBAR_SHOWN, shown);
    }

    public boolean isStatsReportEnabled() {
        return prefs.getBoolean(KEY_STATS_REPORT, true);
    }
}
