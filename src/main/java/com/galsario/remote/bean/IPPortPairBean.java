/*
 * Holds an address and a port, given directly or read from a cursor's Address and Port columns,
 * and can turn them into a ServerBean.
 */
package com.galsario.remote.bean;

import android.database.Cursor;

import java.io.Serializable;

public class IPPortPairBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String IPAddress;
	private int Port;
	
	public IPPortPairBean(String IPAddress, int Port){
		this.IPAddress = IPAddress;
		this.Port = Port;
	}
	
	/**
	 * Trims the address and sets the name to "N/A" and the work type to 1 on a new ServerBean.
	 */
	public ServerBean toServerBean() {
	    ServerBean server = new ServerBean();
	    server.setMacAddr(IPAddress.trim());
	    server.setMacPort(Port);
	    server.setMacName("N/A");
	    server.setMacWorkType(1);
	    return server;
	}
	
	public IPPortPairBean(Cursor c) {
		this(c.getString(c.getColumnIndex("Address")), c.getInt(c.getColumnIndex("Port")));
	}

	public String getIPAddress() {
		return IPAddress;
	}

	public int getPort() {
		return Port;
	}
	
	/**
	 * Compares the address text exactly and the port numerically.
	 */
	public Boolean isEqual(IPPortPairBean ipObj) {
		return IPAddress.equals(ipObj.getIPAddress()) && Port == ipObj.getPort();
	}
}
