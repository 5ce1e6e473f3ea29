/*
 * Wraps the outcome of a promo-code request: the result code, the message title and text, and the
 * code and its deadline when present. Validity comes from the success check at construction but
 * can be overwritten by setIsValid. Callers attach a preference key and a feature name later.
 */
package com.galsario.remote.bean;

import com.galsario.remote.cloud.xml.FulongPromoCode;
import com.galsario.remote.cloud.xml.FulongPromoEvent;

import java.io.Serializable;

public class PromoCodeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private final String PROMO_82000 = "82000"; // Request succeeded
	private final String PROMO_84044 = "84044";
	private final String PROMO_84034 = "84034";
	private final String PROMO_84161 = "84161";
	private final String PROMO_84162 = "84162";
	private final String PROMO_85030 = "85030";
	private final String PROMO_84036 = "84036";
	private final String PROMO_84042 = "84042";
	
	private boolean isValid = false;
	
	public int eventId;
	public String eventDeadline;
	public String promoCode;
	public String promoResult;
	public String promoTitle;
	public String promoMsg;
	private String promoPrefKey;
	
	public String featureName;
	
	/**
	 * True when the result matches any of six listed codes, compared case-insensitively. The
	 * success code is not among them, so a successful result is not counted as consumed here.
	 */
	public boolean isRequestConsumed() {
		return PROMO_84034.equalsIgnoreCase(promoResult) || 
				PROMO_84161.equalsIgnoreCase(promoResult) ||
				PROMO_84162.equalsIgnoreCase(promoResult) ||
				PROMO_85030.equalsIgnoreCase(promoResult) ||
				PROMO_84036.equalsIgnoreCase(promoResult) ||
				PROMO_84042.equalsIgnoreCase(promoResult);
	}
	
	/**
	 * Fixes eventId at 1. The deadline and code stay null when the event has no promo code.
	 */
	public PromoCodeBean(FulongPromoEvent promoEvent) {
		this.eventId = 1;
		FulongPromoCode promoCode = promoEvent.getPromoCode();
		if(promoCode != null) {
			this.eventDeadline = promoCode.getUntil();
			this.promoCode = promoCode.getCode();
		}
		this.promoResult = promoEvent.getResult();
		this.promoTitle = promoEvent.getMessage().getTitle();
		this.promoMsg = promoEvent.getMessage().getText();
		this.setIsValid(isRequestSucc());
	}
	
	public PromoCodeBean() {
	}
	
	public boolean getIsValid() {
		return this.isValid;
	}

	public String getPrefKey() {
		return promoPrefKey;
	}
	
	public boolean isRequestSucc() {
		return PROMO_82000.equalsIgnoreCase(promoResult);
	}
	
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setFeatureName(String name) {
		featureName = name;
	}
	
	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	public void setPrefKey(String prefKey) {
		this.promoPrefKey = prefKey;
	}
}
