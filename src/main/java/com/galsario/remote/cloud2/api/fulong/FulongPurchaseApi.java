/*
 * Reports a purchase with an authenticated POST. Its body holds the caller's pairs plus a device
 * info string. It retries up to three times unless the code is 200, 401, 402, 403, 404 or 406. On
 * a 401, 403 or 404 the error messages are parsed into the base error list.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.os.Build;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import cz.msebera.android.httpclient.NameValuePair;

import java.io.InputStream;
import java.util.List;

public class FulongPurchaseApi extends FulongBaseApi {
    private static final String PATH_PURCHASE = "purchase";

    public FulongPurchaseApi(FulongContext context, List<NameValuePair> pairs) {
        super(context);

        apiCode = ID_PURCHASE;

        maxRetries = 3;

        setMethod(HttpMethod.POST);

        setPathSuffix(PATH_PURCHASE);
        setSessionToken(PATH_PURCHASE);

        setSecure(true);

        // When pairs is null, no body parameters are added here at all, not even the info string.
        if (null != pairs) {
            String deviceType = "device=" + SystemInfo.getDeviceType();
            String osVer = "osver=" + Build.VERSION.SDK_INT;
            // Produces a comma-joined string such as store=gp,device=<type>,os=2,osver=30 on API
            // level 30.
            addBodyParam("info", "store=gp," + deviceType + ",os=2," + osVer);
            addBodyParams(pairs);
        }
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return (200 != responseCode) &&
                (401 != responseCode) &&
                (403 != responseCode) &&
                (404 != responseCode) &&
                (406 != responseCode) &&
                (402 != responseCode);
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    @Override
    public void closeStream(InputStream is, int responseCode) {
        if ((401 == responseCode) || (403 == responseCode) ||
                (404 == responseCode)) {
            errors = StXMLParser.readErrorMessages(is, getContext());
        }

        super.closeStream(is, responseCode);
    }

}
