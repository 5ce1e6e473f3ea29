package com.galsario.remote.progress;

import android.content.Context;
import android.text.TextUtils;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.progress.STLoginState.State;
import com.galsario.remote.utils.Common;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signs the account held in FulongContext in to the Fulong cloud and keeps the resulting state.
 * <p>
 * login() runs the verify chain (task 2: verify, then features and, in STE, the policy; activation
 * when the server asks for it) and moves ST_UNKNOWN/ST_LOGOUT -> ST_DOING_LOGIN -> ST_LOGIN, or back
 * to ST_LOGOUT with the task state of the failing call as result code: 2 no account, 3 not allowed,
 * 5 proxy authentication, 6 timeout, 7 other error, 8 server error, 9 device needs activation,
 * 10-12 certificate expired / not trusted / not yet valid, 14 wrong password, 15 account disabled,
 * 16 activation accepted, 17 activated, 18 activation failed, 19 passcode required. 0 means no
 * error, 1 a successful sign-in. cancel() goes through ST_DOING_CANCEL, logout() through
 * ST_DOING_LOGOUT, both to ST_LOGOUT with 0.
 * <p>
 * Observers are called on the thread that causes the change (often a network thread). A new
 * observer is told the current state at once when it is ST_UNKNOWN (it then calls init()), when
 * no observer has heard of the last change yet, or when it shows the state (the account pages).
 */
public class LoginManager implements CloudAccessTask.CaTaskStatusListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Login");

    public static final int RESULT_NONE = 0;
    /**
     * Same value as CloudAccessTask.STATE_RUNNING: a step result in that state counts as a
     * success.
     */
    public static final int RESULT_OK = CloudAccessTask.STATE_RUNNING;

    /**
     * Volatile because the static checks below read it without the lock.
     */
    private static volatile LoginManager instance;

    private final FulongContext fulongContext;
    private final STLoginState loginState = new STLoginState(State.ST_UNKNOWN);
    private final List<LoginObserver> observers = new CopyOnWriteArrayList<>();
    private volatile CloudLoginState cloudLoginState = new CloudLoginState(RESULT_NONE, null, null);
    // False while the last change has reached no observer.
    private boolean delivered = true;
    private CloudAccessTask task;
    private CloudAccessTask.TaskResult verifyResult;
    private CloudAccessTask.TaskResult activateResult;
    // First failing call of the later steps (features, policy).
    private CloudAccessTask.TaskResult stepResult;

    private LoginManager(Context context) {
        fulongContext = FulongContext.getInstance(context);
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * True while the cloud session is not signed in.
     */
    public static boolean isLoginRequired() {
        // Read once without the lock; with no instance yet, sign-in is required.
        LoginManager manager = instance;
        return manager == null || !manager.loginState.isState(State.ST_LOGIN);
    }

    /**
     * True when the last sign-in ended with an error.
     */
    public static boolean isInErrorState() {
        LoginManager manager = instance;
        if (manager == null || !manager.loginState.isState(State.ST_LOGOUT)) {
            return false;
        }
        int code = manager.cloudLoginState.getResultCode();
        // Only a logout that carries a code other than 0 and 1 counts. cancel() and logout() leave
        // 0.
        return code != RESULT_NONE && code != RESULT_OK;
    }

    /**
     * The product lines other than STE have no server field: they use the saved server URL, as the
     * login screen's hidden URL field does in those lines, or else the default API address.
     */
    public static void applyDefaultApiAddress(FulongContext context) {
        if (!ProductPolicyFactory.isSte()) {
            String url = new AppPreferences(context.getContext()).getUrl();
            context.setApiAddress(TextUtils.isEmpty(url) ? Common.getApiBaseUrl() : url);
        }
    }

    public STLoginState getLoginState() {
        return loginState;
    }

    public void addObserver(LoginObserver observer) {
        State state;
        CloudLoginState result;
        boolean tell;
        synchronized (this) {
            // Registering twice adds the observer once, but it may be told the state again.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
            state = loginState.getState();
            result = cloudLoginState;
            // Registering marks a pending change as delivered, since this observer is told it just
            // below.
            tell = observer.showsState || state == State.ST_UNKNOWN || !delivered;
            delivered = true;
        }
        if (tell) {
            // Told outside the lock from the snapshot taken inside, so the observer may call back
            // into the manager.
            observer.onLoginStateChanged(result, state);
        }
    }

    public void removeObserver(LoginObserver observer) {
        observers.remove(observer);
    }

    /**
     * Signs in with the user name, password and API address set in FulongContext. Ignored while
     * signed in or busy.
     */
    public void login() {
        CloudAccessTask newTask;
        synchronized (this) {
            State state = loginState.getState();
            // A second login() while signing in or signed in never starts a second task.
            if (state != State.ST_LOGOUT && state != State.ST_UNKNOWN) {
                LOG.debug("login ignored in {}", state);
                return;
            }
            // Applied before the task is created, so the verify chain uses this address.
            applyDefaultApiAddress(fulongContext);
            // Results of an earlier sign-in are cleared so they cannot decide this one.
            verifyResult = null;
            activateResult = null;
            stepResult = null;
            newTask = fulongContext.createTask(CloudTaskFactory.TASK_STATUS);
            newTask.setStatusListener(this);
            task = newTask;
        }
        // Moved before start(). Otherwise a fast task's final ST_LOGIN/ST_LOGOUT could be
        // overwritten by ST_DOING_LOGIN.
        moveTo(State.ST_DOING_LOGIN, new CloudLoginState(RESULT_NONE, null, null));
        newTask.start();
    }

    /**
     * Stops a running sign-in.
     */
    public void cancel() {
        CloudAccessTask running;
        synchronized (this) {
            if (!loginState.isState(State.ST_DOING_LOGIN)) {
                return;
            }
            // Clearing task under the lock makes onResult/onFinished ignore whatever the aborted
            // task still sends.
            running = task;
            task = null;
        }
        // Observers see ST_DOING_CANCEL and then ST_LOGOUT with 0, never an error from the aborted
        // task.
        moveTo(State.ST_DOING_CANCEL, new CloudLoginState(RESULT_NONE, null, null));
        abort(running);
        moveTo(State.ST_LOGOUT, new CloudLoginState(RESULT_NONE, null, null));
    }

    /**
     * Leaves the signed-in state (the cloud keeps no session to close).
     */
    public void logout() {
        CloudAccessTask running;
        synchronized (this) {
            State state = loginState.getState();
            // Every other state, including ST_DOING_LOGIN, leaves through ST_DOING_LOGOUT, and a
            // running sign-in is aborted as well.
            if (state == State.ST_LOGOUT || state == State.ST_UNKNOWN || state == State.ST_DOING_LOGOUT) {
                return;
            }
            running = task;
            task = null;
        }
        moveTo(State.ST_DOING_LOGOUT, new CloudLoginState(RESULT_NONE, null, null));
        abort(running);
        moveTo(State.ST_LOGOUT, new CloudLoginState(RESULT_NONE, null, null));
    }

    /**
     * Cancels a running sign-in, or signs out.
     */
    public void stop() {
        if (loginState.isState(State.ST_DOING_LOGIN)) {
            cancel();
        } else {
            logout();
        }
    }

    /**
     * Signs in again with the credentials already in FulongContext.
     */
    public void reconnect() {
        // stop() runs first so that login() finds a state it accepts instead of ignoring the call.
        stop();
        login();
    }

    /**
     * Settles ST_UNKNOWN to ST_LOGOUT with no error.
     */
    public void init() {
        synchronized (this) {
            if (!loginState.isState(State.ST_UNKNOWN)) {
                return;
            }
        }
        moveTo(State.ST_LOGOUT, new CloudLoginState(RESULT_NONE, null, null));
    }

    /**
     * Tells the observers the current state again (after settling ST_UNKNOWN).
     */
    public void refresh() {
        // ST_UNKNOWN is settled rather than repeated; init() tells the observers itself.
        if (loginState.isState(State.ST_UNKNOWN)) {
            init();
            return;
        }
        State state;
        CloudLoginState result;
        synchronized (this) {
            state = loginState.getState();
            result = cloudLoginState;
        }
        notifyObservers(state, result);
    }

    /**
     * Drops a running sign-in and the last result and goes back to ST_UNKNOWN, silently: the next
     * observer starts from there.
     */
    public void clear() {
        CloudAccessTask running;
        synchronized (this) {
            running = task;
            task = null;
            // Nobody is notified. With delivered true, the next observer is told only because the
            // state is ST_UNKNOWN.
            loginState.setState(State.ST_UNKNOWN);
            cloudLoginState = new CloudLoginState(RESULT_NONE, null, null);
            delivered = true;
        }
        abort(running);
    }

    /**
     * Clears this manager and lets the next getInstance build a new one.
     */
    public void clearInstance() {
        clear();
        // Observers are dropped so the discarded instance calls nobody.
        observers.clear();
        synchronized (LoginManager.class) {
            // Only this instance is unset; a newer one made by getInstance stays.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onResult(CloudAccessTask source, CloudAccessTask.TaskResult result) {
        LOG.debug("{}", result);
        synchronized (this) {
            if (source != task || result == null) {
                return;
            }
            // Verify and activation are kept apart. Of the other steps, only the first failure is
            // kept; later failures and successes are ignored.
            if (result.apiId == FulongBaseApi.ID_VERIFY) {
                verifyResult = result;
            } else if (result.apiId == FulongBaseApi.ID_ACTIVATE) {
                activateResult = result;
            } else if (result.taskState != RESULT_OK && stepResult == null) {
                stepResult = result;
            }
        }
    }

    @Override
    public void onFinished(CloudAccessTask source) {
        State state;
        CloudLoginState result;
        synchronized (this) {
            if (source != task) {
                return;
            }
            task = null;
            // Success needs a verify in RESULT_OK and no failed later step; an activation result
            // then does not matter.
            if (verifyResult != null && verifyResult.taskState == RESULT_OK && stepResult == null) {
                state = State.ST_LOGIN;
                result = new CloudLoginState(RESULT_OK, null, null);
            } else {
                // A failing later step decides first; the activation the server asked for decides over
                // the verify that asked for it.
                CloudAccessTask.TaskResult failed = stepResult != null ? stepResult
                        : activateResult != null ? activateResult : verifyResult;
                state = State.ST_LOGOUT;
                if (failed == null) {
                    // The chain finished without any recorded result; this is reported as
                    // STATE_ERROR.
                    result = new CloudLoginState(CloudAccessTask.STATE_ERROR, null, null);
                } else {
                    result = new CloudLoginState(failed.taskState, Common.getFirstError(failed),
                            source.getCertificates());
                }
            }
            // The state is stored under the lock, and the observers are told outside it.
            setState(state, result);
        }
        notifyObservers(state, result);
    }

    private void abort(CloudAccessTask running) {
        if (running != null) {
            running.setStatusListener(null);
            running.cancel();
        }
    }

    private synchronized void setState(State state, CloudLoginState result) {
        loginState.setState(state);
        cloudLoginState = result;
        // With no observer registered, the change waits for the next addObserver to deliver it.
        delivered = !observers.isEmpty();
    }

    private void moveTo(State state, CloudLoginState result) {
        setState(state, result);
        notifyObservers(state, result);
    }

    private void notifyObservers(State state, CloudLoginState result) {
        LOG.debug("state:{} result:{}", state, result.getResultCode());
        // Observers may add or remove themselves during the loop; the copy-on-write list lets the
        // loop see the list as it was.
        for (LoginObserver observer : observers) {
            observer.onLoginStateChanged(result, state);
        }
    }

    /**
     * Receives the state changes; may be called off the main thread.
     */
    public abstract static class LoginObserver {
        private final boolean showsState;

        /** A screen that acts on each change once (the login screens, the computer list). */
        protected LoginObserver() {
            this(false);
        }

        /** showsState: a page that shows the state, and is told it whenever it registers. */
        protected LoginObserver(boolean showsState) {
            this.showsState = showsState;
        }

        protected abstract void onLoginStateChanged(CloudLoginState state, State loginState);
    }

    /**
     * Outcome of the last sign-in step: result code (see LoginManager), the server's first error
     * text and, for certificate errors, the server's certificates.
     */
    public static class CloudLoginState {
        private final int resultCode;
        private final String errorMessage;
        private final X509Certificate[] certificates;

        CloudLoginState(int resultCode, String errorMessage, X509Certificate[] certificates) {
            this.resultCode = resultCode;
            this.errorMessage = errorMessage;
            // The array is kept as given, not copied.
            this.certificates = certificates;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public X509Certificate[] getCertificates() {
            return certificates;
        }
    }
}
