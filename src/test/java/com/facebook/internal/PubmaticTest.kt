package com.facebook.internal

import com.pubmatic.sdk.openwrap.banner.POBBannerView

/**
 * Reuses ChannelFormatsTest for the Pubmatic channel, expecting a POBBannerView as the banner.
 */
class PubmaticTest : ChannelFormatsTest("Pubmatic", "pubmatic", "pub\$11\$", POBBannerView::class.java)
