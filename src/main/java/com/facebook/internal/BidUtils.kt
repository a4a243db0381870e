/*
 * Provider for AdNetwork.BigoAdsBid that initializes the Bigo SDK with the app id taken from the
 * first segment of adIdValue and maps each ad format to a controller class. It counts as enabled
 * only when BigoAdNetwork.isSdkPresent is true. The companion holds helpers for picking a random
 * network name and lowering a bid by a random amount.
 */
package com.facebook.internal

import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig
import kotlin.random.Random

internal class BidUtils : AdProvider() {
    override val network: AdNetwork = AdNetwork.BigoAdsBid

    override val isEnabled get() = debugMode

    override fun initNetworkSdk(adInfo: AdInfo2) {
        val appId = adInfo.adIdValue.getSplitSegment(0)
        val builder = AdConfig.Builder()
        builder.setAppId(appId)
        builder.setDebug(DebugSettings.isDebug)

        val rules = AppConfig

        // The host_rules extra is added only when AppConfig.bigoUrl is non-empty; otherwise the
        // SDK gets no such extra.
        if (rules.bigoUrl.isNotEmpty()) {
            builder.addExtra("host_rules", rules.bigoUrl)
        }

        val adConfig = builder.build();
        BigoAdSdk.initialize(
            context,
            adConfig
        ) { noop() }
    }

    // The init result is not used.
    private fun noop() {
    }

    override fun createBannerAd(adInfo: AdInfo2) = BannerAdController(adInfo)

    override fun createInterstitialAd(adInfo: AdInfo2) = InterstitialAdProvider(adInfo)

    override fun createOpenAd(adInfo: AdInfo2) = OpenAdTypeAdapter(adInfo)

    override fun createRewardAd(adInfo: AdInfo2) = RewardVideoController(adInfo)

    /**
     * Computed once when the provider is constructed; isEnabled reads it through a getter on every
     * access.
     */
    private val debugMode = BigoAdNetwork.isSdkPresent

    companion object {
        private val adNetworkNames = listOf(
            "admob",
            "amazon",
            "applovin",
            "chartboost",
            "fb",
            "fyber",
            "googleadmanager",
            "helium",
            "inmobi",
            "is",
            "mintegral",
            "pubmatic",
            "pubnative",
            "startapp",
            "pangle",
            "unity",
            "vungle",
        )

        val randomNetwork get() = adNetworkNames.random()

        /**
         * rate falls in [0.1, 0.5). A bid above rate loses rate, capped at half the bid, and any
         * other bid is halved, so a positive bid lands in [bid/2, bid). For example, bid 1.0 with
         * rate 0.3 gives 0.7, bid 0.4 with rate 0.3 gives 0.2, and bid 0.2 gives 0.1.
         */
        fun randomizeBid(bid: Double): Double {
            val rate = Random.nextDouble() * 0.4 + 0.1
            if (bid > rate) {
                return bid - rate.coerceAtMost(bid / 2)
            }

            return bid / 2
        }
    }
}
