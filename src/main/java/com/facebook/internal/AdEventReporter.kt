/*
 * Builds ad analytics events for ThinkingData, Firebase, Facebook and Adjust and sends them
 * through AnalyticsControl and SDKBridge. It also keeps running revenue tallies that fire an event
 * when a threshold from AppConfig is reached. The per-event reporters (impression, click, show,
 * need-show, reward) each build a JSON body or Bundle and send it at once. The threshold trackers
 * read a stored record from SDKBridge and add the new revenue. They then either emit an event and
 * reset, or write the running sum back. Prices arrive per mille and are divided by 1000 before any
 * revenue tally.
 */
package com.facebook.internal

import android.os.Bundle
import com.plugin.analytics.AnalyticsControl
import com.plugin.analytics.SDKBridge
import com.plugin.analytics.UAEventTools
import com.calbetor.lib.base.kotlin.formatEventKey
import org.json.JSONObject

object AdEventReporter {

    /**
     * Sends one impression to ThinkingData and Facebook and adds the revenue of a single
     * impression (price / 1000) to LTV. Reward-video and interstitial types also bump their own
     * UAEventTools counter.
     */
    fun reportAdImpression(
        type: String,
        facebookAdType: String?,
        appDetailType: String?,
        adId: String?,
        placement: String?,
        price: Double,
        ssp: String?,
        creativeId: String?,
        adReviewCreativeId: String
    ) {
        val thinkingDataJsonBody = JSONObject()
        // runCatching swallows a JSONException from put, for example a NaN or infinite price at
        // "p". Keys already put stay, and the event is still sent with that partial body. A null
        // string such as appDetailType leaves its key out, because org.json put with a null value
        // removes the mapping.
        runCatching {
            thinkingDataJsonBody.put("type", type)
            thinkingDataJsonBody.put("channel", appDetailType)
            thinkingDataJsonBody.put("id", adId)
            thinkingDataJsonBody.put("tf_adId", adId)
            thinkingDataJsonBody.put("sdk_ad_scene", placement)
            thinkingDataJsonBody.put("p", price)
            thinkingDataJsonBody.put("sdk_ad_type", type)
            thinkingDataJsonBody.put("sdk_ad_source", appDetailType)
            thinkingDataJsonBody.put("sdk_ad_price", price)
            thinkingDataJsonBody.put("sdk_ad_subchannel", ssp)
            // Unlike the other nullable fields, a null creativeId is sent as an empty string, so
            // this key is always present.
            thinkingDataJsonBody.put("sdk_ad_creativeId", creativeId ?: "")
            thinkingDataJsonBody.put("sdk_ad_adreviewcreativeid", adReviewCreativeId)
        }
        AnalyticsControl.sendThinkingDataEvent("impression_ad", thinkingDataJsonBody.toString())
        val facebookParams = Bundle().apply {
            putString("fb_ad_type", facebookAdType)
            putString("fb_currency", "USD")
        }
        // Facebook receives the revenue of this one impression in USD, e.g. price 2.5 becomes
        // 0.0025.
        SDKBridge.sendFacebookEvent("AdImpression", price / 1000, facebookParams)

        // type is compared with the enum's typeName() string, so only an exact match triggers each
        // counter.
        if (type == AdType.RewardVideo.typeName()) {
            UAEventTools.wrv()
        }
        if (type == AdType.Interstitial.typeName()) {
            UAEventTools.wint()
        }
        UAEventTools.addLTV(price / 1000)
    }

    /**
     * Sends the click to Firebase, ThinkingData and Facebook in that order. Price is not divided
     * here, and the Facebook event carries only the ad type.
     */
    fun reportAdClick(
        adType: String?,
        facebookAdType: String?,
        channel: String?,
        adId: String?,
        position: String?,
        price: Double,
        networkName: String?
    ) {
        val firebaseBundle = Bundle().apply {
            putString("type", adType)
            putString("channel", channel)
            putString("id", adId)
            putString("tf_adId", adId)
            putString("sdk_ad_scene", position)
            putDouble("p", price)
        }
        AnalyticsControl.sendFirebaseEvent("tf_click_ad", firebaseBundle)

        val thinkingDataJsonBody = JSONObject()
        runCatching {
            thinkingDataJsonBody.put("type", adType)
            thinkingDataJsonBody.put("channel", channel)
            thinkingDataJsonBody.put("id", adId)
            thinkingDataJsonBody.put("tf_adId", adId)
            thinkingDataJsonBody.put("sdk_ad_scene", position)
            thinkingDataJsonBody.put("p", price)
            thinkingDataJsonBody.put("sdk_ad_type", adType)
            thinkingDataJsonBody.put("sdk_ad_source", channel)
            thinkingDataJsonBody.put("sdk_ad_price", price)
            thinkingDataJsonBody.put("sdk_ad_subchannel", networkName)
        }
        AnalyticsControl.sendThinkingDataEvent("click_ad", thinkingDataJsonBody.toString())
        val bundle = Bundle()
        bundle.putString("ad_type", facebookAdType)
        AnalyticsControl.sendFacebookEvent("AdClick", bundle)
    }

    /**
     * ThinkingData-only event whose body has the same layout as the click event.
     */
    fun reportShowAd(
        adType: String?,
        channel: String?,
        adId: String?,
        position: String?,
        price: Double,
        networkName: String?
    ) {
        val thinkingDataJsonBody = JSONObject()
        runCatching {
            thinkingDataJsonBody.put("type", adType)
            thinkingDataJsonBody.put("channel", channel)
            thinkingDataJsonBody.put("id", adId)
            thinkingDataJsonBody.put("tf_adId", adId)
            thinkingDataJsonBody.put("sdk_ad_scene", position)
            thinkingDataJsonBody.put("p", price)
            thinkingDataJsonBody.put("sdk_ad_type", adType)
            thinkingDataJsonBody.put("sdk_ad_source", channel)
            thinkingDataJsonBody.put("sdk_ad_price", price)
            thinkingDataJsonBody.put("sdk_ad_subchannel", networkName)
        }
        AnalyticsControl.sendThinkingDataEvent("tf_showAd", thinkingDataJsonBody.toString())
    }

    /**
     * Records a request to show before any ad data exists, so only the type name and the scene are
     * sent.
     */
    fun reportNeedShow(
        adType: AdType,
        scene: String
    ) {
        val thinkingDataJsonBody = JSONObject()
        runCatching {
            thinkingDataJsonBody.put("type", adType.typeName())
            thinkingDataJsonBody.put("sdk_ad_scene", scene)
            thinkingDataJsonBody.put("sdk_ad_type", adType.typeName())
        }
        AnalyticsControl.sendThinkingDataEvent("tf_needShow", thinkingDataJsonBody.toString())
    }

    /**
     * The ThinkingData body matches the show and click layout. The Facebook event carries no
     * parameters.
     */
    fun reportRewardAd(
        adType: String?,
        channel: String?,
        adId: String?,
        position: String?,
        price: Double,
        networkName: String?
    ) {

        val thinkingDataJsonBody = JSONObject()
        runCatching {
            thinkingDataJsonBody.put("type", adType)
            thinkingDataJsonBody.put("channel", channel)
            thinkingDataJsonBody.put("id", adId)
            thinkingDataJsonBody.put("tf_adId", adId)
            thinkingDataJsonBody.put("sdk_ad_scene", position)
            thinkingDataJsonBody.put("p", price)
            thinkingDataJsonBody.put("sdk_ad_type", adType)
            thinkingDataJsonBody.put("sdk_ad_source", channel)
            thinkingDataJsonBody.put("sdk_ad_price", price)
            thinkingDataJsonBody.put("sdk_ad_subchannel", networkName)
        }
        AnalyticsControl.sendThinkingDataEvent("reward_ad", thinkingDataJsonBody.toString())
        AnalyticsControl.sendFacebookEvent("reward_ad", null)
    }

    /**
     * 累计 Firebase 展示收益，达到阈值时发送标准事件
     */
    fun reportFirebaseImpression(price: Double) {
        // price is per mille, so dividing by 1000 gives the revenue of one impression.
        val adRevenue = price / 1000
        var impressionRecord = SDKBridge.getFirebaseImpressionAdRecord() + adRevenue
        var multiRecord = 0.0
        // Example: a stored 0.009 plus 0.002 gives 0.011. With a threshold of 0.01 the full 0.011
        // is sent and the tally restarts at 0; below the threshold the sum is stored.
        if (impressionRecord >= AppConfig.firebaseAdsValue) {
            val bundle = Bundle()
            bundle.putDouble("value", impressionRecord)
            bundle.putString("currency", "USD")
            AnalyticsControl.sendFirebaseStandardEvent("ad_impression", bundle)
            impressionRecord = 0.0
        }
        SDKBridge.setFirebaseImpressionAdRecord(impressionRecord)
        // The multi tally is independent of the one above. multiRecord keeps its initial 0 when
        // the event fires, so the stored tally resets.
        val multiTotal = SDKBridge.getFirebaseImpressionAdMultiRecord() + adRevenue
        if (multiTotal >= AppConfig.firebaseMultiPrice) {
            val bundle = Bundle()
            bundle.putDouble("value", multiTotal)
            bundle.putString("currency", "USD")
            AnalyticsControl.sendFirebaseStandardEvent("ad_impression_multi", bundle)
        } else {
            multiRecord = multiTotal
        }
        SDKBridge.setFirebaseImpressionAdMultiRecord(multiRecord)
    }

    /**
     * 跟踪LTV阈值
     */
    fun trackLtvThresholds(revenue: Double) {
        AdLogger.logAdDebug(message = "sendLTVEvent:price=$revenue")
        // Revenue is converted to per-impression before it is handed to SDKBridge. The returned
        // total is what every LTV level is compared with.
        val adLtv = SDKBridge.addAndGetADLtvTotalPrice(revenue / 1000)
        val ltvRecord = SDKBridge.getAdLtvRecord()
        AppConfig.ltvValues.forEach { value ->
            val fbEvent = "sdk_ads_ltv_${value.formatEventKey()}".replace(".", "_")
            // A level fires only when its key is not yet true in ltvRecord, so each level reaches
            // Firebase and Adjust at most once per record. Dots from formatEventKey become
            // underscores in the event name.
            if (!ltvRecord.optBoolean(fbEvent, false) && adLtv >= value) {
                AnalyticsControl.sendFirebaseEvent(fbEvent, null)
                AnalyticsControl.sendAdjustEventWithName(fbEvent)
                ltvRecord.put(fbEvent, true)
            }
        }
    }

    /**
     * 报告广告展示收益
     */
    fun reportImpressionRevenue(price: Double) {
        // The same per-impression revenue feeds three threshold sets and then the Adjust multi
        // tally, each with its own record.
        val adRevenue = price / 1000

        // Firebase 事件
        trackImpressionThresholds(
            adRevenue = adRevenue,
            thresholds = AppConfig.firebaseAdsValues,
            record = SDKBridge.getFirebaseImpressionRecord(),
        ) { eventName, revenue ->
            sendFirebaseRevenue(eventName, revenue)
        }

        // Facebook 事件
        trackImpressionThresholds(
            adRevenue = adRevenue,
            thresholds = AppConfig.facebookAdsValues,
            record = SDKBridge.getFacebookImpressionRecord(),
        ) { eventName, revenue ->
            sendFacebookPurchase(eventName, revenue)
        }

        // Adjust 阈值
        trackImpressionThresholds(
            adRevenue = adRevenue,
            thresholds = AppConfig.adjustAdsValues,
            record = SDKBridge.getAdjustImpressionRecord(),
        ) { eventName, revenue ->
            sendAdjustRevenue(eventName, revenue)
        }

        // Adjust 多次跟踪
        trackAdjustMultiImpression(adRevenue)
    }

    /**
     * 跟踪印象阈值
     */
    fun trackImpressionThresholds(
        adRevenue: Double,
        thresholds: Array<Double>,
        record: JSONObject,
        sendEvent: (String, Double) -> Unit,
    ) {
        // Each threshold has its own accumulator keyed by its event name, so one impression adds
        // to all of them. Example with thresholds 0.01 and 0.05, stored values 0.008 and 0.03, and
        // revenue 0.003: the first reaches 0.011, fires with 0.011 and is reset to 0. The second
        // becomes 0.033 and is kept.
        val trackingValue = adRevenue
        thresholds.forEach { value ->
            val fbEvent = "sdk_impression_ad_${value.formatEventKey()}".replace(".", "_")
            val currentRevenue = record.optDouble(fbEvent, 0.0) + trackingValue
            if (currentRevenue >= value) {
                sendEvent(fbEvent, currentRevenue)
                record.put(fbEvent, 0.0)
            } else {
                record.put(fbEvent, currentRevenue)
            }
        }
    }

    /**
     * 跟踪Adjust多次展示
     */
    fun trackAdjustMultiImpression(adRevenue: Double) {
        val adjustImpressionMultiRecord = SDKBridge.getAdjustImpressionMultiRecord()
        val adRevenueTracking = adjustImpressionMultiRecord + adRevenue
        // The second condition means a threshold of 0 or below never fires, and the tally keeps
        // growing.
        val adjustImpressionValue = if (adRevenueTracking >= AppConfig.appLovinMultiPrice &&
            AppConfig.appLovinMultiPrice > 0
        ) {
            SDKBridge.sendAdjustRevenueEvent("sdk_impression_ad_multi", adRevenueTracking, "USD")
            0.0
        } else {
            adRevenueTracking
        }

        SDKBridge.setAdjustImpressionMultiRecord(adjustImpressionValue)
    }



    private fun sendAdjustRevenue(eventName: String, revenue: Double) {
        SDKBridge.sendAdjustRevenueEvent(eventName, revenue, "USD")
    }

    private fun sendFirebaseRevenue(eventName: String, revenue: Double) {
        val payload = Bundle()
        payload.putDouble("value", revenue)
        payload.putString("currency", "USD")
        AnalyticsControl.sendFirebaseEvent(eventName, payload)
    }

    /**
     * Facebook gets both a purchase event and a named event with the same USD revenue. Only the
     * second call uses payload.
     */
    private fun sendFacebookPurchase(eventName: String, revenue: Double) {
        val payload = Bundle()
        payload.putDouble("value", revenue)
        payload.putString("currency", "USD")
        SDKBridge.sendFacebookPurchaseEventWithName(eventName, revenue, "USD")
        SDKBridge.sendFacebookEvent(eventName, revenue, payload)
    }

    /**
     * The load-time ecpm goes straight to the threshold check; unlike impression revenue, it is
     * not divided by 1000.
     */
    fun reportAdLoadEcpm(ecpm: Double) {
        trackEcpmThresholds(ecpm)
    }

    /**
     * 跟踪ECPM阈值
     */
    private fun trackEcpmThresholds(ecpm: Double) {
        // Every threshold at or below ecpm fires once per key, and the ecpm is stored as the
        // marker. Example: ecpm 5 with thresholds 1, 3 and 10 skips 10 and fires 1 and 3 only if
        // their keys are absent.
        val specifyEcpmRecord = SDKBridge.getAdEcpmRecord()
        AppConfig.ecpmValues.forEach { value ->
            if (ecpm < value) return@forEach
            val fbEvent = "sdk_ads_ecpm_${value.formatEventKey()}".replace(".", "_")
            if (!specifyEcpmRecord.has(fbEvent)) {
                AnalyticsControl.sendFirebaseEvent(fbEvent, null)
                AnalyticsControl.sendAdjustEventWithName(fbEvent)
                specifyEcpmRecord.put(fbEvent, ecpm)
            }
        }
    }
}
