/*
 * Models a feature entitlement whose remaining time is kept as a string of seconds, next to
 * timeBase, the wall-clock milliseconds recorded when that time was set. getStatus turns it into
 * one of the FEATURES_ST_* codes, which callers pass back to getStatusString and
 * getExpireDateString to get localized text. Instances are built from a database cursor, from a
 * remote feature object or through the setters.
 */
package com.galsario.remote.bean;

import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import com.galsario.remote.cloud.xml.FulongFeature;
import com.galsario.remote.pad.business.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeatureBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String FEATURE_KIND_SUB = "subscription";
	public static final String FEATURE_KIND_PURCHASE = "purchase";
	public static final String FEATURE_KIND_TRIAL = "trial";
	public static final String FEATURE_KIND_UPGRADED = "auto_upgraded";
	public static final String FEATURE_KIND_GIVEN = "given";

	public static final int FEATURES_ST_UNKNOWN = -3;
	public static final int FEATURES_ST_UNPURCHASED = -2;
	public static final int FEATURES_ST_PERMANENT = -1;

	public static final int FEATURES_ST_RS_UNEXPIRED = 0;
	public static final int FEATURES_ST_NS_UNEXPIRED = 1;
	public static final int FEATURES_ST_RS_EXPIRED = 2;
	public static final int FEATURES_ST_NS_EXPIRED = 3;

	private final int FEATURES_EXPIRE_COUNTDOWN = 30;			// expire countdown in days

	private String account;
	private String code;
	private String kind;
	private String timeLeft;
	/**
	 * setTimeLeft sets this to the current time, while the cursor constructor restores a stored
	 * value instead.
	 */
	private long timeBase;
	private long id = -1;
	
	private boolean purchasable = true;
	
	/**
	 * Copies every field, id and timeBase included; a null source leaves this instance unchanged.
	 */
	public void clone(FeatureBean featureSrc) {
		if(featureSrc == null)
			return;
		
		this.id = featureSrc.id;
		this.account = featureSrc.account;
		this.code = featureSrc.code;
		this.kind = featureSrc.kind;
		this.timeLeft = featureSrc.timeLeft;
		this.timeBase = featureSrc.timeBase;
		this.purchasable = featureSrc.purchasable;
		return;
	}
	
	/**
	 * Puts a label chosen by status in front of the yyyy.MM.dd expiry date. Any status other than
	 * the four timed ones gives null.
	 */
	public String getExpireDateString(Resources res, int status) {
		String dateString = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
		dateString = sdf.format(getExpireDate());

		switch (status) {
			case FEATURES_ST_RS_UNEXPIRED:
				dateString = res.getString(R.string.feature_status_subscription_end_date) + " "
						+ dateString;
				break;
			case FEATURES_ST_NS_UNEXPIRED:
				// With under 30 days left, the day countdown replaces the date. The countdown
				// itself is null when no day remains.
				if(isExpiringSoon(status))
					dateString = buildCountdownString(res, status);
				else
					dateString = res.getString(R.string.feature_status_subscription_end_date) + " "
							+ dateString;
				break;
			case FEATURES_ST_RS_EXPIRED:
			case FEATURES_ST_NS_EXPIRED:
				dateString = res.getString(R.string.feature_status_expired_date) + " "
						+ dateString;
				break;
			default:
				dateString = null;
		}
		return dateString;
	}

	/**
	 * An empty timeLeft means permanent. Otherwise positive seconds give an unexpired code and
	 * zero or negative seconds an expired one, each split by whether the kind is a subscription;
	 * for example "3600" with kind "trial" gives FEATURES_ST_NS_UNEXPIRED. The stored seconds are
	 * not reduced by the time passed since timeBase, and non-numeric text throws
	 * NumberFormatException.
	 */
	public int getStatus() {
		int status = FEATURES_ST_UNKNOWN;

		if (!TextUtils.isEmpty(timeLeft)) {
			long timeLeftSec = Long.valueOf(timeLeft);

			if(timeLeftSec > 0)
				status = (isSubscription()) ? FEATURES_ST_RS_UNEXPIRED : FEATURES_ST_NS_UNEXPIRED;
			else
				status = (isSubscription()) ? FEATURES_ST_RS_EXPIRED : FEATURES_ST_NS_EXPIRED;
		}
		else {
			status = FEATURES_ST_PERMANENT;
		}

		return status;
	}

	/**
	 * Codes outside the switch fall back to the not-purchased label. A null Resources returns null
	 * before any lookup.
	 */
	public String getStatusString(Resources res, int status) {
		if(res == null)
			return null;

		String statusString = res.getString(R.string.feature_status_not_purchased);

		switch (status) {
			case FEATURES_ST_UNKNOWN:
				statusString = res.getString(R.string.feature_status_unknown);
				break;
			case FEATURES_ST_UNPURCHASED:
				statusString = res.getString(R.string.feature_status_not_purchased);
				break;
			case FEATURES_ST_PERMANENT:
				statusString = res.getString(R.string.feature_status_no_date);
				break;
			case FEATURES_ST_RS_UNEXPIRED:
			case FEATURES_ST_NS_UNEXPIRED:
				statusString = res.getString(R.string.feature_status_subscribed);
				break;
			case FEATURES_ST_RS_EXPIRED:
			case FEATURES_ST_NS_EXPIRED:
				statusString = res.getString(R.string.feature_status_expired);
				break;
		}

		return statusString;
	}

	/**
	 * An empty timeLeft counts as valid, matching the permanent status; otherwise only positive
	 * seconds are valid.
	 */
	public boolean isValid() {
		if(TextUtils.isEmpty(timeLeft))
			return true;
		return (Long.valueOf(timeLeft) > 0);
	}

	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
		this.timeBase = System.currentTimeMillis();
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(" Account:"+account)
		.append(" FeatureCode:"+code)
		.append(" Kind:"+kind)
		.append(" TimeLeft:"+timeLeft)
		.append(" TimeBase:"+timeBase);
		
		return sb.toString();
	}

	public FeatureBean() {
	}

	/**
	 * Reads columns by position in the order id, account, code, kind, timeLeft, timeBase, so the
	 * query must select them in that order. purchasable keeps its default of true.
	 */
	public FeatureBean(Cursor cursor) {
		this.id = cursor.getInt(0);
		this.account = cursor.getString(1);
		this.code = cursor.getString(2);
		this.kind = cursor.getString(3);
		this.timeLeft = cursor.getString(4);
		this.timeBase = cursor.getLong(5);
	}

    /**
     * Goes through setTimeLeft so that timeBase records the moment this object is built.
     */
    public FeatureBean(FulongFeature feature) {
        this.code = feature.getCode();
        this.kind = feature.getKind();
        this.purchasable = feature.getPurchasable();

        this.setTimeLeft(feature.getTimeLeft());
    }

	/**
	 * Scales the seconds to milliseconds and adds timeBase; for example a base of 1,000,000 and
	 * "60" give 1,060,000. An empty timeLeft gives null.
	 */
	private Date getExpireDate() {
		Date expireDate = null;

		if(!TextUtils.isEmpty(timeLeft)) {
			long expireVal = timeBase + (Long.valueOf(timeLeft) * 1000);
			expireDate = new Date(expireVal);
		}

		return expireDate;
	}

	private String buildCountdownString(Resources res, int status) {
		String countdown;
		int elapsedDays = getRemainingDays();

		if(elapsedDays > 0)
			countdown = String.format(res.getString(R.string.feature_status_expires_countdown), elapsedDays);
		else
			countdown = null;

		return countdown;
	}

	// In day
	private int getRemainingDays() {
		// Rounds up by adding one after integer division, so 90,000 seconds gives 1 + 1 = 2 days
		// and exactly 86,400 also gives 2. Zero or negative time gives 0, so no countdown is
		// shown.
		int days = 0;
		long timeLeftInSecs = getTimeLeftSeconds();

		if(timeLeftInSecs > 0) {
			days = (int)(timeLeftInSecs/86400);

			days++;
		}

		return days;
	}

	/**
	 * 30 days is 2,592,000 seconds, which fits in the int product.
	 */
	private boolean isExpiringSoon(int status) {
		if(status == FEATURES_ST_NS_UNEXPIRED &&
				getTimeLeftSeconds() < FEATURES_EXPIRE_COUNTDOWN*24*3600)
			return true;
		else
			return false;
	}

	public String getAccount() {
		return account;
	}

	public String getCode() {
		return code;
	}

	public long getId() {
		return id;
	}

	public String getKind() {
		return kind;
	}

	public boolean getPurchasable() {
		return purchasable;
	}

    public long getTimeBaseValue() {
        return timeBase;
    }

	public String getTimeLeft() {
		return timeLeft;
	}

	// In seconds
	private long getTimeLeftSeconds() {
		return (!TextUtils.isEmpty(timeLeft))?Long.valueOf(timeLeft):0;
	}

	/**
	 * Unlike getTimeLeft, this returns the parsed number, so an empty timeLeft becomes "0".
	 */
	public String getTimeLeftString() {
		return Long.toString(getTimeLeftSeconds());
	}

	public boolean isSubscription() {
		return kind.equalsIgnoreCase(FEATURE_KIND_SUB);
	}
	
	public void setAccount(String account) {
		this.account = account;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
	
	public void setPurchasable(boolean purchasable) {
		this.purchasable = purchasable;
	}

	/**
	 * Keeps the given list reference itself rather than a copy.
	 */
	public static class FeatureList implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<FeatureBean> innerList;

		public List<FeatureBean> getList() {
			return innerList;
		}

		public FeatureList(List<FeatureBean> list) {
			this.innerList = list;
		}
	}
}
