/*
 * Task that keeps the given device id and sets a FulongRemoteWakeApi built from the context and
 * that id as its request.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongRemoteWakeApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongRemoteWakeTask extends HttpCloudAccessTask {
    private String deviceId;

    public FulongRemoteWakeTask(FulongContext context, int timeout, String deviceId) {
        super(context, timeout);
        this.deviceId = deviceId;
        request = new FulongRemoteWakeApi(context, this.deviceId);
    }
}
