/*
 * Holds the app's catalogue of features keyed by name and answers lookups across all of them by
 * product name or SKU. Store-specific work, such as initializing, purchasing and querying
 * purchases, is left to subclasses. createInstance makes the single shared instance, always as a
 * GooglePlayShop, and getInstance returns it, or null until createInstance has run.
 * Pending-purchase flags live in shared preferences under each feature's own key. Price updates
 * write straight into the matching FeatureItem.
 */
package com.galsario.remote.iap.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.galsario.remote.iap.common.Feature.FeatureItem;
import com.galsario.remote.iap.common.Feature.Period;
import com.galsario.remote.iap.common.Feature.ProductDef;
import com.galsario.remote.utils.Common;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FeatureShop {
    protected static final Logger LOG = LoggerFactory.getLogger("ST-FeatureShop");
    protected static FeatureShop instance = null;

    public static final class FeatureCodes {
        public final static String TP             = "tp";
        public final static String TP_JOINED     = "tp_joined";
        public final static String ANYWHERE_ACCESS = "anywhere_access";
        public final static String XPAD        = "xpad";
    }

    public static final class PendingKeys {
        public static final String PENDING_AAP_KEY = "SP_KEY_PENDING_AAP";
		public static final String PENDING_PP1_KEY = "SP_KEY_PENDING_PP1";
    }

    /**
     * Each definition pairs a store SKU with a subscription period and a label; the period is what
     * Feature's monthly and yearly lookups match on.
     */
    protected static class Subscriptions {
        public static class AnywhereSubscriptions {
            public static final ProductDef MONTHLY = new ProductDef("nhYRCpgxVFMLsXOAPa2T").setPeriod(
                    Period.SUBS_MONTHLY).setLabel("ANYWHERE_ACCESS_SUBS_MONTHLY");

            public static final ProductDef YEARLY = new ProductDef("3YpdqnyoXKYAdrTOVSMB").setPeriod(Period.SUBS_YEARLY).setLabel(
                    "ANYWHERE_ACCESS_SUBS_YEARLY");
        }

        public static class PpSubscriptions {
            public static final ProductDef MONTHLY = new ProductDef("4h0U43RCBAPgt8sdbb3X").setPeriod(Period.SUBS_MONTHLY).setLabel(
                    "PP_SUBS_MONTHLY");

            public static final ProductDef YEARLY = new ProductDef("HFDPjQC8BxQyeRFMp3j0").setPeriod(Period.SUBS_YEARLY).setLabel(
                    "PP_SUBS_YEARLY");
        }
    }

    protected Context context;
    protected HashMap<String, Feature> featuresByName;
    protected String storeName;
    protected List<String> productIds;
    protected OnPurchaseDoneListener purchaseListener;
    protected Handler handler;

    public FeatureShop(Context context) {
        super();
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so the shop must be built on a
        // thread that has one, such as the main thread.
        this.handler = new Handler();
        this.storeName = "gp";
        this.featuresByName = new HashMap<String, Feature>();
    }

    public static synchronized void createInstance(Context context) {
        instance = new GooglePlayShop(context);
    }

	public Feature findFeatureByProductName(String productName) {
		// Walks the features in HashMap order, which is unspecified, so if two features held the
		// same product name either one could be returned.
		for (Feature feature : featuresByName.values()) {
			if (null != feature.getItemByProductName(productName)) {
				return feature;
			}
		}
		return null;
	}

	public FeatureItem getItemByProductName(String productName) {
		Feature feature = findFeatureByProductName(productName);
		if (null != feature) {
			return feature.getItemByProductName(productName);
		}
		return null;
	}

	public FeatureItem findItemBySku(String sku) {
		FeatureItem foundItem = null;
		for (Feature feature : featuresByName.values()) {
			foundItem = feature.getItemBySku(sku);
			if (null != foundItem) {
				break;
			}
		}
		return foundItem;
	}

    /**
     * Because the result is a set, a product name shared by several items appears only once.
     */
    public Set<String> getAllProductNames() {
        Set<String> ret = new HashSet<String>();
        for(Feature feature : featuresByName.values()) {
            for(FeatureItem item: feature.getAllItems()) {
                ret.add(item.productName);
            }
        }
        return ret;
    }

    public String joinSkus() {
        StringBuffer buffer = new StringBuffer();
        for(Feature feature : featuresByName.values()){
            for(FeatureItem item : feature.getAllItems()){
                buffer.append(item.definition.sku + ",");
            }
        }
        // Each SKU gets a trailing comma and the last one is cut off, so SKUs a and b give "a,b".
        // At least one item must exist, because an empty buffer would make the end index negative.
        // The order follows HashMap iteration.
        String skus = buffer.substring(0, buffer.length() - 1);
        return skus;
    }

    public interface OnPurchaseDoneListener {
        public void onPurchaseSuccess();

        public void onPurchaseFailed();

        public void onPurchaseCancelled();
    }

    public abstract void initialize();

    public abstract boolean isSupported();

    public abstract boolean isReady();

    public abstract void purchase(Activity activity, String productId);

    /**
     * keySet and values are live views of the map, not copies.
     */
    public Set<String> getFeatureNames() {
        return featuresByName.keySet();
    }

    public Collection<Feature> getFeatures() {
        return featuresByName.values();
    }

    public void setPurchaseDoneListener(OnPurchaseDoneListener listener) {
        this.purchaseListener = listener;
    }

    public void onResume() {
    }

    public abstract void queryPurchases();

    public Context getContext() {
        return context;
    }


    public Feature getFeature(String featureId) {
        Feature feature = featuresByName.get(featureId);
        return feature;
    }



    public String getStoreName() {
        return storeName;
    }

    public static FeatureShop getInstance() {
        return instance;
    }

    public boolean isFeaturePending(Context context, String productName){
        SharedPreferences prefs = Common.getPreferences(context);
        // The argument is looked up as a feature name in the map, whereas setFeaturePending
        // resolves a product name to its feature.
        Feature feature = this.getFeature(productName);
        // A feature without a pending key is never reported pending, and a missing preference
        // reads as false.
        if(feature != null && !TextUtils.isEmpty(feature.getPrefPendingKey())){
			return prefs.getBoolean(feature.getPrefPendingKey(), false);
        }
        return false;
    }

    public void setFeaturePending(String productName, boolean isPending) {
        SharedPreferences prefs = Common.getPreferences(getContext());
		Feature feature = findFeatureByProductName(productName);

		if (null != feature && !TextUtils.isEmpty(feature.getPrefPendingKey())) {
			// commit writes synchronously, so the flag is stored before this method returns.
			prefs.edit().putBoolean(feature.getPrefPendingKey(), isPending).commit();
		}
    }

	public FeatureItem updateItemPrice(String productName, float amount, String currency, String price) {
		FeatureItem foundItem = getItemByProductName(productName);

		if (null != foundItem) {
			// The amount is always replaced, but currency and price change only when given
			// non-empty, so an empty price keeps whatever string was stored before.
			foundItem.setAmount(amount);
			if(!TextUtils.isEmpty(currency)) {
				foundItem.setCurrency(currency);
			}
			if(!TextUtils.isEmpty(price)){
				foundItem.setPrice(price);
			}
		}

		return foundItem;
	}

	public FeatureItem updateAmountBySku(String sku, float amount) {
		FeatureItem foundItem = findItemBySku(sku);
		if (null != foundItem) {
			foundItem.setAmount(amount);
		}
		return foundItem;
	}

	/**
	 * The base shop claims no activity result and returns false; subclasses may override this.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
