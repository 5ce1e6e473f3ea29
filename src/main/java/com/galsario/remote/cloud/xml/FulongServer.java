/*
 * Holds one server entry from the server list, including its contacts, and turns several text
 * attributes into numbers or a flag. Most attributes are required, so a server element missing one
 * fails to parse. Capability, mode, srskey, pubip, port and rdptype may be absent. The numeric
 * getters parse on every call and return a fixed fallback instead of throwing.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongServer {

    @Attribute
    private String name;

    @Attribute
    private String id;

    @Attribute
    private String os;

    @Attribute
    private String status;

    @Attribute
    private String uuid;

    @Attribute
    private int latestheartbeat;

    /**
     * Stays 0 when absent, the default for an unset int.
     */
    @Attribute(required = false)
    private int capability;

    @Attribute(required = false)
    private String mode;

    @Attribute( required = false )
    private String srskey;

    @Attribute( required = false )
    private String pubip;

    @Attribute(required = false)
    private String port;

    @Attribute
    private String force_auth;
    
    @ElementList
    private List<FulongContact> contacts;

    @Attribute
    private String max_encryption;
    
    @Attribute(required=false)
    private String rdptype;

    public int getCapability() {
        return capability;
    }

    public List<FulongContact> getContacts() {
        return contacts;
    }

    /**
     * Parses force_auth on each call; text that is not an integer, such as "yes", gives 0.
     */
    public int getForceAuth()
    {
    	int forceAuth = 0;
    	
    	try
    	{
    		forceAuth = Integer.parseInt( force_auth );
    	}catch( Exception e )
    	{
    		
    	}
    	return forceAuth;
    }
    
    public String getId() {
        return id;
    }

    public int getLatestHeartbeat() {
        return latestheartbeat;
    }

    public String getMaxEncryption() {
    	return max_encryption;
    }
    
    public String getMode() {
        return mode;
    }
    
    public String getName() {
        return name;
    }

    /**
     * Returns -1 when the os text is not an integer, keeping that case apart from any parsed code.
     */
    public int getOs() {
        int nOs = -1;
        try {
            nOs = Integer.parseInt(os);
        } catch (NumberFormatException e) {
        }
        return nOs;
    }

    public String getPublicIp() {
        return pubip;
    }

    /**
     * The port attribute is optional text; a missing or non-numeric value gives 0.
     */
    public int getPublicPort()
    {
    	int pubPort = 0;
    	try
    	{
    		pubPort = Integer.parseInt( this.port);
    	}catch( Exception e )
    	{
    		
    	}
    	
    	return pubPort;
    }
    
    public String getRdpType(){
    	return rdptype;
    }
    
    public String getSRSKey() {
        return srskey;
    }

    /**
     * True only for "up" in any letter case; every other status reads as false.
     */
    public boolean getStatus() {
        return "up".equalsIgnoreCase(status);
    }

    public String getUid() {
        return uuid;
    }


}
