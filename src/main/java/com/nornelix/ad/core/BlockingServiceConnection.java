/*
 * Turns the asynchronous service connection callback into a blocking call: onServiceConnected puts
 * the binder into a one-slot queue, and takeBinder waits until a binder is there.
 */
package com.nornelix.ad.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceConnection implements ServiceConnection {
    public boolean bound = false;
    /**
     * Capacity one, so a second put blocks until the first binder has been taken.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue<>(1);

    /**
     * Allowed once per connection; a second call throws IllegalStateException. It blocks the
     * calling thread until onServiceConnected delivers a binder.
     */
    public final IBinder takeBinder() throws InterruptedException {
        if (this.bound) {
            throw new IllegalStateException();
        }
        this.bound = true;
        return (IBinder) this.binderQueue.take();
    }

    @Override
    public final void onServiceConnected(ComponentName component, IBinder binder) {
        try {
            this.binderQueue.put(binder);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName component) {
    }
}
