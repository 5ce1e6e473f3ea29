package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Notice carried by a user or a system crisis response; info is optional.
 */
@Root(name="notification")
public class FulongNotification {

    /**
     * A missing info element leaves getInfo returning null.
     */
    @Element(name="info", required=false)
    private FulongInfo info;

    public FulongInfo getInfo() {
        return info;
    }
}
