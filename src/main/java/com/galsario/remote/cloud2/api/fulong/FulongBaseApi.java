/*
 * Shared base for requests to the Fulong v2 API. The constructor derives an agent name and the
 * base URI from a FulongContext, and each subclass then sets its method, path, parameters and api
 * code. A subclass's closeStream parses the response body into one of the protected result fields
 * and then calls this closeStream. This closeStream copies the first non-null result into a Bundle
 * and wraps it, with the api code and a success flag, in the response object. Subclasses must fill
 * their field before delegating, because the Bundle is built only once, at that moment.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.os.Bundle;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.bean.PromoRequestBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.cloud.xml.FulongTeams;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessAPI;
import com.galsario.remote.cloud2.api.CloudAccessRequest;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

abstract public class FulongBaseApi extends CloudAccessRequest {

    // keys for api codes:
    public static final int ID_SIGN_UP = 0x01;
    public static final int ID_VERIFY = 0x02;
    public static final int ID_3 = 0x03;
    public static final int ID_4 = 0x04;
    public static final int ID_5 = 0x05;
    public static final int ID_6 = 0x06;
    public static final int ID_SERVERS = 0x07;
    public static final int ID_8 = 0x08;
    public static final int ID_RELAY_SOURCE = 0x09;
    public static final int ID_FEATURES = 0x0a;
    public static final int ID_PURCHASE = 0x0b;
    public static final int ID_12 = 0x0c;
    public static final int ID_13 = 0x0d;
    public static final int ID_RESET = 0x0e;
    public static final int ID_15 = 0x0f;
    public static final int ID_16 = 0x10;
    public static final int ID_DELETE = 0x11;
    public static final int ID_PROMO_CODE = 0x12;
    public static final int ID_USE_PROMO_CODE = 0x13;
    public static final int ID_20 = 0x14;
    public static final int ID_21 = 0x15;
    public static final int ID_22 = 0x16;
    public static final int ID_REMOTE_WAKE = 0x17;
    public static final int ID_24 = 0x18;
    public static final int ID_TEAMS = 0x19;
    public static final int ID_26 = 0x1a;
    public static final int ID_27 = 0x1b;
    public static final int ID_28 = 0x1c;

    // ID for the CDN be-status request
    public static final int ID_BE_STATUS = 0x64;

    /**
     * A second range of codes starts at 0x32 (50), and ID_BE_STATUS sits at 0x64 (100), so neither
     * collides with the 0x01 to 0x1c sequence above.
     */
    public static final int ID_GROUP_INFO = 0x32;
    public static final int ID_ACTIVATE = 0x33;
    public static final int ID_INIT_PASSWORD = 0x34;
    public static final int ID_POLICY = 0x35;
    public static final int ID_WAKE_ON_LAN = 0x36;

    /**
     * Joined to the scheme, host and port from the context to form the base URI for every subclass
     * that does not replace it with its own setUri.
     */
    private static final String BASE_PATH = "/api/fulong/v2/";

    /**
     * Result fields that subclasses fill in closeStream. They start null, and only the first
     * non-null one, checked in the fixed order of closeStream, reaches the response Bundle.
     */
    protected List<String> errors = null;
    protected List<ServerBean> servers = null;
    protected List<GroupBean> groups = null;
    protected List<FeatureBean> features = null;
    protected PromoCodeBean promoCode = null;
    protected PromoRequestBean promoRequest = null;
    protected FulongTeams teams = null;
    protected FulongPolicy policy = null;

    // keys for bundle data use
    public static final String KEY_STATE = "BUNDLE_KEY_STATE";
    public static final String KEY_ERRORS = "BUNDLE_KEY_ERRORS";
    public static final String KEY_SERVERS = "BUNDLE_KEY_SEVERS";
    public static final String KEY_GROUPS = "BUNDLE_KEY_GROUPS";
    public static final String KEY_GET_PROMO = "BUNDLE_KEY_GET_PROMO";
    public static final String KEY_USE_PROMO = "BUNDLE_KEY_USE_PROMO";
    public static final String KEY_TEAMS = "BUNDLE_KEY_TEAMS";
    public static final String KEY_FEATURES = "BUNDLE_KEY_FEARTURES";

    private final FulongContext context;

    public FulongBaseApi(FulongContext context) {
        this.context = context;
        // The agent name has the form endpoint/version code android line. Every ASCII letter in
        // the client version becomes 0, so "3.2b" becomes "3.20". trim then drops whitespace at
        // both ends of the whole string.
        apiName = String.format("%s/%s %s android %s",
                context.getProductEndPoint(),
                context.getClientVersion().replaceAll("[a-zA-Z]", "0"),
                context.getProductCode(), context.getProductLine()).trim();
        try {
            // building the url
            setUri(new URI(context.getScheme(), null, context.getHost(), context.getPort(), BASE_PATH, null, null));
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }
        apiPath = context.getBasicAuth();

    }

    @Override
    public void closeStream(InputStream is, int responseCode) {
        // Errors win over any result. Servers come next and bring groups with them, followed by
        // features, promo code, promo request and teams. The lists are cast to Serializable, so
        // each list must be a Serializable implementation or the cast throws.
        Bundle b = new Bundle();
        if (errors != null) {
            b.putSerializable(KEY_ERRORS, (Serializable) errors);
        } else if (servers != null) {
            b.putSerializable(KEY_SERVERS, (Serializable) servers);
            if (groups != null) {
                b.putSerializable(KEY_GROUPS, (Serializable) groups);
            }
        } else if (features != null) {
            b.putSerializable(KEY_FEATURES, (Serializable) features);
        } else if (promoCode != null) {
            b.putSerializable(KEY_GET_PROMO, promoCode);
        } else if (promoRequest != null) {
            b.putSerializable(KEY_USE_PROMO, promoRequest);
        } else if (teams != null) {
            b.putSerializable(KEY_TEAMS, teams);
        }

        // Success means exactly HTTP 200. Any other code, including 202, is reported as a failure
        // together with the code and whatever Bundle was built.
        response = new CloudAccessAPI.CaApiResponse(this.apiCode,
                200 == responseCode, responseCode, b);
        super.closeStream(is, responseCode);
    }

    /**
     * Each subclass implements this to state whether its call needs the user to be authenticated.
     */
    abstract public boolean requiresAuth();

    public FulongContext getContext() {
        return context;
    }
}
