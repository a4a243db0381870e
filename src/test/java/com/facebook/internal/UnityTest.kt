package com.facebook.internal

import com.unity3d.services.banners.BannerView

/**
 * Reuses ChannelFormatsTest for the Unity channel, expecting a BannerView as the banner.
 */
class UnityTest : ChannelFormatsTest("Unity", "unity", "game\$", BannerView::class.java)
