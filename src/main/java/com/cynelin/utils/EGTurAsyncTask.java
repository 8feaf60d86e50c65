package com.cynelin.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's server calls off the UI thread.
 */
public class EGTurAsyncTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runAsyncParallel(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
