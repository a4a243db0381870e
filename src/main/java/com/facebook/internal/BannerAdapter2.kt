package com.facebook.internal

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

/**
 * The AdMob-mediation banner: BannerAdapter's flow with AdmobNetwork's banner size and request.
 */
class BannerAdapter2(data: AdInfo2) : BannerAdapter(data) {

    /**
     * Only the size and the request differ from BannerAdapter; the load flow is inherited
     * unchanged.
     */
    override fun bannerSize(): AdSize = AdmobNetwork.getBannerSize()

    override fun adRequest(): AdRequest = AdmobNetwork.createAdRequest(getAdType())
}
