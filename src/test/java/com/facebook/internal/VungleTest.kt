package com.facebook.internal

import com.vungle.ads.VungleBannerView

class VungleTest : ChannelJobsTest("Vungle", "vungle", "app\$", VungleBannerView::class.java)
