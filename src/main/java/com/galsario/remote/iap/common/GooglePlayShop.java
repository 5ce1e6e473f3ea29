/*
 * Concrete shop that createInstance builds; every store operation here is empty, and isSupported
 * and isReady both report false, so callers see the store as unavailable.
 */
package com.galsario.remote.iap.common;

import android.app.Activity;
import android.content.Context;

public class GooglePlayShop extends FeatureShop {

    public GooglePlayShop(Context context) {
        super(context);
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void purchase(Activity activity, String productName) {
    }

    @Override
    public void queryPurchases() {}
}
