package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import com.pubmatic.sdk.openwrap.core.POBBidEventListener
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial

internal open class PubmaticInterstitialProvider(adInfo: AdInfo2) : InterstitialProvider(adInfo) {
    val placementId: String get() {
        return AdUtils.getIdPart(adInfo.unitId, 1)
    }
    private var interstitial: POBInterstitial? = null
    override val isBidEnabled: Boolean = true

    override val isLoaded: Boolean get() {
        return super.isLoaded && interstitial?.isReady == true
    }

    override fun doBid() {
        destroyInterstitial()
        val publisherId = AdUtils.getIdPart(adInfo.unitId, 0)
        val profileId = AdUtils.getIdPart(adInfo.unitId, 2)
        interstitial = POBInterstitial(context, publisherId, placementId.toIntOrNull() ?: 0, profileId)
        interstitial?.setBidEventListener(bidListener)
        interstitial?.setListener(interstitialListener)
        interstitial?.setVideoListener(videoListener)
        val ad = interstitial
        ad?.loadAd()
    }

    override fun doLoad() {
        if (interstitial?.proceedToLoadAd() != true) {
            onLoadFailed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInterstitial()
    }

    private fun destroyInterstitial() {
        interstitial?.destroy()
        interstitial = null
    }

    override fun onBidResult(win: Boolean, price: Double?, reason: String?) {
        if (win.not()) {
            onRelease()
            AdUtils.runIfPresent(interstitial, ::proceedOnBidLoss)
        }
    }

    override fun performLoad(vararg args: Any?) {
        super.performLoad(*args)
        runOnUiThread {
            AdUtils.runIfReady(interstitial, ::isInterstitialReady, {
                it.show()
                notifyBidResult(true)
            }, {
                onLoadFailed()
            })
        }
    }

    private fun isInterstitialReady(ad: POBInterstitial): Boolean {
        return ad.isReady
    }

    private fun proceedOnBidLoss(ad: POBInterstitial) {
        ad.proceedOnError(POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS, "")
    }

    private val bidListener = object : POBBidEventListener {
        override fun onBidReceived(bidEvent: POBBidEvent, bid: POBBid) {
            logLoadSuccess()
            onBidSuccess(bid.price)
        }

        override fun onBidFailed(bidEvent: POBBidEvent, error: POBError) {
            logBidFailed("error=$error")
            onBidFailed()
        }
    }
    private val videoListener = InterstitialVideoListener()

    class InterstitialVideoListener : POBInterstitial.POBVideoListener() {

    }

    private val interstitialListener = object : POBInterstitial.POBInterstitialListener {
        override fun onAdReceived(ad: POBInterstitial) {
            logEvent()
            setBidId(ad.bid?.creativeId)
            onLoadSucceeded()
        }

        override fun onAdFailedToLoad(ad: POBInterstitial, error: POBError) {
            logLoadFailed("code=${error.errorCode},msg=${error.errorMessage}")
            adInfo.isNoFill(error.errorCode == 1002)
            onLoadFailed()
        }

        override fun onAdOpened(ad: POBInterstitial) {
            onShown()
        }

        override fun onAdFailedToShow(ad: POBInterstitial, error: POBError) {
            onLoadFailed()
        }

        override fun onAdClosed(ad: POBInterstitial) {
            onCleared()
        }

        override fun onAdClicked(ad: POBInterstitial) {
            reportLoadOnce()
        }
    }
}
