package com.galsario.remote;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.executor.ExecutorPool;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.progress.SessionConnContext;
import com.galsario.remote.security.EncryptedSharedPreferences;
import com.galsario.remote.security.ValueCipher;
import com.galsario.remote.serverlist.ServerProbe;
import com.galsario.remote.tracking.ste.TrackingAgent;
import com.galsario.remote.utils.ThreadHelper;
import com.galsario.standin.Engine;
import com.galsario.standin.RemoteComputers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test on the app as a fresh process has it, with the engine stand-in's remote side fresh too: the
 * screens a test starts here are destroyed after it, and the app's singletons it leaves are dropped,
 * so no test sees another's (all test classes may share one JVM).
 */
public final class FreshApp extends ExternalResource {

    /**
     * Kept in start order, so after can close them in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen as the system does (created, started, resumed). */
    public <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // Registered before setup, so a screen whose setup throws is still closed after the test.
        screens.add(controller);
        return controller.setup();
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    public <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    @Override
    protected void before() {
        // Every test starts with a fresh engine and no remote computers, and sets its own list.
        Engine.reset();
        RemoteComputers.set(Collections.emptyList());
    }

    @Override
    protected void after() {
        if (Engine.isSessionRunning()) {
            // The remote ends the session the test left, so the session screen's reader threads end with it.
            Engine.dropSession(-2);
            // Gives the session's threads time to see the session end before the screens close.
            Wait.idle(100);
        }
        // The last screen started is closed first, as the top of a back stack would finish first.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        // Reset again once the screens are closed, so nothing recorded while they closed carries
        // into the next test.
        Engine.reset();
        // Must come before reset. A thread still running would call into the singletons after they
        // are dropped.
        settle();
        reset();
    }

    /**
     * Waits until the background work the test started has ended: the cloud requests on the cloud pool,
     * and the app's own threads (the computer list's probes and readers, the session's threads), which
     * would otherwise call into the singletons dropped next, or into the next test's.
     */
    private static void settle() {
        ThreadPoolExecutor cloud = (ThreadPoolExecutor) ExecutorPool.getExecutor();
        // After 15 seconds the test fails, naming the pool and the live threads, rather than
        // hanging the run.
        long end = System.currentTimeMillis() + 15000;
        // A task still queued counts as well as an active one; either could start work after the
        // reset.
        while (cloud.getActiveCount() > 0 || !cloud.getQueue().isEmpty() || !appThreads().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background work outlives the test: " + cloud + " " + appThreads());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed with the wait
                // unfinished.
                throw new AssertionError(e);
            }
        }
    }

    private static List<Thread> appThreads() {
        List<Thread> running = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only the app's own ThreadHelper threads are waited for. The runner's and the JVM's
            // threads never end.
            if (thread instanceof ThreadHelper && thread.isAlive()) {
                running.add(thread);
            }
        }
        return running;
    }

    /** Drops what the app keeps in statics, through its own members where it has them. */
    private static void reset() {
        Application app = RuntimeEnvironment.getApplication();
        // The next test's session would otherwise notify observers left by this test's screens.
        SessionConnContext.getInstance().deleteObservers();
        LoginManager.getInstance(app).clearInstance();
        FulongContext.getInstance(app).release();
        // The session state is reset after the product type is cleared, on whatever policy
        // getPolicy then returns.
        ProductPolicyFactory.setProductType(null);
        ((StePolicy) ProductPolicyFactory.getPolicy()).resetSessionState(false);
        FeatureManager.getInstance().clearFeatures();
        // The app has no way to drop these: the computer list (it keeps the cloud context it took), the
        // encrypted preferences and their key (they keep the first storage), the tracking log (its file),
        // and FileProvider's paths (it keeps the first app's directories).
        try {
            clear(ServerProbe.class, "instance");
            clear(EncryptedSharedPreferences.class, "instance");
            clear(ValueCipher.class, "instance");
            clear(TrackingAgent.class, "instance");
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test rather than leaving state behind.
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        // The fields are static, so the receiver is null.
        field(owner, name).set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        // Needed for fields not visible from this package.
        field.setAccessible(true);
        return field;
    }
}
