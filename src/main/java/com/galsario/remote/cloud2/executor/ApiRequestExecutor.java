/*
 * Runs a cloud API request through the inherited HTTP execution, first setting fixed headers and
 * HttpClient parameters on each outgoing request in applyDefaultParams. execute() wraps the
 * inherited execute(): when the product policy is not Ste and the request requires auth, it
 * records a start time before the call. Afterwards it reports that time, the response's api state
 * and the api code to the shared StatsReporter.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.StatsReporter;
import com.galsario.remote.cloud2.api.CloudAccessAPI;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.Common;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;

import java.util.Date;

public class ApiRequestExecutor extends BaseHttpExecutor {
    /**
     * 180000 ms is a 3-minute socket read timeout; the connect timeout below is 15000 ms, or 15
     * seconds.
     */
    private static final int SOCKET_TIMEOUT_MS2 = 180000;
    private static final int CONNECT_TIMEOUT_MS3 = 15000;

    public ApiRequestExecutor(Context context, CloudAccessRequest request) {
        super(context, request);
        usageRecorder = StatsReporter.getInstance(context);
    }

    private final StatsReporter usageRecorder;
    @Override
    public boolean execute() {
        // The cast needs apiRequest to be a FulongBaseApi. It is evaluated only when the policy is
        // not Ste, and CloudRequestWorker creates this executor only for FulongBaseApi requests.
        boolean record = !ProductPolicy.ProductPolicyFactory.isSte() && (((FulongBaseApi) apiRequest).requiresAuth());
        Date start = null;
        if (record) {
            start = usageRecorder.getCurrentTime();
        }

        // The returned flag is passed back unchanged. CloudRequestWorker retries while it is true,
        // so each attempt produces its own stats report.
        boolean doContinue = super.execute();
        if (record) {
            CloudAccessAPI.CaApiResponse caResponse = apiRequest.getResponse();
            // a missing response is reported as a request timeout
            int responseCode = (caResponse == null) ? 408 : caResponse.apiState;
            usageRecorder.reportStats(start, responseCode, apiRequest.getApiCode());
        }
        return doContinue;
    }

    @Override
    protected void applyDefaultParams(HttpUriRequest httpRequest) {
        httpRequest.setHeader("Accept", "*/*");
        httpRequest.setHeader("User-Agent", apiRequest.getApiName());

        if (apiRequest.isSecure()) {
            httpRequest.setHeader("Authorization", "Basic " + apiRequest.getApiPath());
        }
        httpRequest.setHeader("Accept-Language", Common.getAcceptLanguage());


        httpRequest.getParams().setParameter(
                "http.socket.timeout", SOCKET_TIMEOUT_MS2);
        httpRequest.getParams().setParameter(
                "http.connection.timeout", CONNECT_TIMEOUT_MS3);
        httpRequest.getParams().setParameter(
                "http.tcp.nodelay", true);
        httpRequest.getParams().setParameter("http.protocol.cookie-policy",
                "compatibility");
    }
}
