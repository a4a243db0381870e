package com.facebook.internal

import com.pubmatic.sdk.openwrap.banner.POBBannerView

class PubmaticBidTest : ChannelJobsTest("PubmaticBid", "pubmatic", "pub\$11\$", POBBannerView::class.java)
