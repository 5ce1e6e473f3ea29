/*
 * Holds the user's activation state, registration time and an optional notification, which callers
 * can also replace through the setter.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FulongUser {
		
	@Attribute(name="registered_at", required=false, empty="0")
	private String registered_at;

	@Attribute
	private String activated;
	
	@Element(name="notification", required=false)
    private FulongNotification notification;   
	

    public FulongUser( ) {
        // Empty constructor
    }

    /**
     * activated is required, and only the exact lowercase "yes" counts, so "Yes" gives false.
     */
    public boolean getActivated() {
        return activated.equals("yes");
    }
    
    public FulongNotification getNotification()
    {
    	return notification;
    }
    
    public String getRegistered_at(){
    	return registered_at;
    }

    public void setNotification(FulongNotification fn){
    	this.notification = fn;
    }

}
