/*
 * Holds a promo message's text body and optional title attribute. The event class reads it from
 * its message child element.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class FulongPromoMessage {

    @Text(required=false, empty="")
    private String text;

    @Attribute(name="title", required=false)
    private String title;

    public FulongPromoMessage() {
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

}
