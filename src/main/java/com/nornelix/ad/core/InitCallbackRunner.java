/*
 * Runnable that reports a successful SDK initialization with the message "success" to the given
 * callback, and does nothing if the callback is null.
 */
package com.nornelix.ad.core;

import com.nornelix.api.AlxSdkInitCallback;

public final class InitCallbackRunner implements Runnable {
    public final AlxSdkInitCallback callback;

    public InitCallbackRunner(AlxSdkInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onInit(true, "success");
        }
    }
}
