/*
 * Hands out one process-wide ExecutorService, created lazily as a cached thread pool on the first
 * getExecutor call and returned unchanged afterwards.
 */
package com.galsario.remote.cloud2.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorPool {
    private static ExecutorService pool;

    public static ExecutorService getExecutor() {
        if (pool == null) {
            pool = createExecutor();
        }
        return pool;
    }

    private static ExecutorService createExecutor() {
        return Executors.newCachedThreadPool();
    }
}
