/*
 * Holds the result code, title and message of a promo request event, plus a name set separately,
 * and classifies the result as success or as consumed.
 */
package com.galsario.remote.bean;

import com.galsario.remote.cloud.xml.FulongPromoEvent;

import java.io.Serializable;

public class PromoRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private final String PROMO_82000 = "82000"; // Request succeeded
	private final String PROMO_84045 = "84045";
	private final String PROMO_84035 = "84035";
	private final String PROMO_84165 = "84165";
	private final String PROMO_84034 = "84034";
	private final String PROMO_84161 = "84161";
	private final String PROMO_84162 = "84162";
	private final String PROMO_85030 = "85030";
	private final String PROMO_84036 = "84036";
	private final String PROMO_84042 = "84042";
	
	private String promoName;
	
	public String promoResult = null;
	public String promoTitle = null;
	public String promoMsg = null;
	
	
	/**
	 * True when the result matches any of ten listed codes, case-insensitively, success included.
	 * PromoCodeBean's consumed check leaves out success and three of these codes. A null result
	 * gives false.
	 */
	public boolean isRequestConsumed() {
		return PROMO_82000.equalsIgnoreCase(promoResult) || 
				PROMO_84045.equalsIgnoreCase(promoResult) || 
				PROMO_84035.equalsIgnoreCase(promoResult) ||
				PROMO_84165.equalsIgnoreCase(promoResult) ||
				PROMO_84034.equalsIgnoreCase(promoResult) || 
				PROMO_84161.equalsIgnoreCase(promoResult) ||
				PROMO_84162.equalsIgnoreCase(promoResult) ||
				PROMO_85030.equalsIgnoreCase(promoResult) ||
				PROMO_84036.equalsIgnoreCase(promoResult) ||
				PROMO_84042.equalsIgnoreCase(promoResult);
	}
	
	/**
	 * Copies only the result, title and text; promoName stays null until setPromoName is called.
	 */
	public PromoRequestBean(FulongPromoEvent promoEvent) {
		this.promoResult = promoEvent.getResult();
		this.promoTitle = promoEvent.getMessage().getTitle();
		this.promoMsg = promoEvent.getMessage().getText();
	}
	
	public PromoRequestBean() {

	}
	
	public String getPromoName() {
		return promoName;
	}
	
	public boolean isRequestSucc() {
		return PROMO_82000.equalsIgnoreCase(promoResult);
	}
	
	public void setPromoName(String name) {
		promoName = name;
	}
}
