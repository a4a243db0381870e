/*
 * Runnable that, when run, tells the session listener of the given splash controller its state
 * changed to false, if a listener is set.
 */
package com.nornelix.ad.core;

public final class CloseTask implements Runnable {

    public final SplashController holder;

    public CloseTask(SplashController holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        AdListener2 listener = holder.session.listener;

        if (listener != null) {
            listener.onStateChanged(false);
        }
    }
}
