/*
 * Requests a promo code for an event by POSTing event_id and device_id, authenticated and not
 * retried. A 200 or 416 body is parsed into a PromoCodeBean and tagged with the event id and
 * feature name. The bean is marked invalid if the request was already consumed, then registered
 * with the promo code manager. It is also stored so the base class puts it in the response Bundle.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongPromoCodeApi extends FulongBaseApi {

    private static final String PATH_PROMO_CODE = "getPromoCode";

    private int eventId;
    private String featureName;

    public FulongPromoCodeApi(FulongContext context, int eventId, String featureName) {
        super(context);

        apiCode = ID_PROMO_CODE;

        this.eventId = eventId;
        this.featureName = featureName;

        setMethod(HttpMethod.POST);

        setPathSuffix(PATH_PROMO_CODE);
        setSessionToken(PATH_PROMO_CODE);

        setSecure(true);

        // The event id is sent as a decimal string, so 7 goes out as "7".
        addBodyParam("event_id", Integer.toString(this.eventId));
        addBodyParam("device_id", context.getUniqueId());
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
        // A 416 body is parsed exactly like a 200 body. Only the base success flag tells the two
        // apart.
        if ((200 == responseCode) ||
                (416 == responseCode)) {
            PromoCodeBean bean = StXMLParser.readPromoCode(is);
            promoCode = bean;
            if (bean != null) {
                bean.setEventId(eventId);
                promoCode.setFeatureName(featureName);

                // Consumed requests still reach the manager, just with the valid flag cleared.
                if (promoCode.isRequestConsumed()) {
                    promoCode.setIsValid(false);
                }

                // Add the promo code to promo code manager
                PromoCodeManager.getInstance().addPromo(promoCode);
            }
        }

        super.closeStream(is, responseCode);
    }


}
