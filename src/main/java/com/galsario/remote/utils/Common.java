package com.galsario.remote.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galsario.remote.FeatureManager;
import com.galsario.remote.RemoteApp;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.security.EncryptedSharedPreferences;

import java.util.List;
import java.util.Locale;

import org.slf4j.LoggerFactory;

/**
 * App-wide state and helpers: the product line of this build, the app's preference store, the
 * display metrics, the way back to the login screen and a few process-wide flags.
 */
public class Common {

    public enum ProductType {
        STP,
        STB,
        STE
    }

    /**
     * This build is the enterprise line: FulongContext's default product line is STE and
     * StLoginFlavor is the enterprise flavor.
     */
    private static final ProductType BUILD_PRODUCT = ProductType.STE;

    /** "release", "internal" or "test"; this build is a release. */
    private static final String BUILD_TYPE = "release";

    private static final String API_BASE_URL = "https://cloud.galsario.example";
    private static final String ACKNOWLEDGEMENT_URL = "https://www.galsario.example/acknowledgement.html";
    private static final String DEFAULT_SPID = "galsario";

    /** Default gamepad profiles, files under the app's assets (see xpad ProfileManager). */
    public static final String DEFAULT_PROFILE_WIN = "profiles/win/Default.xml";
    public static final String DEFAULT_PROFILE_MAC = "profiles/mac/Default.xml";

    /** Lowest streamer version (packed, 2.3.0.0) whose plugin channel carries the whiteboard. */
    private static final int WHITEBOARD_MIN_STREAMER_VERSION = 0x02030000;

    /**
     * The encrypted password kept in memory only, when the server policy does not allow saving
     * it. Written by the login screen and the device status task.
     */
    public static String pendingPassword;

    /** Details of the current session, for feedback mails. */
    public static String connType;
    public static String serverVersion;
    public static String serverPlatform;

    private static Context appContext;
    private static DisplayMetrics displayMetrics;
    private static boolean deferred = false;
    private static boolean pageTransfer = false;
    private static boolean connected = false;

    public static ProductType getProductType() {
        return BUILD_PRODUCT;
    }

    /** Follows the product line currently in force, which the login screen may switch. */
    public static boolean isEnterpriseProduct() {
        return ProductPolicyFactory.isSte();
    }

    /** The enterprise line keeps its preferences encrypted. */
    public static boolean isEncryptedStorage() {
        return getProductType() == ProductType.STE;
    }

    public static boolean isProduction() {
        return "release".equals(BUILD_TYPE);
    }

    public static boolean isInternalBuild() {
        return "internal".equals(BUILD_TYPE);
    }

    public static boolean isTestMode() {
        return "test".equals(BUILD_TYPE);
    }

    /** On when the settings' debug mode has set the root log level to DEBUG or lower. */
    public static boolean isDebugMode() {
        return LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME).isDebugEnabled();
    }

    public static boolean isTraceLogging() {
        return LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME).isTraceEnabled();
    }

    /** True when the device has a trackball. */
    public static boolean isTrackballSupported() {
        Resources res = appContext != null ? appContext.getResources() : Resources.getSystem();
        return res.getConfiguration().navigation == Configuration.NAVIGATION_TRACKBALL;
    }

    /** Signed in to the cloud. */
    public static boolean isLoggedIn() {
        return !LoginManager.isLoginRequired();
    }

    /** Without a signed-in account the app runs restricted (see StbPolicy). */
    public static boolean isRestrictedMode() {
        return !isLoggedIn();
    }

    /**
     * Keeps the application context and fills the display metrics from its resources when no
     * screen has set them yet.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (displayMetrics == null) {
            displayMetrics = appContext.getResources().getDisplayMetrics();
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            return appContext != null ? appContext.getResources().getDisplayMetrics()
                    : Resources.getSystem().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static void setDisplayMetrics(DisplayMetrics metrics) {
        displayMetrics = metrics;
    }

    /**
     * The app's preference store: the encrypted store when encrypted storage is on (FirstActivity
     * moves the plain preferences into it), else the default preferences.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (isEncryptedStorage()) {
            return EncryptedSharedPreferences.getInstance(context);
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The app went to the background (home key or a stop in enterprise builds). */
    public static boolean isDeferred() {
        return deferred;
    }

    /**
     * A stop that follows setPageTransfer(true) comes from opening another screen of the app, so
     * it does not mark the app as deferred; the page-transfer mark is used up by it.
     */
    public static void setDeferred(boolean value) {
        if (value && pageTransfer) {
            pageTransfer = false;
            return;
        }
        deferred = value;
    }

    /** Set right before the app opens another of its own screens. */
    public static void setPageTransfer(boolean value) {
        pageTransfer = value;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean value) {
        connected = value;
    }

    /**
     * Leaves for the flavor's login screen, clearing the task. fulongLogin: the cloud asked for
     * a new sign-in (authentication failed, session ended), so the saved password is not offered
     * again. fromMainBack: the home screen found no signed-in user, so the login screen may sign
     * in by itself; otherwise it waits for the user.
     */
    public static void launchLogin(Activity activity, boolean fulongLogin, boolean fromMainBack) {
        Intent intent = ((RemoteApp) activity.getApplication()).getFlavorConst().createLaunchIntent(activity);
        intent.putExtra("DONOT_SIGNIN", !fromMainBack);
        intent.putExtra("KEEP_PWD", !fulongLogin);
        intent.putExtra("AUTO_SIGNIN", fromMainBack);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Called when an enterprise screen comes back to the foreground: clears the deferred mark and
     * answers whether a sign-in has to happen first (the login observer then refreshes), or the
     * screen may refresh now.
     */
    public static boolean checkAutoSignIn(Activity activity) {
        deferred = false;
        return LoginManager.isLoginRequired();
    }

    /**
     * The login screen starts: a password that was held only in memory because the policy did not
     * allow saving it is saved again when the enterprise policy now allows it and the user stays
     * logged in.
     */
    public static void restoreSavedToken(Context context) {
        if (TextUtils.isEmpty(pendingPassword) || !ProductPolicyFactory.isSte()) {
            return;
        }
        AppPreferences prefs = new AppPreferences(context);
        if (((StePolicy) ProductPolicyFactory.getPolicy()).isSavePassword() && prefs.isStayLoggedIn(true)) {
            prefs.setLastEncryptedPassword(pendingPassword);
            pendingPassword = null;
        }
    }

    /** The first server error message of a cloud task result, or null when there is none. */
    @SuppressWarnings("unchecked")
    public static String getFirstError(CloudAccessTask.TaskResult result) {
        if (result == null || result.extraData == null) {
            return null;
        }
        List<String> errors = (List<String>) result.extraData.getSerializable("BUNDLE_KEY_ERRORS");
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        return errors.get(0);
    }

    /** True when the system routes HTTP through a proxy. */
    public static boolean isProxyEnabled() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                || !TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
    }

    /** The user's language as an Accept-Language value, e.g. "en-US". */
    public static String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getApiBaseUrl() {
        return API_BASE_URL;
    }

    public static String getDefaultSpid() {
        return DEFAULT_SPID;
    }

    public static String getAcknowledgementUrl() {
        return ACKNOWLEDGEMENT_URL;
    }

    /** The URL and e-mail on file are the ones this device was activated with. */
    public static boolean isPresetAccount() {
        return appContext != null && new AppPreferences(appContext).isActivatedAccount();
    }

    public static String getPlatformName(int serverType) {
        switch (serverType) {
            case ServerBean.SERVER_TYPE_IPAD:
                return "iPad";
            case ServerBean.SERVER_TYPE_IPHONE:
                return "iPhone";
            case ServerBean.SERVER_TYPE_ANDROID:
                return "Android";
            case ServerBean.SERVER_TYPE_MAC:
                return "Mac";
            case ServerBean.SERVER_TYPE_LINUX:
                return "Linux";
            case ServerBean.SERVER_TYPE_WIN:
                return "Windows";
            case ServerBean.SERVER_TYPE_IPODTOUCH:
                return "iPod touch";
            default:
                return "Unknown";
        }
    }

    /** The whiteboard comes with the same feature as the gamepad (see FeaturePanel). */
    public static boolean isWhiteboardEnabled() {
        return FeatureManager.getInstance().hasXpad();
    }

    public static int getDefaultLayoutFlagsAlt() {
        return WHITEBOARD_MIN_STREAMER_VERSION;
    }

    /** The built-in default gamepad profile for a server platform (3 = Mac). */
    public static String getProfilePath(int platform) {
        return platform == ServerBean.SERVER_TYPE_MAC ? DEFAULT_PROFILE_MAC : DEFAULT_PROFILE_WIN;
    }
}
