package com.facebook.internal

import android.widget.FrameLayout

class TikTokBidTest : ChannelJobsTest("TikTokBid", "pangle", "app\$", FrameLayout::class.java)
