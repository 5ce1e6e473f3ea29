/*
 * Holds the option attributes sent with the server list. Fps, xfirewall and encryption must be
 * present, while relogin and update_policy are optional.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FulongOptions {

    @Attribute
    private int fps;

    @Attribute
    private int xfirewall;

    @Attribute
    private String encryption;
    
    /**
     * Stays 0 when the attribute is absent, since parsing only assigns the attributes it finds.
     */
    @Attribute( required = false )
    private int relogin = 0;
    
    /**
     * Also defaults to 0 when the attribute is absent.
     */
    @Attribute( required = false )
    private int update_policy = 0;

    public FulongOptions( ) {
        // Empty constructor
    }

    public String getEncryption() {
        return encryption;
    }

    public int getFps() {
        return fps;
    }
    
    public int getRelogin() {
    	return relogin;
    }
    
    public int getUpdatePolicy() {
    	return update_policy;
    }
    
    public int getXfirewall() {
        return xfirewall;
    }

}
