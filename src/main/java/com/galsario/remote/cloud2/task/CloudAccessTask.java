/*
 * Base for cloud tasks: it keeps the task id, the latest TaskResult, the server certificates seen
 * and one status listener. start() just calls the subclass's doRun(). Subclasses store a result
 * and call notifyResult(), possibly several times, then call notifyFinished() when done. The
 * STATE_ constants are the values of TaskResult.taskState, which the subclass's mapStatusCode()
 * produces from an api state.
 */
package com.galsario.remote.cloud2.task;

import android.os.Bundle;

import com.galsario.remote.cloud2.api.CloudAccessAPI;

import java.security.cert.X509Certificate;

public abstract class CloudAccessTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_PROXY_AUTH_REQUIRED = 5;
    public static final int STATE_TIMEOUT = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_SERVER_ERROR = 8;
    public static final int STATE_ACCESS_LOCKED = 9;
    /**
     * The three certificate states correspond to api states -100, -99 and -98 in
     * HttpCloudAccessTask.mapStatusCode.
     */
    public static final int STATE_CERT_EXPIRED = 10;
    public static final int STATE_CERT_UNTRUSTED = 11;
    public static final int STATE_CERT_NOT_YET_VALID = 12;
    public static final int STATE_OTHER = 13;

    protected int taskId;
    protected TaskResult result;
    protected X509Certificate[] certificates;
    /**
     * Only one listener is held. setStatusListener replaces any earlier one, and while it is null,
     * notifications are silently dropped.
     */
    protected CaTaskStatusListener statusListener;

    protected CloudAccessTask(int taskId) {
        super();
        this.taskId = taskId;
        this.result = null;
        this.statusListener = null;
    }

    protected final void notifyFinished() {
        // Reading the field once into a local keeps the null check and the call on the same
        // listener, even if the field is replaced in between.
        CaTaskStatusListener listener = this.statusListener;
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    protected final void notifyResult() {
        CaTaskStatusListener listener = this.statusListener;
        if (listener != null) {
            listener.onResult(this, this.result);
        }
    }

    public abstract void doRun();

    public final void start() {
        doRun();
    }

    public X509Certificate[] getCertificates() {
        return certificates;
    }

    public TaskResult getResult() {
        return this.result;
    }

    /**
     * Converts a response code from the api into one of the STATE_ constants used as
     * TaskResult.taskState.
     */
    protected abstract int mapStatusCode(int apiCode, int responseCode);

    public void setStatusListener(CaTaskStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public abstract void cancel();

    public interface CaTaskStatusListener {
        void onResult(CloudAccessTask task, TaskResult newResult);

        void onFinished(CloudAccessTask task);
    }

    /**
     * Holds the api code, api state and extra Bundle taken from one response, together with the
     * task id and its mapped state; the fields are public and writable.
     */
    public static class TaskResult {
        public int taskId;
        public int taskState;
        public int apiId;
        public int apiState;
        public Bundle extraData;

        /**
         * caResponse must be non-null because its fields are read directly.
         */
        public TaskResult(int taskId, CloudAccessAPI.CaApiResponse caResponse, int taskState) {
            this.taskId = taskId;
            this.taskState = taskState;
            this.apiId = caResponse.apiCode;
            this.apiState = caResponse.apiState;
            this.extraData = caResponse.extraData;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            // Output starts with the identity hash in hex and then lists every field, for example
            // <1b6d3586 taskId:3 taskState:1 apiId:... apiState:... extraData:...>.
            sb.append("<").append(Integer.toHexString(hashCode()))
                    .append(" taskId:" + taskId)
                    .append(" taskState:" + taskState)
                    .append(" apiId:" + apiId)
                    .append(" apiState:" + apiState)
                    .append(" extraData:" + extraData)
                    .append(">");
            return sb.toString();
        }
    }
}
