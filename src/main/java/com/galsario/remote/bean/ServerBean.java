/*
 * Holds what the app knows about one remote server: its address and resolved IP, port, hardware
 * address, credentials and keys, auth flags, resolution and touch mode. A record can be rebuilt
 * from a database Cursor by fixed column index and written back through toContentValue, which
 * covers only part of the fields. Some values are derived and need an explicit call.
 * calculateWidthAndHeight turns the resolution string into pixel sizes, and updateMacIP turns
 * macAddr into macIP through setMacIP. The isSame* methods compare one field against another bean,
 * and the is*Required methods test bits of the force-auth mask.
 */
package com.galsario.remote.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Keep;

import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StPattern;
import com.galsario.remote.utils.TypeConversion;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;

public class ServerBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Bit flags combined in macForceAuth. For example, a value of 0x11 has the SPID and V3STREAMER
     * bits set, so isPWDRequired and isV3Auth return true while isOscRequired and
     * isSeurityRequired return false.
     */
    public static final int FORCE_AUTH_MASK_NONE = 0;
    public static final int FORCE_AUTH_MASK_SPID = 0x01;
    public static final int FORCE_AUTH_MASK_SYSTEM = 0x02;
    public static final int FORCE_AUTH_MASK_SECURITY = 0x04;
    public static final int FORCE_AUTH_MASK_SYSTEM_OSC = 0x08;
    public static final int FORCE_AUTH_MASK_V3STREAMER = 0x10;

    public static final int IRIS_CAPABILITY_NONE = 0;
    /**
     * Bit tested by setMacIsLanSSL(int). Any capability word with this low bit set turns LAN SSL
     * on.
     */
    public static final int IRIS_CAPABILITY_SSL_LAN = 1;

    /**
     * Values for macNetDevType. The field starts at NETDEV_TYPE_UNKNOWN until a setter runs.
     */
    public static final int NETDEV_TYPE_UNKNOWN = -1;
    public static final int NETDEV_TYPE_LAN = 0;
    public static final int NETDEV_TYPE_WLAN = 1;
    public static final int NETDEV_TYPE_WWAN = 2;

    public static final int SAVE_TYPE_UNKNOWN = 0;
    public static final int SAVE_TYPE_MANUAL_ADDED = 1;

    public static final int SERVER_TYPE_IPAD = 0x00;
    public static final int SERVER_TYPE_IPHONE = 0x01;
    public static final int SERVER_TYPE_ANDROID = 0x02;
    public static final int SERVER_TYPE_MAC = 0x03;
    public static final int SERVER_TYPE_LINUX = 0x04;
    public static final int SERVER_TYPE_WIN = 0x05;
    public static final int SERVER_TYPE_IPODTOUCH = 0x06;
    public static final int SERVER_TYPE_UNDEFINED = -1;

    /**
     * Values for macWorkType. workTypeToString maps 1 and 2 to labels and every other value to
     * "UNKNOWN".
     */
    public static final int WORK_TYPE_UNKNOWN = 0;
    public static final int WORK_TYPE_DIRECT = 1;
    public static final int WORK_TYPE_RELAY = 2;

    /**
     * Database row id, read from cursor column 0. toContentValue does not write it.
     */
    private long id;

    /**
     * Public, so callers may read or write it directly as well as through the getter.
     */
    public int macServerType;

    private int macWorkType;

    /**
     * Derived from macResolution only when calculateWidthAndHeight runs. Both stay 0 until then
     * and go stale if the resolution string changes afterwards.
     */
    private int macResolutionWidth;
    private int macResolutionHeight;

    private SessionEventHandler.TouchMode macSessionTouchMode;
    private int macRDPType = 0;

    private String macUid;
    private String macAddr;
    private int macPort;
    private String macPwd;
    /**
     * Holds either null or a string that passed StPattern.isIpAddress, because every write goes
     * through setMacIP.
     */
    private String macIP;
    private boolean macOnline;
    private String macRelayKey;
    private String macResolution;
    private boolean macIsGroup = false;
    private byte[] macGroupKey;
    private byte[] macAuthKey;
    private byte[] macHWAddr;

    private boolean macIsShared = false;
    private String macSharedToken;
    private String macSharedCredential;
    private String macSharedSpid;

    private int macNetDevType = NETDEV_TYPE_UNKNOWN;

    private String macFqdn;
    private String macKind;
    private String macOsDomain;
    private String macOsAcct;
    private String macOsPwd;
    private boolean mUseApiAddr;

    /**
     * Bitmask built from the FORCE_AUTH_MASK_* flags. It is persisted under the "Auth" column.
     */
    private int macForceAuth;
    /**
     * Created lazily by setMacServerStatus. While it is null, getMacServerStatus reports false.
     */
    private BEServerPack macBePack;
    private byte[] macHelloKey;
    private byte[] macProbeKey;
    private byte[] macPersonalCode;
    private String macRSAConnectPwd;

    private String macName;
    private String macSCUUid;
    private boolean macLanSSL = false;

    /**
     * Sets the defaults: port 6783 and resolution "server_native", which calculateWidthAndHeight
     * maps to 0x0. The touch mode is UNDEFINED_MODE, so toContentValue has an ordinal to store.
     */
    public ServerBean() {
        this.macPort = 6783;
        this.macResolution = "server_native";
        this.macSessionTouchMode = SessionEventHandler.TouchMode.UNDEFINED_MODE;
        this.macRDPType = 0;
    }

    /**
     * Maps the resolution preset to pixels, for example "1366_768" gives 1366x768. Each comparison
     * calls equals on the constant, so a null macResolution reaches the final else and gives 0x0
     * without throwing, as does any unrecognised value such as "server_native". "client_native"
     * reads the device display and puts the longer side in width, so a 1080x2400 portrait screen
     * gives 2400x1080. If the display metrics cannot be read, it uses 1024x768.
     */
    public void calculateWidthAndHeight() {
        if ("800_600".equals(this.macResolution)) {
            this.macResolutionWidth = 800;
            this.macResolutionHeight = 600;
        } else if ("1024_600".equals(this.macResolution)) {
            this.macResolutionWidth = 1024;
            this.macResolutionHeight = 600;
        } else if ("1024_768".equals(this.macResolution)) {
            this.macResolutionWidth = 1024;
            this.macResolutionHeight = 768;
        } else if ("1280_720".equals(this.macResolution)) {
            this.macResolutionWidth = 1280;
            this.macResolutionHeight = 720;
        } else if ("1280_768".equals(this.macResolution)) {
            this.macResolutionWidth = 1280;
            this.macResolutionHeight = 768;
        } else if ("1280_800".equals(this.macResolution)) {
            this.macResolutionWidth = 1280;
            this.macResolutionHeight = 800;
        } else if ("1366_768".equals(this.macResolution)) {
            this.macResolutionWidth = 1366;
            this.macResolutionHeight = 768;
        } else if ("1920_1080".equals(this.macResolution)) {
            this.macResolutionWidth = 1920;
            this.macResolutionHeight = 1080;
        } else if ("client_native".equals(this.macResolution)) {
            try {
                DisplayMetrics dm = Common.getDisplayMetrics();
                this.macResolutionWidth = Math.max(dm.widthPixels, dm.heightPixels);
                this.macResolutionHeight = Math.min(dm.widthPixels, dm.heightPixels);
            } catch (Exception e) {
                this.macResolutionWidth = 1024;
                this.macResolutionHeight = 768;
            }
        } else {
            this.macResolutionWidth = 0;
            this.macResolutionHeight = 0;
        }
    }

    @Keep
    public class BEServerPack implements Serializable {
        private static final long serialVersionUID = 1L;

        public boolean macServerStatus;

        public BEServerPack() {
            this.macServerStatus = false;
        }
    }

    public static String workTypeToString(int workType) {
        switch (workType) {
            case WORK_TYPE_DIRECT:
                return "DIRECT";
            case WORK_TYPE_RELAY:
                return "RELAY";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the byte arrays and the BEServerPack
     * with the original. The null return is reached only if CloneNotSupportedException is thrown.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Compares UIDs ignoring case. It returns false when the target is null or has an empty UID,
     * and also when this bean's UID is null, because equalsIgnoreCase(null) is false.
     */
    public boolean isSameUid(ServerBean target) {
        if (target == null || TextUtils.isEmpty(target.getMacUid())) {
            return false;
        } else {
            return target.getMacUid().equalsIgnoreCase(this.getMacUid());
        }
    }

    /**
     * Compares addresses exactly and case-sensitively. An empty or null target address never
     * matches.
     */
    public boolean isSameAddr(ServerBean target) {
        if (target == null || TextUtils.isEmpty(target.getMacAddr())) {
            return false;
        } else {
            return target.getMacAddr().equals(this.getMacAddr());
        }
    }

    /**
     * Arrays.equals compares contents, so two separate arrays with the same bytes match. It
     * returns false if this bean has no hardware address while the target has one.
     */
    public boolean isSameHWAddr(ServerBean target) {
        if (target == null || target.getMacHWAddr() == null) {
            return false;
        } else {
            return Arrays.equals(this.getMacHWAddr(), target.getMacHWAddr());
        }
    }

    public boolean isSameIp(ServerBean target) {
        if (target == null || TextUtils.isEmpty(target.getMacIP())) {
            return false;
        } else {
            return target.getMacIP().equals(this.getMacIP());
        }
    }

    /**
     * A target port of 0 counts as unset and never matches, even when this bean's port is also 0.
     */
    public boolean isSamePort(ServerBean target) {
        if (target == null || target.getMacPort() == 0) {
            return false;
        }
        return target.getMacPort() == this.getMacPort();
    }

    /**
     * Each of these tests masks out one flag and checks for a non-zero result. This works because
     * every mask is a small positive bit.
     */
    public boolean isPWDRequired() {
        return (getMacForceAuth() & FORCE_AUTH_MASK_SPID) > 0;
    }

    public boolean isOscRequired() {
        return (getMacForceAuth() & FORCE_AUTH_MASK_SYSTEM_OSC) > 0;
    }

    public boolean isSeurityRequired() {
        return (getMacForceAuth() & FORCE_AUTH_MASK_SECURITY) > 0;
    }

    public boolean isV3Auth() {
        return (getMacForceAuth() & FORCE_AUTH_MASK_V3STREAMER) > 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMacIP() {
        return macIP;
    }

    /**
     * Does nothing when macAddr is null. For a host name, InetAddress.getByName does a name lookup
     * that can block on the network, so calling this on a thread that must not wait delays that
     * thread.
     */
    public void updateMacIP() {
        if (macAddr == null) {
            return;
        }

        // Use the address directly when it is already an IP, otherwise resolve the host name
        if (StPattern.isIpAddress(macAddr.toString())) {
            setMacIP(macAddr);
        } else {
            try {
                setMacIP(InetAddress.getByName(macAddr).getHostAddress());
            } catch (UnknownHostException e) {
                setMacIP("0.0.0.0");
            }
        }
    }

    public int getMacPort() {
        return macPort;
    }

    public void setMacPort(int macPort) {
        this.macPort = macPort;
    }

    public String getMacPwd() {
        return macPwd;
    }

    public void setMacPwd(String macPwd) {
        this.macPwd = macPwd;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    /**
     * Anything that fails the StPattern.isIpAddress check is stored as null, so this never holds an
     * arbitrary string.
     */
    public void setMacIP(String macIP) {
        if (macIP == null) {
            this.macIP = null;
        } else if (StPattern.isIpAddress(macIP)) {
            this.macIP = macIP;
        } else {
            this.macIP = null;
        }
    }

    public boolean getMacOnline() {
        return macOnline;
    }

    public void setMacOnline(boolean macOnline) {
        this.macOnline = macOnline;
    }

    /**
     * Builds a full log line. The hardware address prints as "NULL" when absent, and the server
     * status prints false when no BEServerPack exists yet.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("@" + this.hashCode());
        sb.append(" name:<" + macName + ">");
        sb.append(" online:" + macOnline);
        sb.append(" addr:" + this.macAddr);
        sb.append(" IP:" + this.macIP);
        sb.append(" HWAddr:<" + getMacHWAddrString() + ">");
        sb.append(" Port:" + this.macPort);
        sb.append(" UUID:" + macUid);
        sb.append(" SC_UUID:" + this.macSCUUid);
        sb.append(" relayKey:" + this.macRelayKey);
        sb.append(" netDevType:" + macNetDevType);
        sb.append(" workType:" + this.macWorkType);
        sb.append(" macIsGroup:" + this.macIsGroup);
        sb.append(" macGroupKey:" + TypeConversion.bytesToHex(macGroupKey));
        sb.append(" isSupportLanSSL:" + this.macLanSSL);
        sb.append(" serverType:" + macServerType);
        sb.append(" serverStatus:" + this.getMacServerStatus());
        sb.append(" resolution:" + this.macResolution);
        sb.append(" auth:" + macForceAuth);
        sb.append(" RDPType:" + macRDPType);
        sb.append(" macHelloKey:" + TypeConversion.bytesToHex(macHelloKey));
        sb.append(" macProbeKey:" + TypeConversion.bytesToHex(macProbeKey));

        return sb.toString();
    }

    /**
     * Compact log form with the hash code in hex, IP and port joined as "ip:port", and the work
     * type as its label, for example 2 prints as "RELAY".
     */
    public String toLessString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<" + Integer.toHexString(this.hashCode()));
        sb.append(" name:[" + macName + "]");
        sb.append(" IP:[" + macIP + ":" + macPort + "]");
        sb.append(" relayKey:" + macRelayKey);
        sb.append(" type:" + workTypeToString(getMacWorkType()));
        sb.append(" online:" + Boolean.toString(macOnline));
        sb.append(" group:" + Boolean.toString(macIsGroup));
        sb.append(" auth:" + macForceAuth);
        sb.append(" OsAcct:" + macOsAcct);
        sb.append(">");
        return sb.toString();
    }

    /**
     * Builds a row keyed by column name for the database. id, IP and keys are excluded. The touch
     * mode is stored as its enum ordinal, so it must not be null here or ordinal() throws
     * NullPointerException, and reordering the TouchMode enum changes what stored rows mean.
     */
    public ContentValues toContentValue() {
        final ContentValues newRow = new ContentValues();
        newRow.put("Name", macName);
        newRow.put("UUID", macUid);
        newRow.put("Resolution", macResolution);
        newRow.put("Port", macPort);
        newRow.put("Auth", macForceAuth);
        newRow.put("Address", macAddr);
        newRow.put("MACAddress", macHWAddr);
        newRow.put("TouchMode", macSessionTouchMode.ordinal());
        return newRow;
    }

    /**
     * Reads by fixed column position: 0 id, 1 name, 2 UID, 3 resolution, 5 port, 6 auth, 7
     * address, 8 hardware address blob and 10 touch mode ordinal. Columns 4 and 9 are skipped. The
     * query's column order must match these positions. An ordinal outside the enum throws
     * ArrayIndexOutOfBoundsException. Width and height stay 0 until calculateWidthAndHeight is
     * called.
     */
    public ServerBean(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.macName = cursor.getString(1);
        this.macUid = cursor.getString(2);
        this.macResolution = cursor.getString(3);
        this.macPort = cursor.getInt(5);
        this.macForceAuth = cursor.getInt(6);
        this.macAddr = cursor.getString(7);
        this.macHWAddr = cursor.getBlob(8);
        this.macSessionTouchMode = SessionEventHandler.TouchMode.values()[cursor.getInt(10)];
    }

    public String getMacRelayKey() {
        return macRelayKey;
    }

    public void setMacRelayKey(String macRelayKey) {
        this.macRelayKey = macRelayKey;
    }

    public int getMacWorkType() {
        return macWorkType;
    }

    public void setMacWorkType(int macWorkType) {
        this.macWorkType = macWorkType;
    }

    public String getMacUid() {
        return macUid;
    }

    public void setMacUid(String macUid) {
        this.macUid = macUid;
    }

    public String getMacResolution() {
        return macResolution;
    }

    public void setMacResolution(String macResolution) {
        this.macResolution = macResolution;
    }

    public int getResolutionWidth() {
        return macResolutionWidth;
    }

    public int getResolutionHeight() {
        return macResolutionHeight;
    }

    public boolean isGroup() {
        return macIsGroup;
    }

    public void setIsGroup(boolean macIsGroup) {
        this.macIsGroup = macIsGroup;
    }

    public byte[] getMacGroupKey() {
        return macGroupKey;
    }

    public void setMacGroupKey(byte[] macGroupKey) {
        this.macGroupKey = macGroupKey;
    }

    public byte[] getMacAuthKey() {
        return macAuthKey;
    }

    public void setMacAuthKey(byte[] macAuthKey) {
        this.macAuthKey = macAuthKey;
    }

    public byte[] getMacHWAddr() {
        return macHWAddr;
    }

    public void setMacHWAddr(byte[] macHWAddr) {
        this.macHWAddr = macHWAddr;
    }

    /**
     * Formats each byte as two uppercase hex digits followed by ':', then turns the last ':' into
     * a space and trims it, so {0x0A, 0x1B} gives "0A:1B". Formatter prints negative bytes
     * unsigned, so -1 gives "FF". A null array throws inside the try and an empty array makes
     * setCharAt(-1) throw; both are caught and return "NULL".
     */
    public String getMacHWAddrString() {
        StringBuffer sb = new StringBuffer();
        try {
            for (byte b : this.macHWAddr) {
                sb.append(String.format(Locale.US, "%02X:", b));
            }
            sb.setCharAt(sb.length() - 1, ' ');
        } catch (Exception e) {
            sb.append("NULL");
        }

        return sb.toString().trim();
    }

    /**
     * Null or empty input is ignored. The string is split on ':' or single spaces and the parts
     * are rejoined, so "0A:1B 2C" becomes "0A1B2C" before hexToBytes. If the conversion throws,
     * the stack trace is printed and macHWAddr keeps its old value.
     */
    public void setMacHWAddr(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // Strip ':' and ' ' separators before converting the hex string
                String data = str;
                String[] elements = str.split(":| ");
                if (elements != null && elements.length > 0) {
                    for (int i = 0; i < elements.length; i++) {
                        if (i == 0) {
                            data = elements[i];
                        } else {
                            data += elements[i];
                        }
                    }
                }
                macHWAddr = TypeConversion.hexToBytes(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public boolean isShared() {
        return macIsShared;
    }

    public void setIsShared(boolean isShared) {
        this.macIsShared = isShared;
    }

    public String getSharedToken() {
        return macSharedToken;
    }

    public void setSharedToken(String sharedToken) {
        this.macSharedToken = sharedToken;
    }

    public String getSharedCredential() {
        return macSharedCredential;
    }

    public void setSharedCredential(String sharedCredential) {
        this.macSharedCredential = sharedCredential;
    }

    public String getSharedSpid() {
        return macSharedSpid;
    }

    public void setSharedSpid(String sharedSpid) {
        this.macSharedSpid = sharedSpid;
    }

    public int getMacNetDevType() {
        return macNetDevType;
    }

    public void setMacNetDevType(int macNetDevType) {
        this.macNetDevType = macNetDevType;
    }

    public String getMacFqdn() {
        return macFqdn;
    }

    public void setMacFqdn(String macFqdn) {
        this.macFqdn = macFqdn;
    }

    public String getMacKind() {
        return macKind;
    }

    public void setMacKind(String macKind) {
        this.macKind = macKind;
    }

    public String getMacOsDomain() {
        return macOsDomain;
    }

    public void setMacOsDomain(String macOsDomain) {
        this.macOsDomain = macOsDomain;
    }

    public String getMacOsAcct() {
        return macOsAcct;
    }

    public void setMacOsAcct(String macOsAcct) {
        this.macOsAcct = macOsAcct;
    }

    public String getMacOsPwd() {
        return macOsPwd;
    }

    public void setMacOsPwd(String macOsPwd) {
        this.macOsPwd = macOsPwd;
    }

    public boolean getMacUseApiAddr() {
        return mUseApiAddr;
    }

    public void setMacUseApiAddr(boolean use) {
        this.mUseApiAddr = use;
    }

    public int getMacForceAuth() {
        return macForceAuth;
    }

    public void setMacForceAuth(int auth) {
        this.macForceAuth = auth;
    }

    /**
     * Reads the field once into a local, so the null check and the read use the same object even
     * if another thread replaces the pack.
     */
    public boolean getMacServerStatus() {
        BEServerPack bePack = this.macBePack;
        if (bePack == null) {
            return false;
        }
        return bePack.macServerStatus;
    }

    /**
     * Synchronized, so two concurrent first calls cannot each create a separate pack and lose one
     * status update.
     */
    public synchronized void setMacServerStatus(boolean macServerStatus) {
        if (macBePack == null) {
            macBePack = new BEServerPack();
        }
        macBePack.macServerStatus = macServerStatus;
    }

    public int getMacServerType() {
        return macServerType;
    }

    public void setMacServerType(int macServerType) {
        this.macServerType = macServerType;
    }

    public BEServerPack getMacBeServerPack() {
        return macBePack;
    }

    public void setMacBeServerPack(BEServerPack bePack) {
        this.macBePack = bePack;
    }

    public SessionEventHandler.TouchMode getMacSessionTouchMode() {
        return macSessionTouchMode;
    }

    public void setMacSessionTouchMode(SessionEventHandler.TouchMode macTouchMode) {
        this.macSessionTouchMode = macTouchMode;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public int getMacRDPType() {
        return macRDPType;
    }

    public void setMacRDPType(int macRDPType) {
        this.macRDPType = macRDPType;
    }

    public String getMacSCUUID() {
        return macSCUUid;
    }

    public void setMacSCUUID(String macUID) {
        this.macSCUUid = macUID;
    }

    public boolean getMacIsLanSSL() {
        return this.macLanSSL;
    }

    /**
     * Only the lowest bit counts. For example, capabilities 3 enable LAN SSL and capabilities 2
     * disable it.
     */
    public void setMacIsLanSSL(int irisCapabilities) {
        if (IRIS_CAPABILITY_SSL_LAN == (irisCapabilities & IRIS_CAPABILITY_SSL_LAN)) {
            this.macLanSSL = true;
        } else {
            this.macLanSSL = false;
        }
    }

    public void setMacIsLanSSL(boolean isLanSSL) {
        this.macLanSSL = isLanSSL;
    }

    public byte[] getMacHelloKey() {
        return macHelloKey;
    }

    public void setMacHelloKey(byte[] mHelloKey) {
        this.macHelloKey = mHelloKey;
    }

    public byte[] getMacProbeKey() {
        return macProbeKey;
    }

    public void setMacProbeKey(byte[] macProbeKey) {
        this.macProbeKey = macProbeKey;
    }

    public byte[] getMacPersonalCode() {
        return macPersonalCode;
    }

    public void setMacPersonalCode(byte[] mPersonalCode) {
        this.macPersonalCode = mPersonalCode;
    }

    public String getMacRSAConnectPwd() {
        return macRSAConnectPwd;
    }

    public void setMacRSAConnectPwd(String macRSAPwd) {
        this.macRSAConnectPwd = macRSAPwd;
    }

    /**
     * Returns the port as decimal text, for example 6783 gives "6783".
     */
    public String getMacPortString() {
        String retPort = null;
        try {
            retPort = Integer.toString(getMacPort());
        } catch (Exception e) {
        }
        return retPort;
    }

    public void setMacPortString(String strPort) {
        // Fall back to the default port when the string cannot be parsed
        this.macPort = 6783;
        try {
            // Integer.parseInt throws for null or non-numeric text. The exception is swallowed, so
            // the 6783 assigned above remains, while text such as "5900" replaces it with the
            // parsed value as is.
            this.macPort = Integer.parseInt(strPort);
        } catch (Exception e) {
        }
    }
}
