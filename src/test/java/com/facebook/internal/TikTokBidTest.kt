package com.facebook.internal

import android.widget.FrameLayout

/**
 * Reuses ChannelFormatsTest for TikTokBid with pangle calls and a FrameLayout banner.
 */
class TikTokBidTest : ChannelFormatsTest("TikTokBid", "pangle", "app\$", FrameLayout::class.java)
