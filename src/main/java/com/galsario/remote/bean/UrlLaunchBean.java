/*
 * Wraps a launch Uri and reads launch options from its query parameters on each call, so every
 * getter returns null or false when no Uri is set. Flag parameters count as set only for the exact
 * value "yes". The op parameter and the activation code together decide whether a launch is an
 * activation or a login. Host and scheme are read once and cached. The Uri field is transient, so
 * custom serialization writes it as a string and parses it back.
 */
package com.galsario.remote.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UrlLaunchBean implements Serializable {
    private static final String ACTIVATION_PARAM = "activation";
    private static final String ACTIVATE_VALUE = "activate";
    private static final String AUTO_ACTIVATE_PARAM = "autoactivate";
    private static final String AUTO_LOGIN_PARAM = "autologin";
    private static final String AUTO_SET_PASSWORD_PARAM = "autosetpasswd";
    private static final String CONNECT_BY_NAME_PARAM = "connectbyname";
    private static final String CONNECT_BY_UUID_PARAM = "connectbyuuid";
    private static final String EMAIL_PARAM = "email";
    private static final String IGNORE_CERT_PARAM = "ignorecert";
    private static final String LOGIN_VALUE = "login";
    private static final String MERGE_SAVED_PARAM = "mergesaved";
    private static final String OP_PARAM = "op";
    private static final String PASSWORD_PARAM = "password";
    private static final String SAVE_ALL_PARAM = "saveall";
    private static final String SET_PASSWORD_PARAM = "setpassword";
    public static final String URI_DEFAULT_HOST = "app.partner.example";
    public static final String URI_SCHEME_STB = "st-business";
    public static final String URI_SCHEME_TOKAI = "vendor-partner";
    private static final String URL_PARAM = "url";
    /**
     * Caches for getHost and getScheme; setUri does not clear them, so once filled they keep the
     * old Uri's values.
     */
    private String mHost = null;
    private String mScheme = null;
    /**
     * Kept out of default serialization; writeObject and readObject carry it as its string form
     * instead.
     */
    private transient Uri mUri = null;

    public UrlLaunchBean(String str) {
        this.mUri = Uri.parse(str);
    }

    public UrlLaunchBean(Uri uri) {
        this.mUri = uri;
    }

    public String getActivationCode() {
        return this.mUri != null ? this.mUri.getQueryParameter(ACTIVATION_PARAM) : null;
    }

    public String getBackEndURL() {
        return this.mUri != null ? this.mUri.getQueryParameter(URL_PARAM) : null;
    }

    public String getConnectByName() {
        return this.mUri != null ? this.mUri.getQueryParameter(CONNECT_BY_NAME_PARAM) : null;
    }

    public String getConnectByUUID() {
        return this.mUri != null ? this.mUri.getQueryParameter(CONNECT_BY_UUID_PARAM) : null;
    }

    public String getEmail() {
        return this.mUri != null ? this.mUri.getQueryParameter(EMAIL_PARAM) : null;
    }

    /**
     * Reads the host on first use; a null host is not cached, so later calls ask the Uri again.
     */
    public String getHost() {
        if (this.mHost == null && this.mUri != null) {
            this.mHost = this.mUri.getHost();
        }
        return this.mHost;
    }

    public String getPresetPwd() {
        return this.mUri != null ? this.mUri.getQueryParameter(SET_PASSWORD_PARAM) : null;
    }

    public String getPwd() {
        return this.mUri != null ? this.mUri.getQueryParameter(PASSWORD_PARAM) : null;
    }

    /**
     * Caches the scheme the same way as getHost, so a null scheme is looked up again on the next
     * call.
     */
    public String getScheme() {
        if (this.mScheme != null) {
            return this.mScheme;
        }
        if (this.mUri != null) {
            this.mScheme = this.mUri.getScheme();
        }
        return this.mScheme;
    }

    public Uri getUri() {
        return this.mUri;
    }

    /**
     * True only for op exactly "activate", case-sensitive; a missing op or "Activate" gives false.
     */
    public boolean isActivate() {
        if (this.mUri == null) {
            return false;
        }
        String queryParameter = this.mUri.getQueryParameter(OP_PARAM);
        return !TextUtils.isEmpty(queryParameter) && ACTIVATE_VALUE.equals(queryParameter);
    }

    public boolean isAutoActivate() {
        return this.mUri != null && "yes".equals(this.mUri.getQueryParameter(AUTO_ACTIVATE_PARAM));
    }

    public boolean isAutoLogin() {
        return this.mUri != null && "yes".equals(this.mUri.getQueryParameter(AUTO_LOGIN_PARAM));
    }

    public boolean isAutoSetPassword() {
        return this.mUri != null && "yes".equals(this.mUri.getQueryParameter(AUTO_SET_PASSWORD_PARAM));
    }

    public boolean isIgnoreCert() {
        return this.mUri != null && "yes".equals(this.mUri.getQueryParameter(IGNORE_CERT_PARAM));
    }

    /**
     * A login launch is any launch that is not an activation, so a Uri with no op and no
     * activation code counts as login.
     */
    public boolean isLanuchLogin() {
        return !isLaunchActivate();
    }

    /**
     * Either op=activate or a non-empty activation parameter makes this an activation launch. For
     * example, "?activation=ABC" with no op returns true here, even though isLogin also returns
     * true for it.
     */
    public boolean isLaunchActivate() {
        return isActivate() || !TextUtils.isEmpty(getActivationCode());
    }

    // Login is the default operation when no uri or no "op" parameter is given
    public boolean isLogin() {
        if (this.mUri == null) {
            return true;
        }
        String queryParameter = this.mUri.getQueryParameter(OP_PARAM);
        // Any other op value, such as "activate", makes this false.
        return TextUtils.isEmpty(queryParameter) || LOGIN_VALUE.equals(queryParameter);
    }

    public boolean isMergeSaved() {
        return this.mUri != null && "yes".equals(this.mUri.getQueryParameter(MERGE_SAVED_PARAM));
    }

    public boolean isSaveAll() {
        return this.mUri != null && "yes".equals(this.mUri.getQueryParameter(SAVE_ALL_PARAM));
    }

    public void setUri(Uri uri) {
        this.mUri = uri;
    }

    @Override
    public String toString() {
        // Lists the main options, including the password and preset password values as given in
        // the Uri; host, scheme and the ignorecert, mergesaved and saveall flags are left out.
        return new StringBuffer().append("url:" + getBackEndURL()).append(", email:" + getEmail()).append(", password:" + getPwd()).append(", opLogin:" + isLogin()).append(", opActivate:" + isActivate()).append(", autoLogin:" + isAutoLogin()).append(", autoActivate:" + isAutoActivate()).append(", activation:" + getActivationCode()).append(", setpasswd:" + getPresetPwd()).toString();
    }

    public String toUriString() {
        return this.mUri != null ? this.mUri.toString() : null;
    }

    /**
     * Writes the default fields (the cached host and scheme) first, then the Uri as a string or
     * null; readObject must read them in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(this.mUri != null ? this.mUri.toString() : null);
    }

    /**
     * Reads the default fields, then rebuilds the Uri from the string written by writeObject,
     * leaving it null when null was written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String str = (String) in.readObject();
        this.mUri = str != null ? Uri.parse(str) : null;
    }
}
