/*
 * Holds one native ad with its view state; releaseAd unregisters the view and resets the ad and
 * the destroy action.
 */
package com.facebook.internal

import com.facebook.ads.NativeAd

class NativeAdState {
    var nativeAd: NativeAd? = null
    var isVisible: Boolean = false
    var onDestroyAction = {}
    var adPlacementId: String = "0"
    var impressionCount = 0

    fun releaseAd() {
        nativeAd?.unregisterView()
        nativeAd = null
        onDestroyAction = {}
    }
}
