package com.facebook.internal

/**
 * In-game slots render nothing from a network. Showing immediately counts as shown.
 */
abstract class InGameAdapter(data: AdInfo2) : BaseAd(data) {

    override val adType: AdType
        get() = AdType.InGame

    override val loadTimeout: Long
        get() = AppConfig.inGameTimeout

    override fun onBidStart() {
        super.onBidStart()
        // Starting a bid clears the slot, which also requests a fresh in-game ad.
        onCleared()
    }

    override fun show(args: Array<Any?>) {
        logLoadFailEvent()
        onShown()
    }

    override fun onCleared() {
        super.onCleared()
        // Every clear queues the next request for this ad type.
        AdManager.requestAd(adType)
    }
}
