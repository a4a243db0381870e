/*
 * Turns an interstitial ad load into a BidMachine InterstitialRequest: loadAd narrows the generic
 * configuration, then loadInterstitialAd builds a placement config and a request, each passed
 * through the base class's applyExtras with the same bundle, and hands the built request to the
 * listener.
 */
package com.google.ads.mediation.bidmachine.waterfall.request

import android.os.Bundle
import com.google.ads.mediation.bidmachine.common.RequestListener
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import io.bidmachine.AdPlacementConfig
import io.bidmachine.interstitial.InterstitialRequest

internal class InterstitialWaterfallRequest : WaterfallRequestBase<InterstitialRequest?>() {
  override fun loadAd(
    adConfiguration: MediationAdConfiguration,
    authenticatedData: Bundle,
    requestListener: RequestListener,
  ) {
    // The cast throws ClassCastException unless the caller passes an interstitial configuration;
    // authenticatedData becomes the extras bundle.
    loadInterstitialAd(adConfiguration as MediationInterstitialAdConfiguration,
      authenticatedData,
      requestListener)
  }

  fun loadInterstitialAd(
    adConfiguration: MediationInterstitialAdConfiguration,
    extras: Bundle,
    listener: RequestListener,
  ) {
    val placementConfig =
      applyExtras(AdPlacementConfig.interstitialBuilder(), extras).build()
    val request =
      applyExtras(InterstitialRequest.Builder(placementConfig), extras)
        .build()

    listener.onSuccess(request)
  }
}
