/*
 * Wraps a call to finish on the given interstitial activity as a Runnable, for use wherever a
 * Runnable is needed, such as a posted or delayed task.
 */
package com.nornelix.ad.core;

import com.nornelix.view.interstitial.AlxBaseInterstitialFullScreenWebActivity;

public final class FinishActivityRunnable implements Runnable {
    public final AlxBaseInterstitialFullScreenWebActivity activity;

    public FinishActivityRunnable(AlxBaseInterstitialFullScreenWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Throws NullPointerException if the runnable was built with a null activity.
        this.activity.finish();
    }
}
