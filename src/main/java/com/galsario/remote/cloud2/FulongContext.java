/*
 * Holds the shared cloud session state: device identity, credentials, product identifiers, the
 * parsed server address and feature flags sent by the server. getInstance lazily builds one
 * instance under a class lock, and release drops that reference so the next getInstance builds a
 * new one. setApiAddress splits a raw address into scheme, host and port for the getters,
 * applyFlags turns flags on from a server list and resetFlags turns them back off. createTask
 * hands work to a factory that was given this object, so tasks see whatever the setters last
 * stored.
 */
package com.galsario.remote.cloud2;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.galsario.remote.cloud.xml.FulongFlag;
import com.galsario.remote.cloud.xml.FulongOptions;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.cloud2.task.CloudTaskFactoryBase;
import com.galsario.remote.utils.SystemInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FulongContext {

    /**
     * The "ST-Cloud" tag is shared with StatsReporter and CloudAccessRequest, so all cloud logging
     * lands under one logger.
     */
    private static final Logger LOG          = LoggerFactory.getLogger("ST-Cloud");
    private static final boolean ENABLED = true;
    /**
     * applyFlags matches these names case-insensitively; any other flag name in a server list is
     * ignored.
     */
    private static final String  FLAG_ONE_TIME_PASSWORD = "ONE_TIME_PASSWORD";
    private static final String  FLAG_DATA_FLOW         = "DA_FLOW_201305";
    private static final String  FLAG_VERIFY_KEY        = "VERIFY_KEY";
    private static final String  FLAG_RELAY_SSL_PROBE   = "RELAY_SSL_PROBE";
    /**
     * After setApiAddress this is the parsed host; if parsing fails it stays the raw string as
     * passed, and it is null for a null address.
     */
    private              String  host;
    /**
     * Stays 0 until setApiAddress parses an address, after which it is 1 to 65535.
     */
    private              int     port                   = 0;
    private              String  scheme;
    private              String  scUrl;
    /**
     * These start false, applyFlags only sets them to true, and only resetFlags sets them back to
     * false.
     */
    public               Boolean otpEnabled             = false;
    public               Boolean dataFlowEnabled        = false;
    public               Boolean sslProbeEnabled        = false;
    /**
     * Empty until a VERIFY_KEY flag supplies content; only resetFlags(true) empties it again.
     */
    public               String  verifyKey              = "";
    // global context is created once and shared between application
    private static       FulongContext INSTANCE       = null;

    /**
     * The lock makes concurrent first calls build a single instance; only the first call's context
     * is used, and later arguments are ignored.
     */
    public static synchronized FulongContext getInstance(Context context) {
        if (INSTANCE == null) {
            LOG.warn("");
            INSTANCE = new FulongContext(context);
        }

        return INSTANCE;
    }
    /**
     * The getters return toString() of these constants, which for these enums is the constant
     * name, such as "galsario2" or "STG_RMC".
     */
    public enum ProductCode {
        galsario2,
        business
    }

    public enum ProductEndPoint {
        SRC,
        SRS,
        SMC,
        SMX
    }

    public enum ProductLine {
        STP,
        STB,
        STE,
        STA,
        STV,
        WB2,
        STG_RMC,
        GH360,
        SOS
    }

    private final Context    context;
    private       String     userName;
    private       String     password;
    private       String     uniqueId;
    private       String     deviceName;
    private       String     clientVersion;
    private       String     osVersion;
    private       String     code;
    private       String     token;
    private       String     spid;
    private       boolean    verified = false;

    /**
     * getProductCode and getProductEndPoint call toString() and throw if these are set to null,
     * while getProductLine returns "" for null.
     */
    private ProductCode               productCode;
    private ProductEndPoint           endPoint;
    private ProductLine               productLine;
    private CloudTaskFactoryBase taskFactory = null;

    private FulongOptions options = null;

    /**
     * Defaults are galsario2, SRC and STE; the task factory gets this object, so the setters can
     * change these values after construction.
     */
    public FulongContext(Context context) {
        this.context = context;
        this.osVersion = Build.VERSION.RELEASE;
        setProductCode(ProductCode.galsario2);
        setProductEndPoint(ProductEndPoint.SRC);
        setProductLine(ProductLine.STE);
        setClientVersion(SystemInfo.getClientVersion(context));
        setUniqueId(SystemInfo.getUniqueId(context));
        setDeviceName(SystemInfo.getDeviceName());
        // The factory is created last, so it receives an object whose defaults are already set.
        taskFactory = new CloudTaskFactory(this);
    }

    public void setCode(String code) {
        // Only the length is logged, and 0 for null, so the code itself never reaches the log.
        LOG.trace("code length:{}", (code != null ? code.length() : 0));
        this.code = code;
    }

    /**
     * Flags only switch on here: one that is missing from the list keeps its earlier value, so
     * call resetFlags first to get exactly the list's set; a null or empty list returns without
     * logging.
     */
    public void applyFlags(List<FulongFlag> list) {

        if (list == null || list.size() <= 0) {
            return;
        }

        for (FulongFlag f : list) {
            // getFlag() must not be null, because equalsIgnoreCase is called on it.
            String flag = f.getFlag();

            if (flag.equalsIgnoreCase(FLAG_ONE_TIME_PASSWORD)) {
                this.otpEnabled = true;
            } else if (flag.equalsIgnoreCase(FLAG_DATA_FLOW)) {
                this.dataFlowEnabled = true;
            } else if (flag.equalsIgnoreCase(FLAG_VERIFY_KEY)) {
                // With duplicate VERIFY_KEY entries, the last one in the list wins.
                this.verifyKey = f.getFlagContent();
            } else if (flag.equalsIgnoreCase(FLAG_RELAY_SSL_PROBE)) {
                this.sslProbeEnabled = true;
            }
        }

        LOG.info("OTP:{}, DataFlow:{}, VK:{}, SSLProbe:{}", otpEnabled, dataFlowEnabled, verifyKey, sslProbeEnabled);
    }

    /**
     * false clears only the three boolean flags; true also resets verifyKey and code to "".
     */
    public void resetFlags(boolean isClear) {
        LOG.trace("isClear:{}", isClear);
        this.otpEnabled = false;
        this.dataFlowEnabled = false;
        this.sslProbeEnabled = false;
        if (isClear) {
            this.verifyKey = "";
            this.code = "";
        }
    }

    public void setApiAddress(String apiAddress) {
        host = apiAddress;
        // scUrl keeps the argument exactly as passed, before any scheme prefix is added.
        scUrl = apiAddress;

        if (apiAddress != null) {
            try {
                // Addresses without a scheme get https, because URL throws MalformedURLException
                // when the protocol is missing.
                if (!(apiAddress.startsWith("http://") || apiAddress.startsWith("https://"))) {
                    apiAddress = "https://" + apiAddress;
                }
                URL url = new URL(apiAddress);
                scheme = url.getProtocol();
                host = url.getHost();
                int port = url.getPort();
                if (port <= 0 || port > 65535) {
                    port = (scheme.equalsIgnoreCase("http") ? 80 : 443);
                }
                this.port = port;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        LOG.trace("mApiAddress:{}, mApiScheme:{}, mApiPort:{}", host, scheme, port);
    }

    public void setClientVersion(String version) {
        clientVersion = version;
    }

    public void setDeviceName(String name) {
        deviceName = name;
    }

    public void setUniqueId(String id) {
        uniqueId = id;
    }

    public void setVerified(boolean b) {
        verified = b;
    }

    public void setOptions(FulongOptions options) {
        this.options = options;
    }

    public void setProductCode(ProductCode code) {
        this.productCode = code;
    }

    public void setProductEndPoint(ProductEndPoint ep) {
        this.endPoint = ep;
    }

    public void setProductLine(ProductLine pl) {
        this.productLine = pl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    /**
     * The meaning of type and args is defined by the factory; this method only forwards them.
     */
    public CloudAccessTask createTask(int type, Object... args) {
        return taskFactory.createTask(type, args);
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * The API address as it was given to setApiAddress.
     */
    public String getScUrl() {
        return scUrl;
    }

    /**
     * Encodes "user:password" with the platform default charset and NO_WRAP, so the result has no
     * line breaks; it has no "Basic " prefix.
     */
    public String getBasicAuth() {
        String credentials = userName + ":" + password;
        String base64encoded = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        return base64encoded;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public FulongOptions getOptions() {
        return options;
    }

    public String getCode() {
        return code;
    }

    public String getProductCode() {
        return productCode.toString();
    }

    public String getProductEndPoint() {
        return endPoint.toString();
    }

    public String getProductLine() {
        return productLine != null ? productLine.toString() : "";
    }

    public String getToken() {
        return token;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Only clears the static reference; objects already handed out keep working, and the next
     * getInstance creates a fresh instance.
     */
    public void release() {
        INSTANCE  = null;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
