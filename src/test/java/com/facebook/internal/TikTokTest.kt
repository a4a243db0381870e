package com.facebook.internal

import android.widget.FrameLayout

class TikTokTest : ChannelJobsTest("TikTok", "pangle", "app\$", FrameLayout::class.java)
