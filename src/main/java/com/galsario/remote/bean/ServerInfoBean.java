package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * What the streamer reported when the session was connected: its desktop size, its platform type
 * (a ServerBean SERVER_TYPE_* value, 3 = Mac, 5 = Windows) and its version, both packed
 * (0x02040000 is 2.4.0.0) and as text. The engine fills it in nativeConnectToServer; it travels
 * to the session screen as an intent extra.
 */
public class ServerInfoBean implements Serializable {
    static final long serialVersionUID = 1;

    private int width;
    private int height;
    /**
     * Stays undefined until the engine reports a type.
     */
    private int type = ServerBean.SERVER_TYPE_UNDEFINED;
    private int version;
    /**
     * Empty rather than null until set, so toString and readers always get text.
     */
    private String versionStr = "";

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    @Override
    public String toString() {
        // The hash code tells instances apart in logs. The version prints in hex without leading
        // zeros, so 0x02040000 shows as 0x2040000.
        return "<" + Integer.toHexString(hashCode()) + " width:" + width + " height:" + height
                + " type:" + type + " version:0x" + Integer.toHexString(version)
                + " versionStr:" + versionStr + ">";
    }
}
