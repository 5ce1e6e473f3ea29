package com.galsario.remote.tracking.ste;

public class TrackingEntry {
	public static final String INFO						= "Info";
	public static final String WARNING					= "Warning";
	public static final String ERROR					= "Error";

	public static final String DISCONNECTION			= "Disconnection";
	public static final String LOGIN_FAIL				= "Login Fail";
	public static final String ACTIVATE_FAIL			= "Activate Fail";
	public static final String INITIAL_PASSWORD_FAIL	= "Initial Password Fail";

	public TrackingEntry() {
	}

	/**
	 * Subclasses must override this; the agent serialises entries through toString.
	 */
	public String toString() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Joins fields with commas, turns null into an empty field and ends the row with a newline.
	 */
	protected class EntryBuilder {
		private StringBuffer buffer;
		private boolean empty = true;
		public EntryBuilder() {
			buffer = new StringBuffer();
		}
		public EntryBuilder append(String str) {
			// A separator precedes every field but the first, so a first null or empty value followed by
			// "x" gives ",x" and keeps the columns in place.
			if (!empty) {
				buffer.append(",");
			}
			if (str == null) {
				str = "";
			}
			buffer.append(str);
			empty = false;

			return this;
		}
		public String toString() {
			return buffer.toString() + "\n";
		}
	};
}
