/*
 * Sends a tracking report for the given tracking id through FulongTrackingApi, which, unlike the
 * other Fulong requests in this package, is built without the context.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongTrackingApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class StatsReportTask extends HttpCloudAccessTask {

    public StatsReportTask(FulongContext context, int timeout, String trackingId) {
        super(context, timeout);
        request = new FulongTrackingApi(trackingId);
    }

}
