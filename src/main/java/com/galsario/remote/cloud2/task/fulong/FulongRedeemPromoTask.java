/*
 * Redeems a promo code: the constructor keeps the given PromoCodeBean and builds a
 * UsePromoCodeRequest from it and the context as the task's request.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.UsePromoCodeRequest;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongRedeemPromoTask extends HttpCloudAccessTask {
    private PromoCodeBean promoCode;

    public FulongRedeemPromoTask(FulongContext context, int timeout, PromoCodeBean promoCode) {
        super(context, timeout);
        this.promoCode = promoCode;

        request = new UsePromoCodeRequest(context, this.promoCode);
    }
}
