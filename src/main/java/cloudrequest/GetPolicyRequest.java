/*
 * Sends an unauthenticated GET for the device policy, passing the unique id as both the uuid and
 * dev_uuid query parameters. On a 200 response the body is parsed into the policy field. When the
 * product is STE and parsing produced a policy, it is applied to the shared StePolicy and the
 * resulting values are logged. The base closeStream runs after that for every code.
 */
package cloudrequest;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class GetPolicyRequest extends FulongBaseApi {
	private static final String      ENDPOINT = "getpolicy";

	public GetPolicyRequest(FulongContext ctx) {
		super(ctx);
		apiCode = ID_POLICY;
		maxRetries = 2;

		setMethod(HttpMethod.GET);
		setPathSuffix(ENDPOINT);

		setSessionToken(ENDPOINT);

        addQueryParam("uuid", ctx.getUniqueId());
        addQueryParam("dev_uuid", ctx.getUniqueId());

		setSecure(true);
	}

	@Override
	public boolean requiresAuth() {
		return false;
	}

	@Override
	public boolean shouldRetry(int responseCode) {
		// Codes 200, 401, 403 and 404 are final and every other code asks for a retry; for
		// example, 500 returns true and 404 returns false.
		switch (responseCode) {
		case 200:
		case 401:
		case 403:
        case 404:
			return false;
		default:
			return true;
		}
	}

	@Override
	public void closeStream(InputStream content, int ret) {
		CloudAccessRequest.LOG.trace("FulongGetPolicy::handleResponse() -- retCode=" + ret);

		if (200 == ret) {
			// A null result from parsing skips the STE step below.
			policy = StXMLParser.readPolicy(content);

			// STE specific code
			if (ProductPolicy.ProductPolicyFactory.isSte() && policy != null) {
				// The cast relies on the factory returning a StePolicy whenever isSte() is true,
				// otherwise it throws ClassCastException.
				StePolicy stePolicy = (StePolicy) ProductPolicy.ProductPolicyFactory.getPolicy();
				stePolicy.applyPolicy(policy);
				
				CloudAccessRequest.LOG.trace("FulongGetPolicy result -- savePWD=" + stePolicy.isSavePassword()
						+ ", framerate=" + stePolicy.getFrameRate()
						+ ", session_idle=" + stePolicy.getSessionIdle()
						);
			}
		}
		super.closeStream(content, ret);
	}
}
