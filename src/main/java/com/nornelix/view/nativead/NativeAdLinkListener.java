/*
 * Turns video link callbacks for a native ad view into log entries. onAdLinkOpen logs the result
 * at debug level, while onDeeplinkResult logs success at debug level or failure with its error
 * message at info level. Any exception raised in the deeplink handler is caught and logged, so it
 * never reaches the caller.
 */
package com.nornelix.view.nativead;

import com.nornelix.ad.core.AdConstants;
import com.nornelix.ad.core.AppLogger;
import com.nornelix.ad.core.VideoEventListener;
import com.nornelix.base.AlxLogLevel;
import com.nornelix.entity.AlxTracker;

public final class NativeAdLinkListener implements VideoEventListener {
   /**
    * Set once in the constructor; its UI data is read on each deeplink result.
    */
   public final AlxBaseNativeAdView adView;
   public NativeAdLinkListener(AlxBaseNativeAdView adView) {
      this.adView = adView;
   }

   @Override
   public final void onAdLinkOpen(boolean isSuccess) {
      AppLogger.logDebug(AlxLogLevel.OPEN, "AlxBaseNativeAdView", "Ad link open is " + isSuccess);
   }

   @Override
   public final void onDeeplinkResult(boolean isSuccess, String errorMessage) {
      try {
         if (isSuccess) {
            AppLogger.logDebug(AlxLogLevel.OPEN, "AlxBaseNativeAdView", "Ad link(Deeplink) open is true");
            // Tracker and constant are read but not used further
            AlxTracker tracker = this.adView.mUiData.tracker;
            int value = AdConstants.defaultValue;
            return;
         }
         // This is reached only when isSuccess is false, and a null errorMessage is printed as
         // "null".
         AppLogger.logInfo(AlxLogLevel.MARK, "AlxBaseNativeAdView", "Deeplink Open Failed: " + errorMessage);
         AlxTracker tracker = this.adView.mUiData.tracker;
         int value = AdConstants.defaultValue;
         return;
      } catch (Exception ex) {
         // A null adView or mUiData throws here, and the error is logged instead of being passed
         // on.
         AppLogger.logError(AlxLogLevel.ERROR, "AlxBaseNativeAdView", ex.getMessage());
         return;
      }
   }
}
