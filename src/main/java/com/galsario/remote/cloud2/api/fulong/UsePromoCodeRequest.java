/*
 * Builds a secure, authenticated PUT to the usePromoCode path that carries the promo code and the
 * device's unique id as query parameters, and never retries on error. On status 200 or 416,
 * closeStream parses the body into a promo request, names it after the code's feature, marks the
 * code valid only if the request was not already consumed, and registers the code with the
 * PromoCodeManager singleton.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.bean.PromoRequestBean;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

/**
 * Redeems a promo code for this device (PUT usePromoCode).
 */
public class UsePromoCodeRequest extends FulongBaseApi {
    private static final String USE_PROMO_CODE_NAME = "usePromoCode";

    public UsePromoCodeRequest(FulongContext context, PromoCodeBean promoCode) {
        super(context);
        apiCode = ID_USE_PROMO_CODE;
        this.promoCode = promoCode;
        setMethod(HttpMethod.PUT);
        setPathSuffix(USE_PROMO_CODE_NAME);
        setSessionToken(USE_PROMO_CODE_NAME);
        // promoCode must be non-null: its promoCode field is read here, and its featureName field
        // is read later in closeStream.
        addQueryParam("promocode", this.promoCode.promoCode);
        addQueryParam("device_id", context.getUniqueId());
        setSecure(true);
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    @Override
    public boolean shouldRetry(int errorCode) {
        return false;
    }

    @Override
    public void closeStream(InputStream inStream, int statusCode) {

        if (416 == statusCode
                || 200 == statusCode) {
            promoRequest = StXMLParser.readPromoRequest(inStream);
            if (promoRequest != null) {
                promoRequest.setPromoName(promoCode.featureName);
                promoCode.setIsValid(!promoRequest.isRequestConsumed());
                PromoCodeManager.getInstance().addPromo(promoCode);
            }
        }
        // Runs for every status, including when parsing returned null and the manager was left
        // unchanged.
        super.closeStream(inStream, statusCode);
    }


}
