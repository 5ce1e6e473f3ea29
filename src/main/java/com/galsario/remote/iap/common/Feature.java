/*
 * Describes a purchasable feature: a name, a disabled flag, an optional preferences key for a
 * pending-purchase flag, and a list of items. Each item pairs a product name with a ProductDef
 * that holds a store SKU, a period and a label. Items are created only through addItem, which
 * appends them to the feature's list. They are then found by SKU, product name or subscription
 * period, and each search returns the first match in insertion order. An item's display price is
 * built lazily from its amount and currency, then cached.
 */
package com.galsario.remote.iap.common;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feature implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private boolean disable;
    private String prefPendingKey;
    private List<FeatureItem> items;

    protected static enum Period {
        MONTHLY, YEARLY, SUBS_MONTHLY, SUBS_YEARLY
    }

    /**
     * The setters return this, so a whole definition can be built in one chained expression.
     */
    public static class ProductDef {
        public String sku;
        public Period period;
        public String label;

        public ProductDef(String sku) {
            super();
            this.sku = sku;
        }

        public ProductDef setPeriod(Period period) {
            this.period = period;
            return this;
        }

        public ProductDef setLabel(String label) {
            this.label = label;
            return this;
        }
    }

    public static class FeatureItem {
        public String productName;
        public String displayName;
        public ProductDef definition;
        private String currency;
        private float amount;
        private String price;

        /**
         * The constructor is private, so addItem is the only way to create an item; amount starts
         * at zero and currency at USD.
         */
        private FeatureItem(String productName, ProductDef definition) {
            super();
            this.productName = productName;
            this.amount = 0.0f;
            this.definition = definition;
            this.currency = "USD";
        }

        public FeatureItem setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /**
         * Builds and caches the display string the first time price is empty, so later amount or
         * currency changes do not alter a price that is already set. An amount of 4.99 with
         * currency USD yields "$4.99"; with currency EUR it yields "EUR4.99", with the code placed
         * before the number.
         */
        public String getPrice() {
            if (TextUtils.isEmpty(price)) {
                String currencyStr = "$";
                if (!TextUtils.isEmpty(currency) && !currency.equalsIgnoreCase("USD")) {
                    currencyStr = currency;
                }
                price = currencyStr + String.valueOf(amount);
            }

            return price;
        }

        public String getCurrency() {
            return currency;
        }

        public float getAmount() {
            return amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
    }

    public Feature(String name) {
        super();
        this.prefPendingKey = null;
        this.name = name;
        this.disable = false;
        items = new ArrayList<FeatureItem>();
    }

    public FeatureItem addItem(String productName, ProductDef definition) {
        FeatureItem item = new FeatureItem(productName, definition);
        items.add(item);
        return item;
    }

    public FeatureItem getMonthSubsItem() {
        return findItemByPeriod(Period.SUBS_MONTHLY);
    }

    public FeatureItem getYearSubsItem() {
        return findItemByPeriod(Period.SUBS_YEARLY);
    }

    /**
     * Returns the live list, so changes made by callers are seen by the feature itself.
     */
    public List<FeatureItem> getAllItems() {
        return items;
    }

    public FeatureItem getItemByProductName(String productName) {
        return findItem(null, productName);
    }

    public FeatureItem getItemBySku(String sku) {
        return findItem(sku, null);
    }

    /**
     * A non-empty sku is searched first, and the product name is tried only if no SKU matches; the
     * SKU search needs every item's definition to be set. A null or empty argument skips its
     * search, and null comes back when nothing matches.
     */
    private FeatureItem findItem(String sku, String productName) {
        if (!TextUtils.isEmpty(sku)) {
            for (FeatureItem item : items) {
                if (item.definition.sku.equals(sku)) {
                    return item;
                }
            }
        }

        if (!TextUtils.isEmpty(productName)) {
            for (FeatureItem item : items) {
                if (item.productName.equals(productName)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first item whose definition has this period, or null; every item needs a
     * non-null definition.
     */
    private FeatureItem findItemByPeriod(Period period) {
        for (FeatureItem item : items) {
            if (item.definition.period == period) {
                return item;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getPrefPendingKey() {
        return prefPendingKey;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public Feature(String name, String prefPendingKey) {
        super();
        this.name = name;
        this.prefPendingKey = prefPendingKey;
        this.disable = false;
        this.items = new ArrayList<FeatureItem>();
    }
}
