/*
 * Holds a fixed pool of six worker threads; tasks submitted while all six are busy wait in the
 * pool's queue.
 */
package com.nornelix.ad.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public final ExecutorService executor;

    public ExecutorHolder() {
        // 6个线程的线程池
        this.executor = Executors.newFixedThreadPool(6);
        new Handler(Looper.getMainLooper());
    }
}
