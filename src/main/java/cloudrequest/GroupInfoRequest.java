/*
 * Issues an unauthenticated GET for a group's XML, with the device id as a query parameter and no
 * retry on failure. On 200 the body is parsed into servers for this group id. On 401 to 404, 406
 * and 422 it is parsed into errors instead, and any other code parses nothing. The base
 * closeStream runs last in every case.
 */
package cloudrequest;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

/**
 * This request is to fetch host information given a group id.
 */
public class GroupInfoRequest extends FulongBaseApi {
    private static final String GROUP_PATH_FORMAT = "group/%s.xml";
    private static final String GROUP_PATH = "group";

    private String groupId;

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return false;
    }

    public GroupInfoRequest(FulongContext context, String groupId) {
        super(context);
        apiCode = ID_GROUP_INFO;

        // The session token is the fixed "group" value, not the per-group path.
        setSessionToken(GROUP_PATH);
        maxRetries = 1;

        this.groupId = groupId;

        setMethod(HttpMethod.GET);
        // For example, groupId "42" gives "group/42.xml". The id is not URL-encoded, and a null id
        // yields "group/null.xml".
        setPathSuffix(String.format(GROUP_PATH_FORMAT, this.groupId));

        addQueryParam("dev_uuid", context.getUniqueId());

        setSecure(true);
    }

    @Override
    public void closeStream(InputStream content, int ret) {
        switch (ret) {
        case 200:
            // success
            servers = StXMLParser.readGroupServer(content, groupId, getContext());
            break;
        case 401: case 402: case 403: case 404:
            // error
            errors = StXMLParser.readErrorMessages(content, getContext());
            break;
        // Handled exactly like the 401 to 404 case.
        case 406: case 422:
            errors = StXMLParser.readErrorMessages(content, getContext());
            break;
        default:
            break;
        }
        super.closeStream(content, ret);
    }
}
