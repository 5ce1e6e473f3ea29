/*
 * Wraps a policy element whose setting and security sections are both optional. Each query falls
 * back to a fixed value when the section it needs was not sent.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="policy")
public class FulongPolicy {

    @Attribute
    protected String version;

    @Attribute
    protected String name;

    @Element( required = false )
    protected FulongPolicySetting setting;
    
    @Element( required = false )
    protected FulongPolicySecurity security;

    public FulongPolicy( ) {
        // Empty constructor
    }

    /**
     * Frame rate and session idle both fall back to 0 when there is no setting section.
     */
    public int getFrameRate() {
        return setting == null ? 0: setting.getFrameRate();
    }

    /**
     * Without a security section this reports 1, not 0, unlike the other fallbacks here.
     */
    public int getSavePassword() {
    	return security == null ? 1: security.getPasswordFlag();
    }
    
    public int getSessionIdle() {
    	return setting == null ? 0: setting.getSessionIdle();
    }
    
    public boolean isEnableAntiCapture()
    {
    	return security == null ? false: security.isEnableAntiCapture();
    }
}
