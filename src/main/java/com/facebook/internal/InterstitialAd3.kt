/*
 * Drives an IronSource demand-only interstitial keyed by the second segment of adIdValue.
 * Construction installs a listener on the static IronSource API, and each callback compares unit
 * ids so events for other units are ignored. doLoad refuses to load until IronSourceAdsAdapter
 * reports a successful init. performShow shows only when the base state and IronSource both report
 * ready, and otherwise goes through onLoadFailed2.
 */
package com.facebook.internal

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal class InterstitialAd3(data: AdInfo2) : InterstitialProvider(data) {
    private val interstitialListener = InterstitialListener2()

    init {
        // The listener is set on the static IronSource API, so a later instance installing its own
        // replaces it; the unit id checks below filter out events that belong to other units.
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener)
    }

    private inner class InterstitialListener2 : ISDemandOnlyInterstitialListener {
        override fun onInterstitialAdClicked(unitId: String?) {
            if (adUnitId == unitId) {
                reportAdClickOnce()
            }
        }

        override fun onInterstitialAdClosed(unitId: String?) {
            if (adUnitId == unitId) {
                onCleared()
            }
        }

        override fun onInterstitialAdLoadFailed(unitId: String?, error: IronSourceError?) {
            if (adUnitId != unitId) {
                return
            }
            logLoadFailed("code=${error?.errorCode},msg=${error?.errorMessage}")
            onLoadFailed2()
        }

        override fun onInterstitialAdOpened(unitId: String?) {
            if (adUnitId == unitId) {
                onShown()
            }
        }

        override fun onInterstitialAdReady(unitId: String?) {
            if (adUnitId == unitId) {
                logAdLoadSuccess()
                onLoadSucceeded()
            }
        }

        /**
         * A show failure is reported through the same onLoadFailed2 path as a load failure.
         */
        override fun onInterstitialAdShowFailed(unitId: String?, error: IronSourceError?) {
            if (adUnitId == unitId) {
                onLoadFailed2()
            }
        }
    }

    val adUnitId get() = adInfo.adIdValue.getSplitSegment(1)

    /**
     * Both the base state and IronSource's own readiness must hold for this unit before a show is
     * attempted.
     */
    override fun isLoaded() = super.isLoaded() && IronSource.isISDemandOnlyInterstitialReady(adUnitId)

    override fun performShow(args: Array<*>) {
        super.performShow(args)

        this.checkAndShowOrError(
            { isLoaded() },
            { IronSource.showISDemandOnlyInterstitial(adUnitId) },
            { onLoadFailed2() }
        )
    }

    override fun doLoad() {
        // isConsentGiven turns true only after IronSourceAdsAdapter's init succeeds, so any
        // earlier load fails at once.
        if (!IronSourceAdsAdapter.isConsentGiven) {
            onLoadFailed2()
            return
        }

        IronSource.loadISDemandOnlyInterstitial(activity, adUnitId)
    }
}
