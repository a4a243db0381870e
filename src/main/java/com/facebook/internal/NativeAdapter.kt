package com.facebook.internal

/**
 * Adapter for the open ad type.
 */
class NativeAdapter(data: AdInfo2) : InterstitialAdapter2(data) {
    /**
     * Keeps the full interstitial flow and changes only the reported ad type.
     */
    override fun getAdType(): AdType = AdType.Open
}
