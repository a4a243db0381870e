/*
 * Base for per-network ad providers: a subclass supplies the enabled flag, its network and the SDK
 * start-up, and overrides only the creators for the ad types it serves. createAdInstance picks a
 * creator by ad type and returns null when the provider is disabled or the type isn't overridden.
 * initSdk runs the network start-up at most once per instance, guarded by an atomic flag.
 */
package com.facebook.internal

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdProvider {
    /**
     * Read at construction, so AdContextHolder.adContext must be set before any provider is
     * created, or this throws.
     */
    val context: Context = AdContextHolder.adContext
    protected val initialized = AtomicBoolean(false)

    protected abstract val isEnabled: Boolean
    protected abstract val network: AdNetwork

    internal fun createAdInstance(adInfo: AdInfo2): BaseAd? {
        if (!this.isEnabled) return null

        return when (adInfo.adType) {
            AdType.Banner -> createBannerAd(adInfo)
            AdType.InGame -> createInGameAd(adInfo)
            AdType.Interstitial -> createInterstitialAd(adInfo)
            AdType.Open -> createOpenAd(adInfo)
            AdType.RewardVideo -> createRewardAd(adInfo)
        }
    }

    internal fun initSdk(adInfoData: AdInfo2) {
        if (!this.isEnabled) return

        // compareAndSet lets only the first caller through, even under concurrency; later calls
        // are ignored, even with different ad info.
        val success = this.initialized.compareAndSet(false, true)
        if (success) {
            logMessage("initSDK:")
            this.initNetworkSdk(adInfoData)
        }
    }

    abstract fun initNetworkSdk(adInfo: AdInfo2)

    open fun onInfoChanged(adInfoData: AdInfo2) {

    }

    open fun createRewardAd(adInfo: AdInfo2): BaseAd? {
        return null
    }

    open fun createOpenAd(adInfo: AdInfo2): BaseAd? {
        return null
    }

    open fun createInterstitialAd(adInfo: AdInfo2): BaseAd? {
        return null
    }

    open fun createBannerAd(adInfo: AdInfo2): BaseAd? {
        return null
    }

    open fun createInGameAd(adInfo: AdInfo2): BaseAd? {
        return null
    }

    protected fun logMessage(msg: String) {
        AdLogger.logAdDebug(listOf(network.name), msg)
    }
}
