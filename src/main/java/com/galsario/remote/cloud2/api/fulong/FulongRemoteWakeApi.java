/*
 * Asks the server to wake one target with an authenticated PUT to remotewake/<targetId>, never
 * retried. The body of a 200 is not read, so success carries an empty Bundle. A 401, 403 or 404
 * parses error messages into the base error list, and other codes pass straight through to the
 * base closeStream.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongRemoteWakeApi extends FulongBaseApi {

    private static final String PATH_REMOTE_WAKE = "remotewake";
    private static final String PATH_FORMAT = "remotewake/%s";

    public FulongRemoteWakeApi(FulongContext context, String targetId) {
        super(context);

        apiCode = ID_REMOTE_WAKE;

        setMethod(HttpMethod.PUT);
        // The path carries the target id, while the session token uses the bare remotewake name.
        // For example, targetId abc gives remotewake/abc.
        setPathSuffix(String.format(PATH_FORMAT, targetId));
        setSessionToken(PATH_REMOTE_WAKE);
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
        switch (responseCode) {
            case 200:
                break;
            case 401:
                // Unauthorized
                errors = StXMLParser.readErrorMessages(is, getContext());
                break;
            case 403:
                // forbidden
                errors = StXMLParser.readErrorMessages(is, getContext());
                break;
            case 404:
                // not existed
                errors = StXMLParser.readErrorMessages(is, getContext());
                break;

            default:
                break;
        }

        super.closeStream(is, responseCode);
    }
}
