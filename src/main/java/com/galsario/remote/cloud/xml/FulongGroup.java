/*
 * Holds one group element. Name and id must be present for parsing to succeed, while rdptype and
 * uuid may be absent and then read as null. All values are returned as given.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="group")
public class FulongGroup {

    @Attribute
    protected String name;

    @Attribute
    protected String id;

    @Attribute( required = false)
    protected String rdptype;

    @Attribute( required = false)
    protected String uuid;
    
    public String getID() {
    	return id;
    }

    public String getName() {
        return name;
    }
    
    public String getRdptype(){
    	return rdptype;
    }
    
    public String getUuid(){
    	return uuid;
    }
}
