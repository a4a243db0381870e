package com.facebook.internal

import android.widget.FrameLayout

/**
 * Reuses ChannelFormatsTest for TikTok with pangle calls and a FrameLayout banner.
 */
class TikTokTest : ChannelFormatsTest("TikTok", "pangle", "app\$", FrameLayout::class.java)
