/*
 * Defines the feature switches, resource ids, support links and product code that the app asks
 * about for each product line, with the base class supplying the STP answers. Subclasses override
 * only the answers that differ. Some base answers are computed from others, so an override can
 * change them indirectly. The nested factory chooses one shared instance by product type, which it
 * reads once from Common and caches, and returns that same object on every call.
 */
package com.galsario.remote.policy;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;

/**
 * This is the base policy. It applies to STP product line truly.
 * Other product line should extends this class and set its policy.
 */
public class ProductPolicy {

    /**
     * Protected, so code outside this package gets an instance through
     * ProductPolicyFactory.getPolicy instead of constructing one.
     */
    protected ProductPolicy() {
    }

    public boolean isDiscoveryEnabled() {
        return true;
    }

    public boolean isPasswordSaveAllowed() {
        return false;
    }

    public boolean isGalsarioAccountEnabled() {
        return true;
    }

    public boolean isFileTransferEnabled() {
        return true;
    }

    public boolean isRemoteSoundEnabled() {
        return true;
    }

    public int getAppNameRes() {
        return R.string.app_STP;
    }

    public int getDiscoveryLayoutRes() {
        return R.layout.fragment_help_discovery;
    }

    public int getStreamerLayoutRes() {
        return R.layout.fragment_help_streamer;
    }

    public String getSupportCategoryUrl() {
        return "https://support-p.example/categories/20046452";
    }

    public String getNewTicketUrl() {
        return "https://support-p.example/tickets/new";
    }

    public int getMenuRes() {
        return R.menu.option_actionbar_menu;
    }

    public String getProductCode() {
        return "STP";
    }

    public String getSupportEmail() {
        return "support-p@helpdesk.example";
    }

    public boolean isLoginEnabled() { return true;}

    public boolean isWebLoginEnabled() { return true;}

    public boolean isAutoConnectEnabled() { return true;}

    /**
     * Computed from two other switches, so overriding either one changes this answer. With the
     * base values both true, the result is false and the list is hidden; it shows only when local
     * connection and search are both off.
     */
    public boolean isComputerListVisible() { return !isLocalConnectionEnabled() && !isSearchEnabled();}

    public boolean isSearchEnabled() { return true;}

    public boolean isOfflineModeEnabled() { return true;}

    public boolean isAdvancedSettingEnabled() { return false;}

    public boolean isLocalConnectionEnabled() { return true;}

    public boolean isQuickConnectEnabled() { return false;}

    public boolean isGestureEnabled() { return true;}

    public boolean isTutorialEnabled() { return false;}

    public boolean isScreenRecordingEnabled() { return false;}

    public boolean isSoundEnabled() {
        return true;
    }

    public boolean isPrivacyModeEnabled() { return false; }

    public boolean isDebugModeAllowed() { return true; }

    public boolean isDevelopmentSettingAllowed() { return true; }

    public boolean isRemoteWakeEnabled() {
        return false;
    }

    public boolean isMultiSessionEnabled() { return false; }

    /**
     * Typing a computer's address by hand goes with finding computers on the local network.
     */
    public boolean isSpecifyIpShown() { return isDiscoveryEnabled(); }

    public boolean isFeatureShopEnabled() { return true; }

    public boolean isReconnectVisible() { return true; }

    public boolean isNotificationVisible() { return true; }

    /**
     * The account info page lists the account's teams, which only the business line has.
     */
    public boolean isAccountInfoEnabled() { return false; }

    /**
     * Builds one instance per product line when the class loads, so any state a policy keeps, such
     * as the session fields of StePolicy, is shared by every caller of getPolicy.
     */
    public static class ProductPolicyFactory {
        static ProductPolicy stpPolicy = new StpPolicy();
        static ProductPolicy stbPolicy = new StbPolicy();
        static ProductPolicy stePolicy = new StePolicy();

        /**
         * Null means not yet known; getProductType fills it on first use, and a null from Common
         * leaves it null so the next call asks again.
         */
        private static Common.ProductType productType = null;

        /**
         * Checks STP, then STB, then STE; a type matching none of them, null included, throws
         * IllegalStateException instead of falling back to the base policy.
         */
        public static ProductPolicy getPolicy() {
            if (isStp()) {
                return stpPolicy;
            } else if (isStb()) {
                return stbPolicy;
            } else if (isSte()) {
                return stePolicy;
            } else {
                throw new IllegalStateException("No policy defined for current product line.");
            }
        }

        public static final Common.ProductType getProductType() {
            if (productType == null) {
                productType = Common.getProductType();
            }

            return productType;
        }

        public static final boolean isStb() {
            return getProductType() == Common.ProductType.STB;
        }

        public static final boolean isSte() {
            return getProductType() == Common.ProductType.STE;
        }

        public static final boolean isStp() {
            return getProductType() == Common.ProductType.STP;
        }

        /**
         * Replaces the cached type, and so the instance getPolicy returns from then on; passing
         * null makes the next lookup ask Common again.
         */
        public static final void setProductType(Common.ProductType productType) {
            ProductPolicyFactory.productType = productType;
        }
    }
}
