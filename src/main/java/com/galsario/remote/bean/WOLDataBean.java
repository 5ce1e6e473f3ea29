/*
 * Holds a MAC address as bytes, an IP address string and a port, built from a database cursor row
 * or from given values. Both isSame overloads compare that triple through matchesAddress, either
 * against another bean or against a ServerBean's MAC address, IP and port.
 */
package com.galsario.remote.bean;

import android.database.Cursor;

import java.io.Serializable;

public class WOLDataBean implements Serializable {
    private static final long serialVersionUID = 1;
    private String IPAddress;
    private byte[] MACAddress;
    private int Port;

    /**
     * Reads the current row's "MACAddress" blob, "Address" string and "Port" int by column name,
     * so the cursor must already sit on a row.
     */
    public WOLDataBean(Cursor cursor) {
        this(cursor.getBlob(cursor.getColumnIndex("MACAddress")), cursor.getString(cursor.getColumnIndex("Address")), cursor.getInt(cursor.getColumnIndex("Port")));
    }

    public WOLDataBean(byte[] macAddress, String ipAddress, int port) {
        this.MACAddress = macAddress;
        this.IPAddress = ipAddress;
        this.Port = port;
    }

    /**
     * Matches only when the port, the IP string and every MAC byte are equal. The length check
     * runs first, so the loop never indexes past the stored array. The given IP and MAC must be
     * non-null.
     */
    private Boolean matchesAddress(byte[] macAddress, String ipAddress, int port) {
        if (port != this.Port || !ipAddress.equals(this.IPAddress) || macAddress.length != this.MACAddress.length) {
            return Boolean.FALSE;
        }
        for (int index = 0; index < macAddress.length; index++) {
            if (macAddress[index] != this.MACAddress[index]) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    public String getIPAddress() {
        return this.IPAddress;
    }

    public byte[] getMACAddress() {
        return this.MACAddress;
    }

    public int getPort() {
        return this.Port;
    }

    public Boolean isSame(WOLDataBean bean) {
        return matchesAddress(bean.getMACAddress(), bean.getIPAddress(), bean.getPort());
    }

    public Boolean isSame(ServerBean serverBean) {
        byte[] macHWAddr = serverBean.getMacHWAddr();
        String macIP = serverBean.getMacIP();
        int macPort = serverBean.getMacPort();
        // A ServerBean with no MAC IP or no MAC bytes never matches; otherwise its port goes into
        // the comparison as it is.
        return macIP == null || macHWAddr == null ? Boolean.FALSE : matchesAddress(macHWAddr, macIP, macPort);
    }
}
