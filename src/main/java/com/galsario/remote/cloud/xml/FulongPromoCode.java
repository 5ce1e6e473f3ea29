/*
 * Holds a promo code taken from the element's text, which must be present, and an optional until
 * attribute that stays null when missing.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class FulongPromoCode {

    @Text
    private String code;

    @Attribute(name="until", required=false)
    private String until;

    public FulongPromoCode() {
    }

    public String getCode() {
        return code;
    }

    public String getUntil() {
        return until;
    }

}
