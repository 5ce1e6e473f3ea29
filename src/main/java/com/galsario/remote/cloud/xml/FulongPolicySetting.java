package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Session settings of a policy; both values are optional and read as 0 when missing.
 */
@Root(name="setting")
public class FulongPolicySetting {

    @Element(required=false)
    private int framerate;

    /**
     * The field name is the element name, so renaming the field changes which element is read.
     */
    @Element(required=false)
    private int session_idle;

    public FulongPolicySetting() {
        // Empty constructor
    }

    public int getFrameRate() {
        return framerate;
    }

    public int getSessionIdle() {
        return session_idle;
    }
}
