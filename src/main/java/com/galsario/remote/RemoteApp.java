/*
 * Application object that, when the process starts, sets up logging, crash reporting, the native
 * library context and the flavor and cloud objects, and holds them for activities. onCreate works
 * in a fixed order: StrictMode network checks outside production, then the rolling log file, then
 * Firebase, then the native context, whose result FirstActivity reads through isNativeContextSet,
 * then system info, the feature shop, cloud setup, the flavor object and native options.
 * Preferences are created lazily under a lock, and the log file path is resolved once and then
 * cached.
 */
package com.galsario.remote;

import android.app.Application;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.session.support.IdleDetector;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.SystemInfo;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteApp extends Application {

    private final static Logger logger = LoggerFactory.getLogger("ST-Main");
    /**
     * Public and static, so a change takes effect only if made before getLogFile first caches a
     * path.
     */
    public static String logFileName = "galsario.enterprise.log";
    /**
     * volatile is needed for the double-checked locking in getPreferences, so no thread sees a
     * partly built object.
     */
    private volatile AppPreferences preferences;
    private FulongContext cloudContext;

    private IFlavorConst flavorConst;
    /**
     * Not created here; it stays null until setIdleDetector is called.
     */
    private IdleDetector idleDetector;
    private boolean nativeContextSet = false;
    /**
     * Starts true and turns false only when loading OpenSLES fails in loadOpenSles.
     */
    private boolean openSlesAvailable = true;
    private File logFile;

    private void loadOpenSles() {
        try {
            System.loadLibrary("OpenSLES");
        } catch (UnsatisfiedLinkError err) {
            openSlesAvailable = false;
        }
    }

    public AppPreferences getPreferences() {
        // The outer check skips the lock once the object exists; the inner check stops two threads
        // that both saw null from each creating one. The lock is the class object.
        if (preferences == null) {
            synchronized (RemoteApp.class) {
                if (preferences == null) {
                    preferences = new AppPreferences(this);
                }
            }
        }
        return preferences;
    }

    /**
     * A file object to store log
     * <p/>
     * The file will be saved under {@link android.content.Context#getExternalFilesDir(String)}
     *
     * @return A file object to store log, or null if external memory is not available
     */
    @Nullable
    public File getLogFile() {
        // A path is cached only on success; when external storage is unavailable nothing is
        // cached, so a later call tries again.
        if (logFile == null) {
            File ext = getExternalFilesDir(null);
            if (ext == null) {
                logger.error("unable to store log file in external storage");
                return null;
            }
            // For example, with the default name the path is the external files directory, then
            // log, then galsario.enterprise.log.
            logFile = new File(ext, "log/" + logFileName);
        }
        return logFile;
    }

    private void configureLogging() {
        LoggerContext logCtx = (LoggerContext) LoggerFactory.getILoggerFactory();
        ch.qos.logback.classic.Logger rootLogger = logCtx.getLogger(Logger.ROOT_LOGGER_NAME);
        // At root level INFO, trace and debug events, such as StLogger2 levels 2 and 3, are not
        // written unless a logger is given its own lower level.
        rootLogger.setLevel(Level.INFO);
        RollingFileAppender<ILoggingEvent> rfAppender = new RollingFileAppender<>();
        rfAppender.setContext(logCtx);
        rfAppender.setAppend(true);

        File log = getLogFile();

        // With no external storage the appender gets no file, and the rolled-name pattern below
        // stays a bare relative name.
        if (log != null) {
            File parentDir = log.getParentFile();
            // A failed mkdirs is only logged; setup carries on with the same path.
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                logger.error("log directory not created");
            }
            rfAppender.setFile(log.getAbsolutePath());
        }

        TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();
        rollingPolicy.setContext(logCtx);
        // A pattern in the log directory, so rolled files are named by date and written beside
        // the log. Six days of history are kept.
        String rolledName = "galsario.enterprise.%d{yyyy-MM-dd}.log";
        // The yyyy-MM-dd part of the pattern also makes the rollover period one day.
        rollingPolicy.setFileNamePattern(log != null
                ? new File(log.getParentFile(), rolledName).getAbsolutePath() : rolledName);
        rollingPolicy.setMaxHistory(6);
        // Each logback part is given its context and started before it is attached: the policy
        // before the appender takes it, the encoder before it is set, and the appender before the
        // root logger adds it.
        rollingPolicy.setParent(rfAppender);
        rollingPolicy.start();
        rfAppender.setRollingPolicy(rollingPolicy);

        PatternLayoutEncoder ple = new PatternLayoutEncoder();

        ple.setContext(logCtx);
        // Each line holds the date, level/logger name, thread, the caller's short class name and
        // method, then the message.
        ple.setPattern("%date %level/%logger [%thread] %class{0}::%method %msg%n");
        ple.start();
        rfAppender.setEncoder(ple);

        rfAppender.start();

        rootLogger.addAppender(rfAppender);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Outside production, network calls on this (main) thread are logged by StrictMode rather
        // than stopping the app.
        if (!Common.isProduction()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
        }

        // Logging is configured first so that later setup messages, including the version line,
        // reach the file.
        configureLogging();
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        initHook();

        // The base context is passed here; the boolean result is what isNativeContextSet later
        // returns.
        nativeContextSet = JNILib.nativeSetContext(this.getBaseContext());
        loadOpenSles();

        SystemInfo.initialize(getApplicationContext());
        // The {} placeholder is replaced by the client version.
        logger.info("Version:{}", SystemInfo.getClientVersion(this));

        FeatureShop.createInstance(getApplicationContext());
        FeatureManager.getInstance().initCloudContext(getApplicationContext());
        cloudContext = new FulongContext(this);
        flavorConst = new StLoginFlavor();
        JNILib.nativeSetOption(21, 1);
        JNILib.nativeSetOption(21, SystemInfo.getBoardPlatform());
    }

    private void initHook() {
    }

    public IFlavorConst getFlavorConst() {
        return flavorConst;
    }

    public FulongContext getCloudContext() {
        return cloudContext;
    }

    public IdleDetector getIdleDetector() {
        return idleDetector;
    }

    public boolean isNativeContextSet() {
        return nativeContextSet;
    }

    public boolean isOpenSlesAvailable() {
        return openSlesAvailable;
    }

    public void setIdleDetector(IdleDetector idleDetector) {
        this.idleDetector = idleDetector;
    }
}
