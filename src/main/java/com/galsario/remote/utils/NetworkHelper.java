/*
 * Converts between hex strings, MAC text, dotted IPv4 strings and their numeric forms. It also
 * queries the Wi-Fi and connectivity system services for the device's MAC address, whether any
 * network is connected, and a coded network type. getMacBytes chains getMacAddress, colon removal
 * and hexToBytes. ipToLong and intToIp use the same octet order, with the first octet in the
 * lowest byte, so for well-formed input each one undoes the other.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkHelper {

    public static final String DEFAULT_MAC_ADDRESS = "00:00:00:00:00:00";

    /**
     * Returns the value of an uppercase hex digit. Any other character gives -1, which as a byte
     * has all bits set.
     */
    protected static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Upper-cases the string and decodes it as pairs of hex digits, so "0a1B" gives {0x0A, 0x1B}.
     * A trailing odd digit is dropped ("ABC" gives {0xAB}), and null or empty input returns null.
     */
    public static byte[] hexToBytes(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.toUpperCase();
        int len = s.length() / 2;
        char[] s1 = s.toCharArray();
        byte[] bs = new byte[len];
        for (int i = 0; i < len; i++) {
            bs[i] = (byte) ((hexCharToByte(s1[i * 2]) << 4) | hexCharToByte(s1[i * 2 + 1]));
        }
        return bs;
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a colon, then turns the last colon
     * into a space that trim removes; {0x0A, (byte) 0xF0} gives "0A:F0". A null or empty array
     * throws inside the try, and the result is then "NULL".
     */
    public static String bytesToMac(byte[] b) {
        StringBuffer sb = new StringBuffer();
        try {
            int size = b.length;
            for (int i = 0; i < size; i++) {
                sb.append(String.format("%02X:", b[i]));
            }
            sb.setCharAt(sb.length() - 1, ' ');
        } catch (Exception ex) {
            sb.append("NULL");
        }
        return sb.toString().trim();
    }

    public static long ipToLong(String ipAddress) {
        long result = 0;
        try {
            String[] ipAddressInArray = ipAddress.split("\\.");
            for (int i = ipAddressInArray.length - 1; i >= 0; i--) {
                long ip = Integer.parseInt(ipAddressInArray[i]);
                result = (result << 8) + ip;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String intToIp(int i) {
        return ((i >> 0) & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + ((i >> 24) & 0xFF);
    }

    /**
     * Returns null when getMacAddress finds no address, because it passes null as the default.
     */
    public static byte[] getMacBytes(Context context) {
        byte macBytes[] = null;
        String macAddress = getMacAddress(context, null);
        if (macAddress == null) {
            return null;
        }
        macAddress = macAddress.replaceAll("[:]", "");
        macBytes = hexToBytes(macAddress);
        return macBytes;
    }

    /**
     * Any failure while getting the service or the connection info is printed and treated as no
     * address, so defVal is returned.
     */
    public static String getMacAddress(Context context, String defVal) {
        String macAddress = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress != null ? macAddress : defVal;
    }

    /**
     * Returns true as soon as any network reported by the manager is connected; a missing manager
     * or a missing list gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo[] ni = connMgr.getAllNetworkInfo();
            if (ni != null) {
                for (NetworkInfo cur : ni) {
                    if (cur.isConnected())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Codes the active network as "2" for Wi-Fi, "3" for the mobile types and WiMAX, and "1" for
     * Ethernet. Any other type, or no active network, gives "0".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            switch (network.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "2";

                // mobile
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_WIMAX:
                    return "3";

                // ethernet
                case ConnectivityManager.TYPE_ETHERNET:
                    return "1";

                default:
            }
        }

        return "0";
    }

}
