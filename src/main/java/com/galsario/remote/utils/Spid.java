package com.galsario.remote.utils;

/**
 * An account as typed on the login screens: an e-mail, optionally followed by the separator
 * "@@@@@@" and a service provider id (spid), e.g. "ann@corp.example@@@@@@acme".
 */
public class Spid {

    private static final String SEPARATOR = "@@@@@@";

    private final String value;
    private final String email;
    private final String spid;

    public Spid(String input) {
        // Null input becomes empty, so none of the getters ever returns null.
        value = input != null ? input.trim() : "";
        // Splits at the first separator only. With "a@@@@@@@acme" (seven @), the email is "a" and
        // the spid is "@acme".
        int at = value.indexOf(SEPARATOR);
        if (at >= 0) {
            email = value.substring(0, at).trim();
            spid = value.substring(at + SEPARATOR.length()).trim();
        } else {
            email = value;
            spid = "";
        }
    }

    /** The whole account as typed, trimmed: the user name sent to the cloud. */
    public String getValue() {
        return value;
    }

    public String getEmail() {
        return email;
    }

    /** The spid part, empty when the input has none. */
    public String getSpid() {
        return spid;
    }
}
