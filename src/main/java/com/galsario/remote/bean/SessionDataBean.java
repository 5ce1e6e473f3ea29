/*
 * Carries one session data message: plugin id, message type, hotspot coordinates, a size value and
 * raw data bytes. getHeaderString packs the plugin id and message type, each as a full int, into
 * an 8-byte header and returns it as hex through TypeConversion. toString dumps every field and
 * the data bytes for logs.
 */
package com.galsario.remote.bean;

import com.galsario.remote.utils.TypeConversion;

import java.io.Serializable;
import java.util.Locale;

public class SessionDataBean implements Serializable {
    static final long serialVersionUID = 1;

    private int pluginId;
    private int msgType;
    private int hotspotx;
    private int hotspoty;
    private int datasize;
    private byte[] data;

    public String getHeaderString() {
        return getHeaderString(this.pluginId, this.msgType);
    }

    public int getHotspotX() {
        return hotspotx;
    }

    public int getHotspotY() {
        return hotspoty;
    }

    public int getDataSize() {
        return datasize;
    }

    public byte[] getData() {
        return data;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getPluginId() {
        return pluginId;
    }

    /**
     * Stores the caller's array reference directly and does not update datasize, so getDataSize
     * can differ from the array length.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        StringBuffer tmpData = new StringBuffer();
        tmpData.append("0x");
        try {
            // Prints every data byte as two hex digits. A null array is caught and shows as
            // "0x00", and an empty one as "0x".
            for (int i = 0; i < data.length; i++) {
                tmpData.append(String.format(Locale.US, "%02X", data[i]));
            }
        } catch (Exception e) {
            tmpData.append("00");
        }

        sb.append(" pluginId:" + pluginId);
        sb.append(" msgType:" + msgType);
        sb.append(" hotspotx:" + hotspotx);
        sb.append(" hotspoty:" + hotspoty);
        sb.append(" datasize:" + datasize);
        sb.append(" data:" + tmpData.toString());
        return sb.toString();
    }

    // Packs plugin id and message type into an 8-byte header and returns it as hex
    public static String getHeaderString(int pluginId, int msgType) {
        String macHexStr = "";

        int headerSize = 8;
        byte[] headerByte = new byte[headerSize];
        int totalLen = 0;
        int i = 0;

        byte[] dataByte = TypeConversion.intToBytes(pluginId);
        for (i = 0; i < dataByte.length; i++) {
            headerByte[0 + i] = dataByte[i];
        }
        totalLen += i;

        dataByte = TypeConversion.intToBytes(msgType);
        for (i = 0; i < dataByte.length; i++) {
            headerByte[totalLen + i] = dataByte[i];
        }

        macHexStr = TypeConversion.bytesToHex(headerByte);

        return macHexStr;
    }
}
