/*
 * Fetches the user's teams with an authenticated GET and no retry. On a 200 the body is parsed
 * into FulongTeams and stored in the base field, which the Bundle gets unless an earlier-priority
 * field is also set.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongTeamsApi extends FulongBaseApi {

    private static final String PATH_TEAMS = "teams";

    public FulongTeamsApi(FulongContext context) {
        super(context);

        apiCode = ID_TEAMS;

        setMethod(HttpMethod.GET);

        setPathSuffix(PATH_TEAMS);
        setSessionToken(PATH_TEAMS);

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
        if (200 == responseCode) {
            teams = StXMLParser.readTeams(is);
        }

        super.closeStream(is, responseCode);
    }
}
