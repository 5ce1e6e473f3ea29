/*
 * Task whose single request is a FulongFeaturesApi built from the context and set as the inherited
 * request in the constructor.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongFeaturesApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongFeaturesTask extends HttpCloudAccessTask {
    public FulongFeaturesTask(FulongContext context, int timeout) {
        super(context, timeout);
        request = new FulongFeaturesApi(context);
    }
}
