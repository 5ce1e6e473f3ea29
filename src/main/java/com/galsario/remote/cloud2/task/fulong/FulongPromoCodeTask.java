/*
 * Keeps the given promo type and value in fields of the same names and sets a FulongPromoCodeApi
 * built from them and the context as the task's request.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongPromoCodeApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongPromoCodeTask extends HttpCloudAccessTask {
    private int type;
    private String value;

    public FulongPromoCodeTask(FulongContext context, int timeout, int type, String value) {
        super(context, timeout);
        this.type = type;
        this.value = value;
        request = new FulongPromoCodeApi(context, this.type, this.value);
    }


}
