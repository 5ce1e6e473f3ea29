/*
 * Loads the account's feature list with an authenticated GET. On a 200 the parsed features are
 * stamped with the current user name and handed to the feature manager for saving. The list also
 * stays in the base field, so the base closeStream puts it in the response Bundle.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.FeatureManager;
import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongFeaturesApi extends FulongBaseApi {

    private static final String PATH_FEATURES = "features";

    public FulongFeaturesApi(FulongContext context) {
        super(context);

        apiCode = ID_FEATURES;
        // Up to three retries, taken only when shouldRetry returns true, that is for any code
        // other than 200, 401, 403 and 404.
        maxRetries = 3;

        setMethod(HttpMethod.GET);

        setPathSuffix(PATH_FEATURES);
        setSessionToken(PATH_FEATURES);

        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            // The device id is sent as dev_uuid only under the Ste product policy.
            addQueryParam("dev_uuid", context.getUniqueId());
        }
        setSecure(true);
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return (200 != responseCode) &&
                (401 != responseCode) &&
                (403 != responseCode) &&
                (404 != responseCode);
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    @Override
    public void closeStream(InputStream is, int responseCode) {
        if (200 == responseCode) {
            features = StXMLParser.readFeatures(is);
            FulongContext context = getContext();
            String userName = context.getUserName();
            // A null or empty list skips the stamping but is still passed to the feature manager
            // below.
            if (features != null && features.size() > 0) {
                for (FeatureBean feature : features) {
                    feature.setAccount(userName);
                }
            }
            FeatureManager.getInstance().setFeaturesAndSave(context.getContext(), userName, features);
        }

        super.closeStream(is, responseCode);
    }

}
