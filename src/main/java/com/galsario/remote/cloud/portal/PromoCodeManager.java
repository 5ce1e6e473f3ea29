/*
 * Keeps promo code beans keyed by event id in one lazily created shared instance, and builds a
 * fixed default list of anywhere_access promos for event ids 4 and 9. Lookups treat a missing map
 * or a missing entry as no promo: getPromo returns null and isPromoValid returns false.
 */
package com.galsario.remote.cloud.portal;

import com.galsario.remote.bean.PromoCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PromoCodeManager {
    public static final int EVENT_ID_1 = 1;
    public static final int EVENT_ID_2 = 2;
    public static final int EVENT_ID_3 = 3;
    public static final int EVENT_ID_4 = 4;// feature - anywhere_access
    public static final int EVENT_ID_9 = 9;// feature - anywhere_access
    /**
     * Set on the first getInstance call; each separate new PromoCodeManager() gets its own empty
     * map.
     */
    public static PromoCodeManager instance;

    /**
     * eventid - bean
     */
    private Map<Integer, PromoCodeBean> promoCodes = null;

    public PromoCodeManager() {
        promoCodes = new HashMap<>();
    }

    /**
     * Builds a new list on each call; the beans are not added to any manager's map.
     */
    public static List<PromoCodeBean> getDefaultPromos() {
        final List<PromoCodeBean> promoCodes = new ArrayList<PromoCodeBean>();
        PromoCodeBean bean = new PromoCodeBean();
        bean.setEventId(EVENT_ID_4);
        bean.setFeatureName("anywhere_access");
        promoCodes.add(bean);
        bean = new PromoCodeBean();
        bean.setEventId(EVENT_ID_9);
        bean.setFeatureName("anywhere_access");
        promoCodes.add(bean);
        return promoCodes;
    }

    /**
     * The class lock ensures that concurrent first calls create a single instance.
     */
    public static synchronized PromoCodeManager getInstance() {
        if (instance == null) {
            instance = new PromoCodeManager();
        }
        return instance;
    }

    public PromoCodeBean getPromo(int eventId) {
        if (promoCodes == null) {
            return null;
        }
        return promoCodes.get(eventId);
    }

    public boolean isPromoValid(int eventId) {
        if (promoCodes == null) {
            return false;
        }
        PromoCodeBean promo = promoCodes.get(eventId);
        return promo != null ? promo.getIsValid() : false;
    }

    /**
     * Keyed by the bean's eventId field, so a later promo with the same event id replaces the
     * earlier one; a null promo is ignored.
     */
    public void addPromo(PromoCodeBean promo) {
        if (promo != null && promoCodes != null) {
            promoCodes.put(promo.eventId, promo);
        }
    }

    public void clearPromos() {
        if (promoCodes != null) {
            promoCodes.clear();
        }
    }
}
