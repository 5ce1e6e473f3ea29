/*
 * Sends a reset request for the given email as a GET query parameter over a non-secure connection,
 * without retry. No body is parsed. On a 404 or 422 the calling thread waits two seconds before
 * the base class builds an empty-Bundle response.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;

import java.io.InputStream;

public class FulongResetApi extends FulongBaseApi {

    private static final String PATH_RESET = "reset";

    public FulongResetApi(FulongContext context, String id) {
        super(context);

        apiCode = ID_RESET;

        setMethod(HttpMethod.GET);

        setPathSuffix(PATH_RESET);
        setSessionToken(PATH_RESET);

        addQueryParam("email", id);

        // Unlike most sibling requests, which pass true here, this one is sent non-secure.
        setSecure(false);
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return false;
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    @Override
    public void closeStream(InputStream is, int responseCode) {
        if ((422 == responseCode) ||
                (404 == responseCode)) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }

        super.closeStream(is, responseCode);
    }

}
