/*
 * Reuses ChannelFormatsTest for PubmaticBid, expecting a POBBannerView as the banner.
 */
package com.facebook.internal

import com.pubmatic.sdk.openwrap.banner.POBBannerView

class PubmaticBidTest : ChannelFormatsTest("PubmaticBid", "pubmatic", "pub\$11\$", POBBannerView::class.java)
