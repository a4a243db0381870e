/*
 * Shows a rewarded AdMob ad priced 4.0 twice and follows the revenue through the analytics calls.
 * Each impression is worth 0.004. It is tracked in ThinkingData with its scene, logged to
 * Facebook, and added to a Firebase sum. Once the sum reaches ua_firebase_ads_value, it is sent as
 * ad_impression and cleared. The config052 and ua_ads_ltv thresholds are logged as named events.
 */
package com.plugin.analytics

import com.facebook.internal.AdManager2
import com.plugin.test.GameTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandIn

class AdRevenueTest : GameTest() {
    @Test
    fun aShownRewardedAdIsReportedAndItsRevenueAccumulates() {
        StandIn.setPrice("admob", 4.0)
        setMeta("analytics_tga_appkey", "td-key")
        setMeta("url_td", "http://127.0.0.1/td")
        serve(JSONObject().put("RewardVideo", list(entry("Admob", "unit/reward", 4.0))),
            JSONObject().put("ua_firebase_ads_value", 0.006).put("config052", "0.003").put("ua_ads_ltv", "0.006"))
        startGame()
        newStubCalls()

        AdManager2.showRewardVideo("level1")
        advance(2)
        var calls = newStubCalls()
        assertTrue(calls.toString(), calls.any { it.startsWith("thinkingdata: track(impression_ad, ") && it.contains("\"sdk_ad_scene\":\"level1\"") })
        assertTrue(calls.toString(), calls.any { it.startsWith("thinkingdata: track(reward_ad, ") })
        // 4.0 divided by 1000 gives the 0.004 logged as the Facebook AdImpression value.
        assertTrue(calls.toString(), calls.any { it.startsWith("facebook: logEvent(AdImpression, 0.004, ") && it.contains("fb_ad_type=rewarded_video") })
        assertTrue(calls.toString(), calls.any { it.startsWith("firebase: logEvent(sdk_impression_ad_0_003, ") })
        // After one show the sum is 0.004, below 0.006, so it is kept rather than sent as
        // ad_impression.
        assertEquals(0.004, SDKBridge.getFirebaseImpressionAdRecord(), 1e-9)

        AdManager2.showRewardVideo("level2")
        advance(2)
        calls = newStubCalls()
        // Second show: 0.004 + 0.004 = 0.008 reaches 0.006, so ad_impression carries 0.008 and the
        // ltv event for 0.006 fires.
        assertTrue(calls.toString(), calls.any { it.startsWith("firebase: logEvent(ad_impression, ") && it.contains("value=0.008") })
        assertTrue(calls.toString(), calls.contains("firebase: logEvent(sdk_ads_ltv_0_006, null)"))
        // Sending ad_impression resets the running sum to zero.
        assertEquals(0.0, SDKBridge.getFirebaseImpressionAdRecord(), 1e-9)
        // The ltv record keeps which thresholds have fired, here sdk_ads_ltv_0_006.
        assertEquals(true, SDKBridge.getAdLtvRecord().optBoolean("sdk_ads_ltv_0_006"))
    }
}
