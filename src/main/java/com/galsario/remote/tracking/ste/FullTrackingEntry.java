/*
 * A tracking record with nine string fields, all of which toString writes in declaration order as
 * one comma-separated, newline-terminated line through EntryBuilder. Its first four columns are
 * timestamp, session, user and device, unlike BasicTrackingEntry's date, category, action and
 * detail, which TrackingAgent.init parses.
 */
package com.galsario.remote.tracking.ste;

public class FullTrackingEntry extends TrackingEntry {
	/**
	 * Kept as a preformatted string; no format is enforced here.
	 */
	private String timestamp;
	private String sessionId;
	private String userName;
	private String deviceName;
	private String errorCode;
	private String category;
	private String action;
	private String detail;
	private String source;

	public FullTrackingEntry() {
		super();
	}

	/**
	 * Every field yields one column even when null, so the line always has eight commas. With only
	 * category set to "Error", it reads ",,,,,Error,,," followed by a newline.
	 */
	public String toString() {
		EntryBuilder builder = new EntryBuilder();
		return builder.append(timestamp)
				.append(sessionId)
				.append(userName)
				.append(deviceName)
				.append(errorCode)
				.append(category)
				.append(action)
				.append(detail)
				.append(source)
				.toString();
	}

    public String getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDetail() {
        return detail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSource() {
        return source;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
