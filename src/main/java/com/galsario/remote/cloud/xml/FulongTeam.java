/*
 * Holds one team's id, name, owner and time left, plus the user's role and status. All are
 * required attributes kept as strings, and the class can pass through Java serialization.
 */
package com.galsario.remote.cloud.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="team")
public class FulongTeam implements Serializable {
	
	/**
	 * A fixed version id: if the fields change while this stays the same, reading previously
	 * serialized instances can fail or lose data.
	 */
	private static final long serialVersionUID = 1L;
	@Attribute(name="id")
    protected String id;
	
	@Attribute(name="name")
	protected String name;
	
	@Attribute(name="owner")
	protected String owner;
	
	@Attribute(name="time_left")
	protected String time_left;
	
	@Attribute(name="user_role")
	protected String user_role;
	
	@Attribute(name="user_status")
	protected String user_status;
	
	public String getId() {
        return id;
    }  
	
	public String getName() {
        return name;
    }  
	
	public String getOwner() {
        return owner;
    }  
	
	public String getTime_left() {
        return time_left;
    }  
	public String getUser_role() {
        return user_role;
    }  
	
	public String getUser_status() {
        return user_status;
    }  
}
