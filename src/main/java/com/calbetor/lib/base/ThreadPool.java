/*
 * Runs tasks on a shared cached pool that starts threads as needed and reuses idle ones.
 */
package com.calbetor.lib.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work of the plug-in. */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void addTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
