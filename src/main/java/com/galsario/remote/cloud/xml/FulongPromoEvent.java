/*
 * Holds the required result of a promo event, plus an optional promo code and message parsed from
 * the promocode and message child elements. The getters return null for a missing code or message,
 * so callers must check before use.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "event")
public class FulongPromoEvent {

    @Attribute(name = "result")
    private String result;

    @Element(name = "promocode", required = false)
    private FulongPromoCode promocode;

    @Element(name = "message", required = false)
    private FulongPromoMessage promomessage;

    public FulongPromoEvent() {
        //Empty Constructor
    }

    public FulongPromoMessage getMessage() {
        return promomessage;
    }

    public FulongPromoCode getPromoCode() {
        return promocode;
    }

    public String getResult() {
        return result;
    }

}
