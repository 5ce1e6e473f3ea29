/*
 * Fetches a localized status XML from a fixed host, replacing the Fulong base URI, with no
 * authentication and no retry. A 200 response goes to the parser's system-crisis reader, and any
 * other code removes the stored cloud user before the base class builds the response.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud.portal.CloudUserHolder;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class FulongBeStatusApi extends FulongBaseApi {
    private static final String BE_STATUS_URL = "http://be-status.example/";
    private static final String BE_STATUS_PATH_FORMAT = "be-status/%s/%s/be-status.xml";
    private static final String CDN_PATH = "CDN";

    public FulongBeStatusApi(FulongContext context) {
        super(context);

        apiCode = ID_BE_STATUS;

        String brand = FulongContext.ProductCode.galsario2.name();
        // Takes the default locale and turns underscores into hyphens, so en_US becomes en-US. The
        // result is the first path segment and the product-code enum name is the second.
        String locale = Locale.getDefault().toString().replace('_', '-');

        try {
            // Overrides the URI set by the base constructor, so BASE_PATH plays no part in this
            // request.
            URI uri = new URI(BE_STATUS_URL);
            setUri(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        String pathString = String.format(BE_STATUS_PATH_FORMAT, locale, brand);
        setPathSuffix(pathString);
        setSessionToken(CDN_PATH);

        setMethod(HttpMethod.GET);

        setSecure(true);
    }

    @Override
    public void closeStream(InputStream is, int responseCode) {
        if (200 == responseCode) {
            StXMLParser.readSystemCrisis(is);
        } else {
            CloudUserHolder.removeUser();
        }

        super.closeStream(is, responseCode);
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return false;
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }

}
