package com.galsario.remote.cloud2.executor;

import com.galsario.remote.cloud2.api.CloudAccessRequest;

import java.util.concurrent.Future;

/**
 * Runs a cloud request in the background; the request reports its response to its listener.
 */
public interface IHttpExecutor {
    /**
     * The Future is for cancelling or waiting; the response reaches the request's listener.
     */
    public Future<?> execute(CloudAccessRequest request);
}
