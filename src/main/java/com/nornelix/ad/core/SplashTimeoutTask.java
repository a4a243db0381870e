/*
 * Runnable for a splash load that ran out of time: it claims the load state from 0 to 1 and, if
 * the ad is not yet finished, marks it finished and posts an error task carrying code 1114 and the
 * configured timeout to the ad's handler.
 */
package com.nornelix.ad.core;

import android.os.Handler;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.net.lib.AlxRequestBean;

public final class SplashTimeoutTask implements Runnable {
    public final SplashAdImpl splashAd;
    public final AlxRequestBean requestBean;

    public SplashTimeoutTask(SplashAdImpl splashAd, AlxRequestBean requestBean) {
        this.splashAd = splashAd;
        this.requestBean = requestBean;
    }

    @Override
    public final void run() {
        LogHelper.logDebug(AlxLogLevel.MARK, "AlxSplashTaskImpl", "load timeout");
        SplashAdImpl ad = this.splashAd;
        // only report the timeout if the load has not been settled yet
        if (ad.loadState.compareAndSet(0, 1)) {
            SplashAdImpl target = this.splashAd;
            AlxRequestBean bean = this.requestBean;
            String message = "ad load timeout,The timeout is " + this.splashAd.timeout + "ms";
            // Setting finished before posting means any later check of the flag sees this load as
            // settled.
            if (!target.finished) {
                target.finished = true;
                Handler handler = target.handler;
                // Without a handler the error is never delivered, although the ad stays marked
                // finished.
                if (handler != null) {
                    handler.post(new SplashErrorTask(target, bean, 1114, message));
                }
            }

        }
    }
}
