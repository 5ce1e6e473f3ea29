/*
 * Holds one item's code, currency and price, all required attributes kept as text.
 */
package com.galsario.remote.cloud.xml;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="sku")
public class FulongSku {		// code, price, currency

    @Attribute(name="code")
    private String code;

    @Attribute(name="currency")
    private String currency;

    @Attribute(name="price")
    private String price;

    public FulongSku() {
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Parses the price on each call, so "4.99" gives 4.99f; empty or unparseable text gives 0.
     */
    public float getPrice() {
        if( !TextUtils.isEmpty(price) )
        {
            try {
                return Float.parseFloat(price);
            } catch (Exception e) {
            }
        }
        return 0;
    }

}
