package com.galsario.remote.cloud2.api;

/**
 * HTTP verb of a cloud request; the constant names are sent as the request method.
 */
public enum HttpMethod {
    /**
     * Renaming a constant changes the method sent to the server.
     */
    GET,
    POST,
    PUT,
    DELETE
}
