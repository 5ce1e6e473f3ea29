/*
 * Builds a tracking GET against a separate fixed host, extending CloudAccessRequest directly, so
 * it has no Fulong context, api code or result Bundle. The tracking id is only stored and returned
 * by getTrackingId; it is not added to the request here.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.HttpMethod;

import java.net.URI;
import java.net.URISyntaxException;

public class FulongTrackingApi extends CloudAccessRequest {

    private static final String BASE_URL = "http://dc.example/api/";
    private static final String SERVICE_NAME = "fulong";
    private static final String PATH_TRACKING = "tracking";

    private String trackingId;

    public FulongTrackingApi(String trackingId) {
        try {
            uri = new URI(BASE_URL);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }

        // building the url
        setPathSuffix(SERVICE_NAME);
        setSessionToken(PATH_TRACKING);
        this.trackingId = trackingId;

        setMethod(HttpMethod.GET);
    }

    @Override
    protected boolean shouldRetry(int responseCode) {
        return false;
    }

    public String getTrackingId() {
        return this.trackingId;
    }
}
