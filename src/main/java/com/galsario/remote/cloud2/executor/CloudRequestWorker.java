/*
 * Drives one request to completion on whatever thread runs it, choosing an executor by the
 * request's type. run() resets the retry count, then repeats execute() with a getTimeoutMs() sleep
 * between attempts. It stops when execute() returns false, when the request is cancelled, or when
 * it throws; cancellation and throws mark the request failed. After the loop the executor is
 * closed and the listener notified, whichever way the loop ended.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.cloud2.api.fulong.FulongTrackingApi;

public class CloudRequestWorker implements Runnable {
    private final BaseHttpExecutor executor;
    private final CloudAccessRequest request;

    public CloudRequestWorker(Context context, CloudAccessRequest request) {
        this.request = request;
        this.executor = createExecutor(context, request);
    }

    public BaseHttpExecutor createExecutor(Context context, CloudAccessRequest request) {
        // FulongBaseApi is tested first, so a request matching both types gets an
        // ApiRequestExecutor. Anything else falls back to the plain BaseHttpExecutor.
        if (request instanceof FulongBaseApi) {
            return new ApiRequestExecutor(context, request);
        } else if (request instanceof FulongTrackingApi) {
            return new FulongRequestExecutor(context, request);
        } else {
            return new BaseHttpExecutor(context, request);
        }
    }

    @Override
    public void run() {
        request.resetRetries();
        while (true) {
            if (request.isCancelled()) {
                request.markFailed();
                break;
            }
            try {
                if (!executor.execute()) {
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                request.markFailed();
                break;
            }
            //if request is not done, then retry after the wait time
            try {
                Thread.sleep(request.getTimeoutMs());
            } catch (Exception e) {
                // interruption only shortens the wait before the next retry
            }
        }
        executor.close();
        request.notifyListener();
    }
}
