/*
 * Sends an authenticated DELETE for one target under the rmsrs path, with no retry. Nothing is
 * parsed, so the response always carries an empty Bundle. On 401, 403, 404, 406 or 422 the calling
 * thread pauses for two seconds before the response is built.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;

import java.io.InputStream;

public class FulongDeleteApi extends FulongBaseApi {

    private static final String PATH_DELETE = "delete";
    private static final String PATH_FORMAT = "rmsrs/%s";

    public FulongDeleteApi(FulongContext context, String targetId) {
        super(context);

        apiCode = ID_DELETE;

        setSessionToken(PATH_DELETE);

        setMethod(HttpMethod.DELETE);
        // targetId is inserted unchanged, so an id of 42 gives the suffix rmsrs/42.
        setPathSuffix(String.format(PATH_FORMAT, targetId));

        setSecure(true);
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
        if ((422 == responseCode) || (406 == responseCode)
                || (401 == responseCode) || (403 == responseCode)
                || (404 == responseCode)) {
            try {
                // Blocks the calling thread; an interrupt ends the wait early and is ignored.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }

        super.closeStream(is, responseCode);
    }

}
