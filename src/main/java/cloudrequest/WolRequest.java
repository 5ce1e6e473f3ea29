/*
 * Sends an unauthenticated, non-retried GET to a wake-on-LAN path built from the encoded MAC
 * address. The device id is written into the path suffix's query string rather than added with
 * addQueryParam. On 401 to 404, 406 and 422 the response body is parsed into errors; 200 and any
 * other code parse nothing. The base closeStream always runs last.
 */
package cloudrequest;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * This request is to send WOL command given mac address
 */
public class WolRequest extends FulongBaseApi {
    private static final String WOL_PATH_FORMAT = "wol/%s.xml?dev_uuid=%s";
    private static final String WOL_PATH = "wol";
   
    private String encodedMac = null;

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return false;
    }

    public WolRequest(FulongContext context, String mac) {
        super(context);
        apiCode = ID_WAKE_ON_LAN;

        try {
            // For example, "00:11:22:33:44:55" becomes "00%3A11%3A22%3A33%3A44%3A55". If encoding
            // throws, including for a null mac, encodedMac stays null and the path gets "null".
            encodedMac = URLEncoder.encode(mac, "UTF-8");
        } catch (Exception e) {
            CloudAccessRequest.LOG.error("FulongWoLSTE::constructor encode failed", e);
        }

        setMethod(HttpMethod.GET);
        // Only the MAC is URL-encoded; the unique id is inserted into the query string as it is.
        setPathSuffix(String.format(Locale.US, WOL_PATH_FORMAT, encodedMac, context.getUniqueId()));
        setSessionToken(WOL_PATH);
    
        setSecure(true);
    }

    @Override
    public void closeStream(InputStream content, int ret) {
        switch (ret) {
        case 401: case 402: case 403: case 404:
            // error
            errors = StXMLParser.readErrorMessages(content, getContext());
            break;
        case 406: case 422:
            errors = StXMLParser.readErrorMessages(content, getContext());
            break;
        default:
            break;
        }
        super.closeStream(content, ret);
    }
}
