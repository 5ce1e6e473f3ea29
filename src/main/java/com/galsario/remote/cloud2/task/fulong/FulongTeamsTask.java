/*
 * Task whose request is a FulongTeamsApi built from the context.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongTeamsApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongTeamsTask extends HttpCloudAccessTask {
    public FulongTeamsTask(FulongContext context, int timeout) {
        super(context, timeout);
        request = new FulongTeamsApi(context);
    }
}
