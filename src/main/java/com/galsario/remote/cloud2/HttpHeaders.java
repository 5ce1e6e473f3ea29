/*
 * Header names used when building cloud HTTP requests, kept as constants so every caller spells
 * each one the same way.
 */
package com.galsario.remote.cloud2;

public class HttpHeaders {

    // Request fields
    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
}
