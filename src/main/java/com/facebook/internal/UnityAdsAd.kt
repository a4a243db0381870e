/*
 * Wraps a Unity Ads placement as an InterstitialProvider: doLoad asks UnityAds to load the
 * placement, and performShow shows it through the SDK. Both listeners compare the reported id with
 * adUnitId and skip callbacks for other placements. They map load, start, click and completion
 * events onto the provider's success, shown, click and cleared hooks.
 */
package com.facebook.internal

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

open class UnityAdsAd(data: AdInfo2) : InterstitialProvider(
    data
) {
    private val adLoadListener = LoadListener()
    private val showListener = ShowListener()
    override fun doLoad() {
        UnityAds.load(adUnitId, adLoadListener)
    }

    /**
     * Open, so a subclass can use another value. Loading, showing and every listener id check all
     * read this value.
     */
    open val adUnitId: String
        get() = adInfo.adIdValue.getSplitSegment(1)

    override fun performShow(args: Array<*>) {
        super.performShow(args)
        // Shows the ad when ready, otherwise reports the failure
        checkAndShowOrError(show = { showUnityAd(this) }, error = {
            onLoadFailed2()
        })
    }

    private fun showUnityAd(data: UnityAdsAd) {
        UnityAds.show(activity,adUnitId,showListener)
    }

    private inner class LoadListener : IUnityAdsLoadListener {
        /**
         * Success is logged for any placement but reported only for this one.
         */
        override fun onUnityAdsAdLoaded(id: String?) {
            logAdLoadSuccess()
            if (adUnitId == id) {
                onLoadSucceeded()
            }
        }

        override fun onUnityAdsFailedToLoad(
            id: String?,
            error: UnityAds.UnityAdsLoadError?,
            msg: String?
        ) {
            logLoadFailed("onUnityAdsFailedToLoad:$id,error=$error,msg=$msg")
            if (adUnitId == id) {
                onLoadFailed2()
                // The no-fill flag is set only for the NO_FILL error, so any other load error sets
                // it to false.
                adInfo.isNoFill = (error === UnityAds.UnityAdsLoadError.NO_FILL)
            }
        }
    }

    private inner class ShowListener : IUnityAdsShowListener {
        /**
         * A show failure is reported through the load-failure hook.
         */
        override fun onUnityAdsShowFailure(id: String?, error: UnityAds.UnityAdsShowError?, msg: String?) {
            if (adUnitId == id) {
                onLoadFailed2()
            }
        }

        override fun onUnityAdsShowStart(id: String?) {
            if (adUnitId == id) {
                onShown()
            }
        }

        override fun onUnityAdsShowClick(id: String?) {
            if (adUnitId == id) {
                reportAdClickOnce()
            }
        }

        override fun onUnityAdsShowComplete(
            id: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            // Completion clears the ad whatever the completion state is, since the state is not
            // checked.
            if (adUnitId == id) {
                onCleared()
            }
        }
    }
}
