/*
 * Holds the security section of a policy: a required integer for the saved-password flag and an
 * optional anti_capture value.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="security")
public class FulongPolicySecurity {

    @Element
    private int src_save_password;
    
    @Element(required=false)
    private Integer anti_capture;

    
    public FulongPolicySecurity() {
        // Empty constructor
    }
    
    /**
     * anti_capture is a boxed Integer so that an absent element reads as null; an absent element
     * or any value other than 1 gives false.
     */
    public boolean isEnableAntiCapture() {
    	
    	if( anti_capture == null )
    		return false;
    	
        return anti_capture.intValue() == 1;
    }
    
    public int getPasswordFlag() {
        return src_save_password;
    }

}
