/*
 * Requests the price of one plan in one region by building a FulongPriceApi from the context, the
 * listener, the plan code and the region, and setting it as the task's request.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongPriceApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongGetPriceTask extends HttpCloudAccessTask {
    private String region;
    private String planCode;
    private OnGetPriceListener priceListener;

    public FulongGetPriceTask(FulongContext context, int timeout, OnGetPriceListener listener, String planCode, String region) {
        super(context, timeout);
        priceListener = listener;
        this.planCode = planCode;
        this.region = region;
        request = new FulongPriceApi(context, priceListener, this.planCode, this.region);
    }

    /**
     * Callback type handed to FulongPriceApi. It receives the plan code together with its price,
     * so one listener can tell several lookups apart.
     */
    public interface OnGetPriceListener {
        void onPriceLoaded(String planCode, float price);
    }
}
