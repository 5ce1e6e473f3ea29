/*
 * Fetches relay sources for one id with an authenticated GET and no retry. A 200 body is parsed
 * into FulongRelays and kept in this object rather than in a base field. The relays therefore
 * never reach the response Bundle, and callers must read them through getRelays after the stream
 * is closed.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud.xml.FulongRelays;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongRelaySrcApi extends FulongBaseApi {

    private static final String PATH_RELAY_SOURCE = "relaysrc";

    private String id;

    private FulongRelays relays;

    public FulongRelaySrcApi(FulongContext api, String id) {
        super(api);

        apiCode = ID_RELAY_SOURCE;
        this.id = id;

        setMethod(HttpMethod.GET);

        setPathSuffix(PATH_RELAY_SOURCE);
        setSessionToken(PATH_RELAY_SOURCE);

        addQueryParam("id", this.id);

        // dev_uuid is added only under the Ste product policy.
        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            addQueryParam("dev_uuid", api.getUniqueId());
        }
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
            relays = StXMLParser.readRelays(is);
        }

        super.closeStream(is, responseCode);
    }

    /**
     * Stays null until a 200 response has been parsed, and is also null if the parser returns
     * null.
     */
    public FulongRelays getRelays() {
        return relays;
    }
}
