/*
 * Carries one session command: a plugin id and message type as shorts, two int parameters, and a
 * payload kept in a buffer fixed at 52 bytes. getHeaderString packs the plugin id, type and wparam
 * into an 8-byte header and returns it as hex through TypeConversion. toString dumps every field
 * and the payload bytes for logs.
 */
package com.galsario.remote.bean;

import com.galsario.remote.utils.TypeConversion;

import java.io.Serializable;
import java.util.Locale;

public class SessionCmdBean implements Serializable {
    static final long serialVersionUID = 1L;
    private int lparam;
    private int wparam;
    private short pluginId;
    private short msgType;
    private byte[] res = null;
    /**
     * Size of the payload buffer. setRes always allocates exactly this many bytes.
     */
    private static final int MAX_RES_LEN = 52;

    public String getHeaderString() {
        return getHeaderString(this.pluginId, this.msgType, this.wparam);
    }

    public int getLparam() {
        return lparam;
    }

    /**
     * The short field is widened to int, so a negative stored type stays negative.
     */
    public int getMsgType() {
        return msgType;
    }

    public int getPluginId() {
        return pluginId;
    }

    public byte[] getRes() {
        return res;
    }

    public int getWparam() {
        return wparam;
    }

    public void setLparam(int lparam) {
        this.lparam = lparam;
    }

    public void setMsgType(short msgType) {
        this.msgType = msgType;
    }

    public void setPluginId(short pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * Always replaces res with a fresh 52-byte buffer. Shorter input is zero-padded, so 10 bytes
     * leave 42 trailing zeros, and longer input is cut to its first 52 bytes. A null argument
     * throws NullPointerException after res has already been replaced by the zeroed buffer.
     */
    public void setRes(byte[] resData) {
        this.res = new byte[MAX_RES_LEN];
        int src_len = resData.length;
        int copyLen = Math.min(src_len, MAX_RES_LEN);
        for (int i = 0; i < copyLen; i++) {
            this.res[i] = resData[i];
        }
    }

    public void setWparam(int wparam) {
        this.wparam = wparam;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        StringBuffer resData = new StringBuffer();
        resData.append("0x");
        try {
            // A null res throws here and is caught, so the output reads "0x00". An empty array
            // gives just "0x".
            for (int i = 0; i < res.length; i++) {
                resData.append(String.format(Locale.US, "%02X", res[i]));
            }
        } catch (Exception e) {
            resData.append("00");
        }

        sb.append(" pluginId:" + pluginId);
        sb.append(" msgType:" + msgType);
        sb.append(" wparam:" + wparam);
        sb.append(" lparam:" + lparam);
        sb.append(" res:" + resData.toString());
        return sb.toString();
    }

    // Packs plugin id, message type and wparam into an 8-byte header and returns it as hex
    public static String getHeaderString(short pluginId, short type, int result) {
        String macHexStr = "";

        int headerSize = 8;
        byte[] data = new byte[headerSize];
        int totalLen = 0;
        int i;

        byte[] dataByte = TypeConversion.shortToBytes(pluginId);
        for (i = 0; i < dataByte.length; i++) {
            data[0 + i] = dataByte[i];
        }
        // Each loop exits with i equal to the copied length, so adding i makes the next field
        // start right after the previous one.
        totalLen += i;

        dataByte = TypeConversion.shortToBytes(type);
        for (i = 0; i < dataByte.length; i++) {
            data[totalLen + i] = dataByte[i];
        }
        totalLen += i;

        dataByte = TypeConversion.intToBytes(result);
        for (i = 0; i < dataByte.length; i++) {
            data[totalLen + i] = dataByte[i];
        }

        macHexStr = TypeConversion.bytesToHex(data);

        return macHexStr;
    }
}
