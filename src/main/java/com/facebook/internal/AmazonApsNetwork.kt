package com.facebook.internal

import com.calbetor.lib.base.kotlin.AppUtil

/** The Amazon APS SDK, which the MAX ads ask for a bid when it is in the app. */
class AmazonApsNetwork {
    companion object {
        /**
         * Only checks that the SDK's entry class can be loaded; it initializes nothing.
         */
        fun isSdkPresent() = AppUtil.canGetClass("com.amazon.device.ads.AdRegistration")
    }
}
