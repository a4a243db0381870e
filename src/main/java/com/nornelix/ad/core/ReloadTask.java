/*
 * Runnable that takes the session's JSON request holder and enqueues a new LoadAction for that
 * holder on the holder's request.
 */
package com.nornelix.ad.core;

public final class ReloadTask implements Runnable {

    public final AdSession owner;

    public ReloadTask(AdSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        JsonRequestHolder holder = this.owner.requestHolder;

        JsonRequest request = holder.listener;

        LoadAction action = new LoadAction(holder);
        request.enqueue(action);
    }
}
