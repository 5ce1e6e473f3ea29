package com.galsario.remote.cloud2.executor;

import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;

import java.util.concurrent.Future;

/**
 * Fulong form of {@link IHttpExecutor}; every Fulong API is a cloud request.
 */
public interface IFulongExecutor extends IHttpExecutor {
    /**
     * Returns the Future of the submitted work, so callers can wait on it or cancel it.
     */
    public Future<?> execute(FulongBaseApi request);
}
