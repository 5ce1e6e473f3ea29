/*
 * Fetches the server list with FulongServersApi. When that call answers with state 500,
 * clearRequest sets a FulongBeStatusApi as the follow-up request. Any other response, or a null
 * one, leaves request as the base class's clearRequest left it.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessAPI;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.cloud2.api.fulong.FulongBeStatusApi;
import com.galsario.remote.cloud2.api.fulong.FulongServersApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongServersTask extends HttpCloudAccessTask {
    public FulongServersTask(FulongContext context, int timeout) {
        super(context, timeout);
        request = new FulongServersApi(context);
    }

    @Override
    public void clearRequest(CloudAccessAPI.CaApiResponse resp) {
        super.clearRequest(resp);
        if (resp == null) {
            return;
        }

        if ((FulongBaseApi.ID_SERVERS == resp.apiCode)
                && (500 == resp.apiState)) {
            request = new FulongBeStatusApi(getContext());
        }
    }
}
