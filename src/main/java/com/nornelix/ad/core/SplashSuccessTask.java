/*
 * Runnable that delivers a successful splash load to the session's listener, passing the request
 * bean and the session's UI data cast to AlxSplashUIData.
 */
package com.nornelix.ad.core;

import com.nornelix.entity.AlxSplashUIData;
import com.nornelix.net.lib.AlxRequestBean;

public final class SplashSuccessTask implements Runnable {
    public final SplashAdImpl splashAd;
    public final AlxRequestBean requestBean;

    public SplashSuccessTask(SplashAdImpl splashAd, AlxRequestBean requestBean) {
        this.splashAd = splashAd;
        this.requestBean = requestBean;
    }

    @Override
    public final void run() {
        SplashSession session = this.splashAd;
        AdListener listener = session.listener;
        // With no listener set, the success is dropped without any report.
        if (listener != null) {
            listener.onSuccess(this.requestBean, (AlxSplashUIData) session.uiData);
        }

    }
}
