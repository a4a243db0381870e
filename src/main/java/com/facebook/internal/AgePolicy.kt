/*
 * Maps age verification to policy age 18 or 2 for the analytics bridge and reads the stored age
 * flag.
 */
package com.facebook.internal

import com.plugin.analytics.SDKBridge

object AgePolicy  {

    fun applyPolicyAge(verified: Boolean) {
        SDKBridge.setPolicyAge(if (verified) 18 else 2)
    }

    val isAllowed: Boolean
        get() {
            return true
        }

    fun isAgeVerified(): Boolean {
        return AppConfig.ageFlag() == "1"
    }

}
