package com.galsario.remote.progress;

import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a Fulong account (task 1, POST user) and reports the outcome to one listener as a
 * ProgressStateBean: ProgressState.STATE_DONE, or STATE_FAILED with the task state as Error (5
 * proxy authentication, 6 timeout, 8 server error ...). The server's error texts stay available
 * through getErrors().
 */
public class CloudLoginProgress implements CloudAccessTask.CaTaskStatusListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Login");

    private static CloudLoginProgress instance;

    private final FulongContext fulongContext;
    private volatile ProgressState.OnStateChangedListener listener;
    private CloudAccessTask task;
    private int sessionId;
    private List<String> errors;

    private CloudLoginProgress(Context context) {
        fulongContext = FulongContext.getInstance(context);
    }

    /**
     * The first caller's context builds the single instance; contexts passed later are ignored.
     */
    public static synchronized CloudLoginProgress getInstance(Context context) {
        if (instance == null) {
            instance = new CloudLoginProgress(context);
        }
        return instance;
    }

    public void setListener(ProgressState.OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Signs up the "Email" and "Password" of data; the reports carry sessionId.
     */
    public void signUp(int sessionId, Bundle data) {
        // Runs first so that a previous sign-up can no longer report under the new sessionId.
        stop();
        String email = data.getString("Email");
        String password = data.getString("Password");
        CloudAccessTask newTask;
        // Session, errors and task change together under the lock, so onResult never pairs a
        // result with another session's id.
        synchronized (this) {
            this.sessionId = sessionId;
            errors = null;
            LoginManager.applyDefaultApiAddress(fulongContext);
            // The screen has checked the confirmation already.
            newTask = fulongContext.createTask(CloudTaskFactory.TASK_SIGN_UP, email, password, password);
            newTask.setStatusListener(this);
            task = newTask;
        }
        // Started after the lock is released, so a callback on another thread is not held up by
        // start().
        newTask.start();
    }

    /**
     * Drops the running request; nothing more is reported for it.
     */
    public void stop() {
        CloudAccessTask running;
        synchronized (this) {
            running = task;
            task = null;
        }
        if (running != null) {
            // The listener is removed before cancel(), so a late result of the dropped task is not
            // delivered.
            running.setStatusListener(null);
            running.cancel();
        }
    }

    /**
     * The server's error texts of the last failure, or null.
     */
    public synchronized List<String> getErrors() {
        return errors;
    }

    @Override
    public void onResult(CloudAccessTask source, CloudAccessTask.TaskResult result) {
        LOG.debug("{}", result);
        ProgressStateBean state;
        synchronized (this) {
            // Results of a stopped or replaced task are dropped. A null result reports nothing.
            if (source != task || result == null) {
                return;
            }
            if (result.taskState == LoginManager.RESULT_OK) {
                state = new ProgressStateBean(sessionId, ProgressState.STATE_DONE, 0);
            } else {
                // Only failures set errors; signUp already reset them to null, so a success leaves
                // null.
                errors = readErrors(result);
                state = new ProgressStateBean(sessionId, ProgressState.STATE_FAILED, result.taskState);
            }
        }
        // The listener is read once and called outside the lock, so it may be swapped or cleared
        // meanwhile.
        ProgressState.OnStateChangedListener current = listener;
        if (current != null) {
            current.onStateChanged(state);
        }
    }

    /**
     * The server's error texts of a result, or null when it sent none.
     */
    @SuppressWarnings("unchecked")
    private static List<String> readErrors(CloudAccessTask.TaskResult result) {
        Bundle extra = result.extraData;
        if (extra == null) {
            return null;
        }
        List<String> errors = (List<String>) extra.getSerializable(FulongBaseApi.KEY_ERRORS);
        // An empty list is reported as null, like a missing one.
        return (errors == null || errors.isEmpty()) ? null : errors;
    }

    @Override
    public synchronized void onFinished(CloudAccessTask source) {
        // Only the current task is forgotten; a replaced task finishing late leaves the new one in
        // place.
        if (source == task) {
            task = null;
        }
    }
}
