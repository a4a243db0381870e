package com.plugin.analytics

import android.os.Bundle
import com.google.analytics.AdType
import com.google.analytics.AdjustEvents
import com.google.analytics.AnalyticsManager
import com.google.analytics.AnalyticsStore
import com.google.analytics.FacebookEvents
import com.calbetor.lib.base.FileHelper
import org.json.JSONObject

object SDKBridge {
    fun getAdEcpmRecord(): JSONObject = AnalyticsStore.ecpmEventData

    fun setAdEcpmRecord(value: JSONObject) {
        AnalyticsStore.ecpmEventData = value
    }

    fun getAdLtvRecord(): JSONObject = AnalyticsStore.logLtvData

    fun setAdLtvRecord(value: JSONObject) {
        AnalyticsStore.logLtvData = value
    }

    fun addAndGetPurchaseCount(count: Int): Int = AnalyticsStore.addPurchaseCount(count)

    fun getPurchaseCount(): Int = AnalyticsStore.purchaseCount

    fun addAndGetPurchaseSum(amount: Double): Double = AnalyticsStore.addPurchaseSum(amount)

    fun getFirstPurchaseTracking(): Boolean = AnalyticsStore.isFirstPurchaseTracking

    fun setFirstPurchaseTracking(value: Boolean) {
        AnalyticsStore.isFirstPurchaseTracking = value
    }

    /**
     * This read-modify-write is not atomic, so concurrent callers can lose an increment.
     */
    fun addAndGetADLtvTotalPrice(price: Double): Double {
        val p = AnalyticsStore
        p.adLtvPrice = p.adLtvPrice + price
        return p.adLtvPrice
    }

    fun getInstallTime(): Long = AnalyticsStore.installTime

    fun getAdjustImpressionRecord(): JSONObject = AnalyticsStore.adAppsflyerTotalPrices

    fun setAdjustImpressionRecord(value: JSONObject) {
        AnalyticsStore.adAppsflyerTotalPrices = value
    }

    fun getAdjustImpressionMultiRecord(): Double = AnalyticsStore.adjustImpressionMultiRecord

    fun setAdjustImpressionMultiRecord(value: Double) {
        AnalyticsStore.adjustImpressionMultiRecord = value
    }

    fun getFacebookImpressionRecord(): JSONObject = AnalyticsStore.adFacebookTotalPrices

    fun setFacebookImpressionRecord(value: JSONObject) {
        AnalyticsStore.adFacebookTotalPrices = value
    }

    fun setFirebaseImpressionRecord(value: JSONObject) {
        AnalyticsStore.adTotalPrices = value
    }

    fun getFirebaseImpressionRecord(): JSONObject = AnalyticsStore.adTotalPrices

    fun getFirebaseImpressionAdRecord(): Double = AnalyticsStore.firebaseADImpressTotalPrices

    fun setFirebaseImpressionAdRecord(value: Double) {
        AnalyticsStore.firebaseADImpressTotalPrices = value
    }

    fun getFirebaseImpressionAdMultiRecord(): Double = AnalyticsStore.firebaseImpressionAdMultiRecord

    fun setFirebaseImpressionAdMultiRecord(value: Double) {
        AnalyticsStore.firebaseImpressionAdMultiRecord = value
    }

    /**
     * A missing file or a failed read comes back as an empty string, never null.
     */
    fun readWebPayCache(): String {
        val data = FileHelper.readCfgFile(AnalyticsStore.selfWebstoreCcPath)
        return data ?: ""
    }

    fun saveWebPayCache(config: String) {
        FileHelper.saveCfgFile(AnalyticsStore.selfWebstoreCcPath, config)
    }

    fun readPayingCache(): String {
        val data = FileHelper.readCfgFile(AnalyticsStore.pingDataPath)
        return data ?: ""
    }

    fun savePayingCache(config: String?) {
        FileHelper.saveCfgFile(AnalyticsStore.pingDataPath, config)
    }

    fun readShopServeConfig(): String {
        val data = FileHelper.readCfgFile(AnalyticsStore.secondaryDataPath)
        return data ?: ""
    }

    fun saveShopServeConfig(config: String?) {
        FileHelper.saveCfgFile(AnalyticsStore.secondaryDataPath, config)
    }

    fun readOrderConfig(): String {
        val data = FileHelper.readCfgFile(AnalyticsStore.localDataPath)
        return data ?: ""
    }

    fun saveOrderConfig(config: String?) {
        FileHelper.saveCfgFile(AnalyticsStore.localDataPath, config)
    }

    fun getPolicyAge(): Int = AnalyticsStore.policyAge

    fun setPolicyAge(age: Int) {
        AnalyticsStore.policyAge = age
    }

    fun readAdConfig(): String {
        return AnalyticsStore.readAdData()
    }

    fun requestAdConfig(debug: Boolean, tags: List<String>, onResult: (JSONObject) -> Unit){
        return AdType.request(debug, tags, onResult)
    }


    fun getAdjustAdId(): String = AnalyticsStore.adjustAdId

    /**
     * Logs the purchase only when eventName is a key in refParams; the value is passed on, but the
     * event name itself is not.
     */
    fun sendFacebookPurchaseEventWithName(eventName: String?, currentValue: Double, usd: String?) {
        if (AnalyticsStore.refParams.containsKey(eventName)) {
            FacebookEvents.logPurchase(currentValue, usd, null)
        }
    }

    fun sendAdjustRevenueEvent(eventName: String?, value: Double, currency: String) {
        AdjustEvents.trackRevenue(eventName, value, currency)
    }

    fun sendFacebookEvent(key: String, valueToSum: Double, bundle: Bundle?) {
        FacebookEvents.logValueEvent(key, valueToSum, bundle)
    }

    fun getWebstoreUsing(): Int = AnalyticsStore.webstoreUsing

    fun getWebstoreMinPrice(): Double = AnalyticsStore.webstoreMinPrice

    fun getWebstoreOfferRate(): Double = AnalyticsStore.webstoreOfferRate

    fun isOnLinePlay(): Boolean = AnalyticsStore.isOnline

    fun getWebstoreChannel(): String = AnalyticsStore.webstoreChannel

    fun getTGADeviceId(): String {
        return AnalyticsManager.getDeviceId()
    }
}
