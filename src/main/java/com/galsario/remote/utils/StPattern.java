package com.galsario.remote.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens and the server list.
 */
public class StPattern {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * One number from 0 to 255 with no leading zero: "7" and "255" match, while "07" and "256" do
     * not.
     */
    private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])";

    private static final Pattern IPV4 = Pattern.compile(
            "^" + OCTET + "\\." + OCTET + "\\." + OCTET + "\\." + OCTET + "$");

    /**
     * An https address: optional "https://", a host name (dot-separated labels of letters, digits
     * and hyphens) or an IPv4 address, an optional port of 1 to 5 digits and an optional path.
     */
    private static final Pattern HTTPS_URL = Pattern.compile(
            "^(https://)?"
                    + "([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*)"
                    + "(:[0-9]{1,5})?"
                    + "(/[^\\s]*)?$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isValidEmail(String text) {
        // Trimmed first, so surrounding spaces pass. The last label must be at least two letters.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** True for "host", "host:port" and the same with "https://" and a path; never for http. */
    public static boolean isValidUrl(String text) {
        return text != null && HTTPS_URL.matcher(text.trim()).matches();
    }

    /** True when the text is an IPv4 literal such as "192.168.1.20". */
    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text).matches();
    }
}
