/*
 * Holds a user element's attributes: activated, sc_uuid, sessionpwd, upgrade_streamer,
 * update_policy, role and relay_only, plus optional flags and a notification. Only activated is
 * required; every other value reads as null when missing. The getters return the raw strings
 * without interpreting them.
 */
package com.galsario.remote.cloud.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="user")
public class FulongVerify {

	@Attribute
	protected String activated;

	@Attribute(required=false)
	protected String sc_uuid;

	@Attribute( required = false  )
	protected String sessionpwd;

    @Attribute( required = false  )
    protected String upgrade_streamer;

    @Attribute( required = false  )
    protected String update_policy;
	
	@Attribute( required = false  )
	protected String role;
	
	@Attribute( required = false  )
	protected String relay_only;
	
	@ElementList( required = false  )
	private List<FulongFlag> flags;
	
	@Element(name="notification", required=false)
    private FulongNotification notification;
	
	/**
	 * Not mapped from XML; getFlags reuses it as a cache.
	 */
	private List<String> mFlags;

	/**
	 * Returns null when no flags were parsed. Otherwise it clears and refills the same cached list
	 * with flag names, so lists from earlier calls change too.
	 */
	public List<String> getFlags() {
    	if( flags == null || flags.size() <= 0 )
    		return null;
    	
    	if( this.mFlags == null )
    		this.mFlags = new ArrayList<String>();
    	else
    		this.mFlags.clear();
    	
        for (FulongFlag line : flags) {
        	mFlags.add( line.getFlag() );
        }
        
        return mFlags;
    }
	
    public String getActivated() {
        return activated;
    }
    
    /**
     * Returns the flag objects themselves, which keep each flag's text body that getFlags drops.
     */
    public List<FulongFlag> getFullFlags(){
    	return flags;
    }
    
    public FulongNotification getNotification(){
    	return notification;
    }
    
    public String getRelayOnly() {
    	return relay_only;
    }
    
	public String getRole() {
        return role;
    }
	
	public String getSCUUId(){
		return sc_uuid;
	}
	
    public String getSessionPassword()
    {
    	return sessionpwd;
    }
    
    public String getUpdatePolicy() {
    	return update_policy;
    }
    
    public String getUpgradeStreamer()
    {
    	return upgrade_streamer;
    }
    
    /**
     * Lets a caller attach or replace the notification after parsing.
     */
    public void setNotification(FulongNotification fn){
    	this.notification = fn;
    }

}
