/*
 * Receives the outcome of opening an ad link from the interstitial web activity and logs it under
 * that activity's tag. The constructor does not keep the activity it is given.
 */
package com.nornelix.ad.core;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.interstitial.AlxBaseInterstitialFullScreenWebActivity;

public final class InterstitialDeeplinkCallback implements VideoEventListener {
    public InterstitialDeeplinkCallback(AlxBaseInterstitialFullScreenWebActivity alxInterstitialFullScreenWebActivity) {
    }

    /**
     * A successful open is logged at debug level; a failed one is logged with the error text. Both
     * branches read AdConstants.status.
     */
    @Override
    public final void onDeeplinkResult(boolean opened, String error) {
        try {
            if (opened) {
                LogHelper.logDebug(AlxLogLevel.OPEN, "AlxInterstitialFullScreenWebActivity", "Ad link(Deeplink) open is true");
                int status = AdConstants.status;
            } else {
                LogHelper.logInfo(AlxLogLevel.MARK, "AlxInterstitialFullScreenWebActivity", "Deeplink Open Failed: " + error);
                int status = AdConstants.status;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            LogHelper.logError(AlxLogLevel.ERROR, "AlxInterstitialFullScreenWebActivity", e.getMessage());
        }
    }

    @Override
    public final void onAdLinkOpenState(boolean opened) {
        // Logs the open state only and changes nothing.
        LogHelper.logDebug(AlxLogLevel.OPEN, "AlxInterstitialFullScreenWebActivity", "Ad link open is " + opened);
    }
}
