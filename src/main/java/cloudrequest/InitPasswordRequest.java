/*
 * Sends an unauthenticated, non-retried POST whose body carries the email, token hash, new
 * password and device id. The password parameter name depends on a flag read from the shared
 * context instance: passwordv1 when dataFlowEnabled is set, password otherwise. On the listed
 * error codes the body is parsed into errors and the thread waits two seconds before the base
 * class closes the stream.
 */
package cloudrequest;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

/**
 * Fulong request for reset password
 */
public class InitPasswordRequest extends FulongBaseApi {
	private static final String ENDPOINT = "initpassword";
	private static final String ACTION	 = "initpwd";

	@Override
	public boolean requiresAuth() {
		return false;
	}

	@Override
	public boolean shouldRetry(int responseCode) {
		return false;
	}

	public InitPasswordRequest(FulongContext ctx, String email, String tokenhash, String password) {
		super(ctx);

		apiCode = ID_INIT_PASSWORD;
		// The session token uses "initpwd", which differs from the "initpassword" path suffix.
		setSessionToken(ACTION);
		maxRetries = 1;

		setMethod(HttpMethod.POST);
		setPathSuffix(ENDPOINT);
		setSecure(true);

		addBodyParam("email", email);
		addBodyParam("tokenhash", tokenhash);
		// The flag comes from FulongContext.getInstance(null), not from the ctx argument.
		if (FulongContext.getInstance(null).dataFlowEnabled) {
			addBodyParam("passwordv1", password);
		} else {
			addBodyParam("password", password);
		}
		addBodyParam("dev_uuid", ctx.getUniqueId());
	}

	@Override
	public void closeStream(InputStream content, int ret) {
		CloudAccessRequest.LOG.debug("CloudAccess::initPassword() - handleResponse - ret = "+ret);
		// 402 is absent from this list, so a 402 body is passed on unparsed.
		if ((422 == ret) || (423 == ret) || (401 == ret) || ( 403 == ret) || ( 404 == ret) || ( 406 == ret)) {
			errors = StXMLParser.readErrorMessages(content, getContext());
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// ignore
			}
		}
		super.closeStream(content, ret);
	}
}
