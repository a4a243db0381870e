/*
 * Works like the other waterfall requests, but for rewarded ads: it casts the configuration, runs
 * the extras bundle through applyExtras on both the rewarded placement builder and the
 * RewardedRequest builder, and passes the built request synchronously to onSuccess.
 */
package com.google.ads.mediation.bidmachine.waterfall.request

import android.os.Bundle
import com.google.ads.mediation.bidmachine.common.RequestListener
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import io.bidmachine.AdPlacementConfig
import io.bidmachine.rewarded.RewardedRequest

class RewardedWaterfallRequest : WaterfallRequestBase<RewardedRequest?>() {
  override fun loadAd(
    adConfiguration: MediationAdConfiguration,
    authenticatedData: Bundle,
    requestListener: RequestListener,
  ) {
    loadRewardedAd(adConfiguration as MediationRewardedAdConfiguration,
      authenticatedData,
      requestListener)
  }

  fun loadRewardedAd(
    adConfiguration: MediationRewardedAdConfiguration,
    extras: Bundle,
    listener: RequestListener,
  ) {
    val config = applyExtras(AdPlacementConfig.rewardedBuilder(), extras).build()
    // The request builder takes the already-built config, so the placement step must come first.
    val request = applyExtras(RewardedRequest.Builder(config), extras)
      .build()

    listener.onSuccess(request)
  }
}
