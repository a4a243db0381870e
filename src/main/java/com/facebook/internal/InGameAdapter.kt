package com.facebook.internal

/**
 * In-game slots render nothing from a network. Showing immediately counts as shown.
 */
abstract class InGameAdapter(data: AdInfo2) : BaseAd(data) {

    override fun getAdType() = AdType.InGame

    override fun getLoadTimeout() = AppConfig.discardNativeMs

    override fun onHide() {
        super.onHide()
        // Hiding clears the slot, which also requests a fresh in-game ad.
        onCleared()
    }

    override fun performShow(args: Array<*>) {
        reportShowAd()
        onShown()
    }

    override fun onCleared() {
        super.onCleared()
        // Every clear queues the next request for this ad type.
        AdManager2.requestAd(getAdType())
    }
}
