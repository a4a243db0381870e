package com.facebook.internal

import com.calbetor.lib.base.kotlin.AppUtil

/**
 * The InMobi SDK probe that InMobiAdapter2 and AdmobNetwork call; the waterfall InMobi provider
 * itself is not in this build.
 */
class InMobiAdapter {
    companion object {
        /**
         * Gives the same answer as checkSdkClass: true only when the InMobi SDK class can be
         * loaded.
         */
        fun isAvailable() = checkSdkClass()

        fun checkSdkClass() = AppUtil.canGetClass("com.inmobi.sdk.InMobiSdk")
    }
}
