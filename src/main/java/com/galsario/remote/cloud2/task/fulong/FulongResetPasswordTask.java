/*
 * Task that keeps the given token and sets a FulongResetApi built from the context and that token
 * as its request.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongResetApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongResetPasswordTask extends HttpCloudAccessTask {
    private String token;

    public FulongResetPasswordTask(FulongContext context, int timeout, String token) {
        super(context, timeout);
        this.token = token;
        request = new FulongResetApi(context, this.token);
    }
}
