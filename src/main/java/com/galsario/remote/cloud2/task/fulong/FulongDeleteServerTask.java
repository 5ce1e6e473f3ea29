/*
 * Task that keeps the given user id and, in the constructor, sets a FulongDeleteApi built from the
 * context and that id as the request inherited from HttpCloudAccessTask.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongDeleteApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongDeleteServerTask extends HttpCloudAccessTask {
    private String userId;

    public FulongDeleteServerTask(FulongContext context, int timeout, String id) {
        super(context, timeout);
        userId = id;
        request = new FulongDeleteApi(context, userId);
    }
}
