/*
 * Fetches relay information for the given source through FulongRelaySrcApi; getRelays reads the
 * result back from that same request object.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud.xml.FulongRelays;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongRelaySrcApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongGetRelaysTask extends HttpCloudAccessTask {
    public FulongGetRelaysTask(FulongContext context, int timeout, String src) {
        super(context, timeout);
        request = new FulongRelaySrcApi(context, src);
    }

    public FulongRelays getRelays() {
        // Returns null when request is null. The cast assumes request is still the
        // FulongRelaySrcApi set in the constructor.
        return (request != null) ? ((FulongRelaySrcApi)request).getRelays() : null;
    }

}
