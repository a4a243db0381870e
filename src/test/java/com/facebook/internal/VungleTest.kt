package com.facebook.internal

import com.vungle.ads.VungleBannerView

/**
 * Reuses ChannelFormatsTest for Vungle, expecting a VungleBannerView as the banner.
 */
class VungleTest : ChannelFormatsTest("Vungle", "vungle", "app\$", VungleBannerView::class.java)
