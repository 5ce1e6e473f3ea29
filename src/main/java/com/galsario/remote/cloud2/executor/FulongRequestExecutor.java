/*
 * Prepares tracking requests for the inherited HTTP execution. It sets an Accept header, sends the
 * tracking id as Referer, and applies a 15-second (15000 ms) limit to both the socket read and the
 * connection, plus TCP no-delay and the compatibility cookie policy.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.fulong.FulongTrackingApi;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;

public class FulongRequestExecutor extends BaseHttpExecutor {
    private static final int CONNECT_TIMEOUT_MS2 = 15000;

    public FulongRequestExecutor(Context context,
                                 CloudAccessRequest request) {
        super(context, request);
    }

    @Override
    protected void applyDefaultParams(HttpUriRequest httpRequest) {
        httpRequest.setHeader("Accept", "*/*");
        // the tracking id is sent as referer
        httpRequest.setHeader("Referer", ((FulongTrackingApi) apiRequest).getTrackingId());


        httpRequest.getParams().setParameter(
                "http.socket.timeout", CONNECT_TIMEOUT_MS2);
        httpRequest.getParams().setParameter(
                "http.connection.timeout", CONNECT_TIMEOUT_MS2);
        httpRequest.getParams().setParameter(
                "http.tcp.nodelay", true);
        httpRequest.getParams().setParameter("http.protocol.cookie-policy",
                "compatibility");
    }
}
