/*
 * Holds one tracking record of eight string fields. Only date, category, action and detail reach
 * toString, which writes them through EntryBuilder as one comma-separated, newline-terminated
 * line: the same four columns TrackingAgent.init reads back. The session, user, device and error
 * code fields are kept on the object but never written.
 */
package com.galsario.remote.tracking.ste;

public class BasicTrackingEntry extends TrackingEntry {
	private String sessionId;
	private String date;
	private String action;
	private String deviceName;
	private String errorCode;
	private String category;
	private String userName;
	private String detail;

	public BasicTrackingEntry() {
		super();
	}

	/**
	 * Null fields become empty columns, and values are written without quoting, so a comma inside
	 * a value adds a column. With date "d", a null category, action "a" and detail "x", the line
	 * is "d,,a,x" followed by a newline.
	 */
	public String toString() {
		EntryBuilder builder = new EntryBuilder();
		return builder.append(date)
				.append(category)
				.append(action)
				.append(detail)
				.toString();
	}

	public String getAction() {
		return action;
	}

	public String getUserName() {
		return userName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getCategory() {
		return category;
	}

    public String getDetail() {
        return detail;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDate() {
        return date;
    }

	public void setAction(String action) {
		this.action = action;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
