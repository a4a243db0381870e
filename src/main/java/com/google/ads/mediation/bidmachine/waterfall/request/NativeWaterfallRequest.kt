/*
 * Builds a BidMachine NativeRequest for a native ad load: the generic configuration is cast to the
 * native type, the same extras bundle is applied first to the native placement config builder and
 * then to the request builder, and the result goes straight to the listener.
 */
package com.google.ads.mediation.bidmachine.waterfall.request

import android.os.Bundle
import com.google.ads.mediation.bidmachine.common.RequestListener
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import io.bidmachine.AdPlacementConfig
import io.bidmachine.nativead.NativeRequest

internal class NativeWaterfallRequest : WaterfallRequestBase<NativeRequest?>() {
  override fun loadAd(
    adConfiguration: MediationAdConfiguration,
    authenticatedData: Bundle,
    requestListener: RequestListener,
  ) {
    // Throws ClassCastException for any non-native configuration.
    loadNativeAd(adConfiguration as MediationNativeAdConfiguration,
      authenticatedData,
      requestListener)
  }

  fun loadNativeAd(
    adConfiguration: MediationNativeAdConfiguration,
    extras: Bundle,
    listener: RequestListener,
  ) {
    val placementConfig = applyExtras(AdPlacementConfig.nativeBuilder(), extras).build()
    val request =
      applyExtras(NativeRequest.Builder(placementConfig), extras).build()

    listener.onSuccess(request)
  }
}
