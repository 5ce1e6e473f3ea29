/*
 * Extends the base policy for the STE line with mutable session settings (frame rate, idle time,
 * anti-capture, recording, one-time password and password saving), filled from server policy data
 * and setters. Because the factory hands out one shared instance, these fields act as app-wide
 * session state: applyPolicy loads them, resetSessionState clears them, and readers see whatever
 * was written last. The other overrides are fixed answers that turn off discovery, accounts, file
 * transfer, remote sound and search, and turn on quick connect and remote wake.
 */
package com.galsario.remote.policy;

import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.pad.business.R;

/**
 * This is a policy for STE.
 *
 */
public class StePolicy extends ProductPolicy {

    private static final String IGNORE_SSL_CERT_PREF_KEY = "SP_KEY_IGNORE_SSL_CERT";

    /**
     * Zero and false are the defaults that resetSessionState restores; savePassword starts true
     * and is the one field a reset can keep.
     */
    private int frameRate = 0;
    private boolean oneTimePassword = false;
    private boolean recordingEnabled = false;
    private int sessionIdle = 0;
    private boolean antiCapture = false;
    private boolean savePassword = true;

    protected StePolicy() {
        super();
    }

    /**
     * With updateOnly true, the user's password-saving choice survives while every other session
     * field returns to its default; with false, savePassword is also set back to true.
     */
    public void resetSessionState(boolean updateOnly) {
        if (!updateOnly)
            savePassword = true;

        recordingEnabled = false;
        oneTimePassword = false;
        frameRate = 0;
        sessionIdle = 0;
        antiCapture = false;
    }

    /**
     * Overwrites four of the six fields; recording and one-time password keep their current
     * values, so call resetSessionState first if they should be cleared. A savePassword value of 0
     * or 2 both become false.
     */
    public void applyPolicy(FulongPolicy policy) {
        // saving the password is allowed only when the policy value is 1
        savePassword = (policy.getSavePassword() == 1);
        frameRate = policy.getFrameRate();
        sessionIdle = policy.getSessionIdle();
        antiCapture = policy.isEnableAntiCapture();
    }

    @Override
    public boolean isDiscoveryEnabled() {
        return false;
    }

    /**
     * Fixed true for this line; the choice driven by server policy is read through isSavePassword
     * instead.
     */
    @Override
    public boolean isPasswordSaveAllowed() {
        return true;
    }

    @Override
    public boolean isGalsarioAccountEnabled() {
        return false;
    }

    @Override
    public boolean isFileTransferEnabled() {
        return false;
    }

    @Override
    public boolean isRemoteSoundEnabled() {
        return false;
    }

    public void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getSessionIdle() {
        return sessionIdle;
    }

    public boolean isAntiCaptureEnabled() {
        return antiCapture;
    }

    public boolean isOneTimePassword() {
        return oneTimePassword;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public boolean isSavePassword() {
        return savePassword;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSessionIdle(int sessionIdle) {
        this.sessionIdle = sessionIdle;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }

    public void setOneTimePassword(boolean oneTimePassword) {
        this.oneTimePassword = oneTimePassword;
    }

    @Override
    public int getAppNameRes() {
        return R.string.app_STE;
    }

    @Override
    public int getMenuRes() {
        return R.menu.option_actionbar_menu_ste;
    }

    @Override
    public String getProductCode() {
        return "STE";
    }

    @Override
    public String getSupportEmail() {
        return "";
    }

    @Override
    public boolean isLoginEnabled() {
        return false;
    }

    @Override
    public boolean isWebLoginEnabled() {
        return false;
    }

    @Override
    public boolean isAutoConnectEnabled() {
        return true;
    }

    /**
     * Fixed true, replacing the base rule, which would give false here because local connection is
     * enabled and search is not.
     */
    @Override
    public boolean isComputerListVisible() { return true;}

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean isOfflineModeEnabled() {
        return false;
    }

    @Override
    public boolean isLocalConnectionEnabled() { return true;}

    @Override
    public boolean isQuickConnectEnabled() {
        return true;
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public boolean isTutorialEnabled() {
        return false;
    }

    @Override
    public boolean isScreenRecordingEnabled() { return false;}

    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public boolean isDebugModeAllowed() {
        return true;
    }

    @Override
    public boolean isDevelopmentSettingAllowed() { return false; }

    @Override
    public boolean isRemoteWakeEnabled() {
        return true;
    }

    @Override
    public boolean isFeatureShopEnabled() {
        return false;
    }
}
