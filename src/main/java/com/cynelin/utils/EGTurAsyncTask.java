/*
 * Runs each task at once on a shared cached thread pool, reusing an idle thread or creating a new
 * one, with no cap on parallel tasks and no result handed back.
 */
package com.cynelin.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EGTurAsyncTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runAsyncParallel(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
