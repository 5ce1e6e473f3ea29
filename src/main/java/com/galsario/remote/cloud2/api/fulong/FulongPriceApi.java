/*
 * Queries the price of one SKU in one store with an authenticated GET and no retry. On a 200 the
 * results go straight to the listener, with no Bundle field involved. A 401, 403 or 404 fills the
 * base error list instead. No api code is assigned here, so the response carries whatever value
 * apiCode already holds.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud.xml.FulongSku;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.task.fulong.FulongGetPriceTask;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongPriceApi extends FulongBaseApi {

    private static final String PATH_PRICE = "price";

    private FulongGetPriceTask.OnGetPriceListener listener2;
    private String store;
    private String sku;

    public FulongPriceApi(FulongContext context, FulongGetPriceTask.OnGetPriceListener l,
                          String store, String sku) {
        super(context);

        this.listener2 = l;
        this.store = store;
        this.sku = sku;

        setMethod(HttpMethod.GET);

        setPathSuffix(PATH_PRICE);
        setSessionToken(PATH_PRICE);

        // Both values go out as the query parameters store and sku.
        addQueryParam("store", this.store);
        addQueryParam("sku", this.sku);

        setSecure(true);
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
        switch (responseCode) {
            case 200:
                // The listener is called once for each parsed SKU, possibly several times, and not
                // at all for an empty list. It must be non-null whenever a 200 arrives.
                for (FulongSku fulongSku : StXMLParser.readSkus(is).getSkuList()) {
                    listener2.onPriceLoaded(fulongSku.getCode(), fulongSku.getPrice());
                }
                break;
            // All three error codes parse the body into errors, which then takes first place in
            // the base Bundle.
            case 401:
                // Unauthorized
                errors = StXMLParser.readErrorMessages(is, getContext());
                break;
            case 403:
                // forbidden
                errors = StXMLParser.readErrorMessages(is, getContext());
                break;
            case 404:
                // not existed
                errors = StXMLParser.readErrorMessages(is, getContext());
                break;

            default:
                break;
        }

        super.closeStream(is, responseCode);
    }
}
