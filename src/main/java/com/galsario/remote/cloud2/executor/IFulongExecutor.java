package com.galsario.remote.cloud2.executor;

import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;

import java.util.concurrent.Future;

public interface IFulongExecutor {
    public Future<?> execute(FulongBaseApi request);
}
