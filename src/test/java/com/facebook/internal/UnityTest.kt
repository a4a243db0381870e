package com.facebook.internal

import com.unity3d.services.banners.BannerView

class UnityTest : ChannelJobsTest("Unity", "unity", "game\$", BannerView::class.java)
