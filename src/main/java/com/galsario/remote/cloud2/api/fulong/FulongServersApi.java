/*
 * Downloads the server list with an authenticated GET that carries device name, id, client
 * version, platform and MAC address as query parameters. On a 200 the body is deserialized with
 * Simple XML into FulongStreamers. Its options go to the shared FulongContext instance, and its
 * servers, plus groups under the Ste policy, are converted into base fields so they reach the
 * Bundle. Error codes either parse messages into errors or clear or remove the stored cloud user.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud.portal.CloudUserHolder;
import com.galsario.remote.cloud.xml.FulongStreamers;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;
import java.util.Locale;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FulongServersApi extends FulongBaseApi {
	
	private static final String SERVERS_FILE = "servers.xml";
	private static final String SERVERS_PATH = "servers";

	public FulongServersApi(FulongContext context) {
		super(context);

		// api params
		apiCode = ID_SERVERS;
		maxRetries = 1;

		setMethod(HttpMethod.GET);

		setSecure(true);

		setPathSuffix(SERVERS_FILE);
		setSessionToken(SERVERS_PATH);

		// parameters
		String deviceName = context.getDeviceName();
		String deviceUuid = context.getUniqueId();
		String version = context.getClientVersion();
		String os = context.getOsVersion();
		String platform = "android/" + os;
		// Colons are stripped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff. The second argument is
		// the fallback handed to getMacAddress.
		String macaddr = NetworkHelper.getMacAddress(context.getContext(), "00:00:00:00:00:00").replaceAll("[:]", "");

		addQueryParam("name", deviceName);
		addQueryParam("uuid", deviceUuid);
		// The same device id is sent twice, once as uuid and once as dev_uuid.
		addQueryParam("dev_uuid", deviceUuid);
		// Formats zero in US locale, so this parameter is always 0x0.
		addQueryParam("enc", String.format(Locale.US, "0x%X", Integer.valueOf(0)));
		addQueryParam("version", version);
		addQueryParam("platform", platform);
		addQueryParam("macaddr", macaddr);

	}

	@Override
	public boolean requiresAuth() {
		return true;
	}

	@Override
	public boolean shouldRetry(int responseCode) {
		return false;
	}

	@Override
	public void closeStream(InputStream is, int responseCode) {
		switch (responseCode) {
			case 200:
				Serializer serializer = new Persister();
				try {
					// Passing false turns off strict mode, so the reader skips elements and
					// attributes that FulongStreamers does not map instead of failing.
					FulongStreamers streamers = serializer.read(FulongStreamers.class, is, false);
					// Options are stored on the instance returned by getInstance(null), not on the
					// context held by this request.
					FulongContext.getInstance(null).setOptions(streamers.getOptions());
					servers = StXMLParser.convertServers(streamers.getServers(), getContext());
					if (ProductPolicy.ProductPolicyFactory.isSte()) {
						groups = StXMLParser.convertGroups(streamers.getGroups());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 401:
				// Unauthorized
				errors = StXMLParser.readErrorMessages(is, getContext());
				break;
			case 403:
				// forbidden
				errors = StXMLParser.readErrorMessages(is, getContext());
				break;
			// 408 removes the stored user while 500 calls clearUser; both leave the Bundle empty.
			case 408:
				CloudUserHolder.removeUser();
				break;
			case 423:
				errors = StXMLParser.readErrorMessages(is, getContext());
				break;
			case 404:
				errors = StXMLParser.readErrorMessages(is, getContext());
				break;
			case 500:
				CloudUserHolder.clearUser();
				break;

			default:
				break;
		}

		super.closeStream(is, responseCode);
	}

}
