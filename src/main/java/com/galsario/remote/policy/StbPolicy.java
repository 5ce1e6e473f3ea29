/*
 * Overrides the base answers for the STB line: it switches off several features the base enables,
 * switches on advanced settings and account info, and points at its own layouts, menu, links and
 * product code. Three switches follow Common.isRestrictedMode each time they are called, so their
 * answers can change while the app runs.
 */
package com.galsario.remote.policy;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;

/**
 * Policy for the STB product line.
 */
public class StbPolicy extends ProductPolicy {

    protected StbPolicy() {
    }

    @Override
    public boolean isDiscoveryEnabled() {
        // Turning discovery off also hides manual address entry, because the inherited
        // isSpecifyIpShown returns this value.
        return false;
    }

    @Override
    public boolean isFileTransferEnabled() {
        return false;
    }

    /**
     * Not an override, so callers need a StbPolicy reference, not a ProductPolicy, to reach it.
     */
    public String getProductVersion() { return "STB09";}

    @Override
    public int getAppNameRes() {
        return R.string.app_STB;
    }


    @Override
    public int getDiscoveryLayoutRes() {
        return R.layout.fragment_help_discovery_stb;
    }

    @Override
    public int getStreamerLayoutRes() {
        return R.layout.fragment_help_streamer_stb;
    }

    @Override
    public String getSupportCategoryUrl() {
        return "http://support-b.example/categories/20063409";
    }

    @Override
    public String getNewTicketUrl() {
        return "http://support-b.example/tickets/new";
    }

    @Override
    public int getMenuRes() {
        return R.menu.option_actionbar_menu_stb;
    }

    @Override
    public String getProductCode() {
        return "STB";
    }

    @Override
    public String getSupportEmail() {return "support-b@helpdesk.example";}

    @Override
    public boolean isOfflineModeEnabled() { return false; }

    @Override
    public boolean isAdvancedSettingEnabled() { return true; }

    @Override
    public boolean isGestureEnabled() { return false; }

    /**
     * Enabled only in restricted mode, the opposite of privacy mode and multi-session below, which
     * are enabled only outside it.
     */
    @Override
    public boolean isTutorialEnabled() { return (Common.isRestrictedMode()) ? true : false; }

    @Override
    public boolean isSoundEnabled() { return false; }

    @Override
    public boolean isPrivacyModeEnabled() { return !Common.isRestrictedMode(); }

    @Override
    public boolean isDebugModeAllowed() { return true; }

    @Override
    public boolean isDevelopmentSettingAllowed() { return false; }

    @Override
    public boolean isMultiSessionEnabled() { return !Common.isRestrictedMode(); }

    @Override
    public boolean isFeatureShopEnabled() { return false; }

    @Override
    public boolean isAccountInfoEnabled() { return true; }
}
