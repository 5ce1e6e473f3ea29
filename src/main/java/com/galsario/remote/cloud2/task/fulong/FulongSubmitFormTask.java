/*
 * Submits a purchase form in two steps. It first runs FulongVerifyApi, and only when the verify
 * response reports success does clearRequest replace the request with a FulongPurchaseApi carrying
 * the form parameters given at construction. The list is held by reference until then, so changes
 * made to it before verification completes are seen when the purchase request is built.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessAPI;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.cloud2.api.fulong.FulongPurchaseApi;
import com.galsario.remote.cloud2.api.fulong.FulongVerifyApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.List;

public class FulongSubmitFormTask extends HttpCloudAccessTask {
    private List<NameValuePair> formParams;

    public FulongSubmitFormTask(FulongContext context, int timeout, List<NameValuePair> list) {
        super(context, timeout);
        formParams = list;
        request = new FulongVerifyApi(context);
    }

    @Override
    public void clearRequest(CloudAccessAPI.CaApiResponse resp) {
        super.clearRequest(resp);
        if (resp == null) {
            return;
        }

        // A failed verify, a null response or any other apiCode creates no purchase request.
        if ((FulongBaseApi.ID_VERIFY == resp.apiCode) && (resp.apiRet)) {
            request = new FulongPurchaseApi(getContext(), formParams);
        } 
    }
}
