/*
 * Runs a Unity Ads rewarded flow for the placement held in the second segment of adIdValue. doLoad
 * runs the base load and then UnityAds.load. The load listener reports success or failure for a
 * matching placement, and the show listener maps start, click, completion and failure. On
 * completion the reward is granted only for COMPLETED, and the ad is cleared in every case.
 */
package com.facebook.internal

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityNativeAd(data: AdInfo2) : BaseRewardedAdapter(data) {
    private val adLoadListener = LoadListener()

    private inner class LoadListener : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String?) {
            // The success log is written for any placement; only the state change waits for the id
            // check.
            logAdLoadSuccess()
            if (adUnitId == placementId) {
                onLoadSucceeded()
            }
        }

        override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
            logLoadFailed("onUnityAdsFailedToLoad:$placementId,error=$error,msg=$message")
            if (adUnitId == placementId) {
                onLoadFailed2()
                // isNoFill is assigned after onLoadFailed2, and it is true only for NO_FILL.
                adInfo.isNoFill = error == UnityAds.UnityAdsLoadError.NO_FILL
            }
        }
    }

    private val showListener = ShowListener()

    private inner class ShowListener : IUnityAdsShowListener {
        override fun onUnityAdsShowClick(placementId: String?) {
            if (adUnitId == placementId) {
                reportAdClickOnce()
            }
        }

        override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
            if (adUnitId == placementId) {
                // Any state other than COMPLETED, including null, counts as a failed reward.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    onRewardGranted()
                } else {
                    onRewardFailed()
                }

                onCleared()
            }
        }

        override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
            if (adUnitId == placementId) {
                // A show failure reports only onLoadFailed2, without the onRewardFailed call that
                // the performShow error path adds.
                onLoadFailed2()
            }
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            if (adUnitId == placementId) {
                onShown()
            }
        }
    }

    val adUnitId get() = adInfo.adIdValue.getSplitSegment(1)

    override fun performShow(args: Array<*>) {
        super.performShow(args)

        // Only show and error are passed; the error path reports both a load failure and a reward
        // failure.
        checkAndShowOrError(
            show = {
                UnityAds.show(activity, adUnitId, showListener)
            },
            error = {
                onLoadFailed2()
                onRewardFailed()
            }
        )
    }

    override fun doLoad() {
        super.doLoad()
        UnityAds.load(adUnitId, adLoadListener)
    }


}
