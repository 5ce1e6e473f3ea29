/*
 * Holds four user settings (a name, a save-password flag, a frame rate and a session idle value),
 * with string key constants alongside them. The string setters parse text input and keep the
 * current value when the input is blank, except setSavePassword, which falls back to true.
 * copyFrom moves all four values from another bean.
 */
package com.galsario.remote.bean;

import android.text.TextUtils;

public class SettingBean {
    public static final String FRAMERATE_KEY = "framerate";
    public static final String NAME_KEY = "name";
    public static final String SECURITY_KEY = "security";
    public static final String SESSION_IDLE_KEY = "session_idle";
    public static final String SETTING_KEY = "setting";
    public static final String SRC_SAVE_PASSWORD_KEY = "src_save_password";
    public static final String VERSION_KEY = "version";
    static final long VERSION_CODE_DEFAULT = 1;
    private int framerate = 0;
    private String name;
    private boolean savePassword = true;
    private int sessionIdle = 0;

    /**
     * Copies all four fields; a null argument leaves this bean unchanged.
     */
    public void copyFrom(SettingBean settingBean) {
        if (settingBean != null) {
            this.name = settingBean.name;
            this.savePassword = settingBean.savePassword;
            this.framerate = settingBean.framerate;
            this.sessionIdle = settingBean.sessionIdle;
        }
    }

    public int getFramerate() {
        return this.framerate;
    }

    public String getName() {
        return this.name;
    }

    public int getSessionIdle() {
        return this.sessionIdle;
    }

    public boolean isSavePassword() {
        return this.savePassword;
    }

    /**
     * Trims before parsing, so " 30 " gives 30. Null, empty or all-whitespace input keeps the
     * previous frame rate (0 until first set). Non-numeric text such as "abc" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void setFramerate(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.trim();
            if (!TextUtils.isEmpty(str)) {
                this.framerate = Integer.parseInt(str);
            }
        }
    }

    public void setName(String str) {
        this.name = str;
    }

    // A missing value means enabled; otherwise only "1" enables it
    public void setSavePassword(String str) {
        if (str != null) {
            this.savePassword = str.equals("1");
        } else {
            this.savePassword = true;
        }
    }

    /**
     * Follows the same rules as setFramerate: blank input is ignored and unparsable text throws
     * NumberFormatException.
     */
    public void setSessionIdle(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.trim();
            if (!TextUtils.isEmpty(str)) {
                this.sessionIdle = Integer.parseInt(str);
            }
        }
    }
}
