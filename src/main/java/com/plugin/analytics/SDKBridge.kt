/*
 * Exposes AnalyticsStore values, cached config files and event SDK calls as plain functions, so
 * callers never touch the store singleton or FileHelper directly. Most members are one-line
 * getters and setters. Setters replace the stored JSON object or number wholesale, and the
 * add-and-get methods return the updated total. Each file cache lives at a path the store
 * supplies.
 */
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
    fun getAdEcpmRecord(): JSONObject = AnalyticsStore.instance.ecpmEventData

    fun setAdEcpmRecord(value: JSONObject) {
        AnalyticsStore.instance.ecpmEventData = value
    }

    fun getAdLtvRecord(): JSONObject = AnalyticsStore.instance.logLtvData

    fun setAdLtvRecord(value: JSONObject) {
        AnalyticsStore.instance.logLtvData = value
    }

    /**
     * Delegates the increment to the store and returns the count the store reports after adding.
     */
    fun addAndGetPurchaseCount(count: Int): Int = AnalyticsStore.instance.addPurchaseCount(count)

    fun getPurchaseCount(): Int = AnalyticsStore.instance.purchaseCount

    fun addAndGetPurchaseSum(amount: Double): Double = AnalyticsStore.instance.addPurchaseSum(amount)

    fun getFirstPurchaseTracking(): Boolean = AnalyticsStore.instance.isFirstPurchaseTracking

    fun setFirstPurchaseTracking(value: Boolean) {
        AnalyticsStore.instance.isFirstPurchaseTracking = value
    }

    /**
     * Reads, adds and writes back through the store property, then returns the new value; e.g. 1.5
     * stored plus 0.25 returns 1.75.
     */
    fun addAndGetADLtvTotalPrice(price: Double): Double {
        val store = AnalyticsStore.instance
        store.adLtvPrice = store.adLtvPrice + price
        return store.adLtvPrice
    }

    fun getInstallTime(): Long = AnalyticsStore.instance.installTime

    /**
     * The Adjust impression record is kept in the store's adAppsflyerTotalPrices property.
     */
    fun getAdjustImpressionRecord(): JSONObject = AnalyticsStore.instance.adAppsflyerTotalPrices

    fun setAdjustImpressionRecord(value: JSONObject) {
        AnalyticsStore.instance.adAppsflyerTotalPrices = value
    }

    fun getAdjustImpressionMultiRecord(): Double = AnalyticsStore.instance.adjustImpressionMultiRecord

    fun setAdjustImpressionMultiRecord(value: Double) {
        AnalyticsStore.instance.adjustImpressionMultiRecord = value
    }

    fun getFacebookImpressionRecord(): JSONObject = AnalyticsStore.instance.adFacebookTotalPrices

    fun setFacebookImpressionRecord(value: JSONObject) {
        AnalyticsStore.instance.adFacebookTotalPrices = value
    }

    /**
     * The Firebase impression record uses adTotalPrices, which the getter below reads back.
     */
    fun setFirebaseImpressionRecord(value: JSONObject) {
        AnalyticsStore.instance.adTotalPrices = value
    }

    fun getFirebaseImpressionRecord(): JSONObject = AnalyticsStore.instance.adTotalPrices

    fun getFirebaseImpressionAdRecord(): Double = AnalyticsStore.instance.firebaseADImpressTotalPrices

    fun setFirebaseImpressionAdRecord(value: Double) {
        AnalyticsStore.instance.firebaseADImpressTotalPrices = value
    }

    fun getFirebaseImpressionAdMultiRecord(): Double = AnalyticsStore.instance.firebaseImpressionAdMultiRecord

    fun setFirebaseImpressionAdMultiRecord(value: Double) {
        AnalyticsStore.instance.firebaseImpressionAdMultiRecord = value
    }

    /**
     * Each read and save pair shares one store path. A null from FileHelper reads as an empty
     * string.
     */
    fun readWebPayCache(): String {
        return FileHelper.readCfgFile(AnalyticsStore.instance.selfWebstoreCcPath) ?: ""
    }

    fun saveWebPayCache(config: String) {
        FileHelper.saveCfgFile(AnalyticsStore.instance.selfWebstoreCcPath, config)
    }

    fun readPayingCache(): String {
        return FileHelper.readCfgFile(AnalyticsStore.instance.pingDataPath) ?: ""
    }

    fun savePayingCache(config: String?) {
        FileHelper.saveCfgFile(AnalyticsStore.instance.pingDataPath, config)
    }

    fun readShopServeConfig(): String {
        return FileHelper.readCfgFile(AnalyticsStore.instance.secondaryDataPath) ?: ""
    }

    fun saveShopServeConfig(config: String?) {
        FileHelper.saveCfgFile(AnalyticsStore.instance.secondaryDataPath, config)
    }

    fun readOrderConfig(): String {
        return FileHelper.readCfgFile(AnalyticsStore.instance.localDataPath) ?: ""
    }

    fun saveOrderConfig(config: String?) {
        FileHelper.saveCfgFile(AnalyticsStore.instance.localDataPath, config)
    }

    fun getPolicyAge(): Int = AnalyticsStore.instance.policyAge

    fun setPolicyAge(age: Int) {
        AnalyticsStore.instance.policyAge = age
    }

    fun readAdConfig(): String {
        return AnalyticsStore.instance.readAdData()
    }

    /**
     * Forwards to AdType.request; this function returns Unit, so the configuration is delivered
     * through onResult.
     */
    fun requestAdConfig(debug: Boolean, tags: List<String>, onResult: (JSONObject) -> Unit){
        return AdType.request(debug, tags, onResult)
    }


    fun getAdjustAdId(): String = AnalyticsStore.instance.adjustAdId

    /**
     * Logs a Facebook purchase only when eventName is a key of refParams. The name itself is not
     * sent, and the purchase carries the value, the currency and no extra parameters.
     */
    fun sendFacebookPurchaseEventWithName(eventName: String?, currentValue: Double, currency: String?) {
        if (AnalyticsStore.instance.refParams.containsKey(eventName)) {
            FacebookEvents.logPurchase(currentValue, currency, null)
        }
    }

    /**
     * Forwards unchanged to Adjust revenue tracking.
     */
    fun sendAdjustRevenueEvent(eventName: String?, value: Double, currency: String) {
        AdjustEvents.trackRevenue(eventName, value, currency)
    }

    /**
     * valueToSum and the optional bundle go straight to Facebook.
     */
    fun sendFacebookEvent(key: String, valueToSum: Double, bundle: Bundle?) {
        FacebookEvents.logValueEvent(key, valueToSum, bundle)
    }

    fun getWebstoreUsing(): Int = AnalyticsStore.instance.webstoreUsing

    fun getWebstoreMinPrice(): Double = AnalyticsStore.instance.webstoreMinPrice

    fun getWebstoreOfferRate(): Double = AnalyticsStore.instance.webstoreOfferRate

    fun isOnLinePlay(): Boolean = AnalyticsStore.instance.isOnline

    fun getWebstoreChannel(): String = AnalyticsStore.instance.webstoreChannel

    /**
     * The device id comes from AnalyticsManager, not from AnalyticsStore.
     */
    fun getTGADeviceId(): String {
        return AnalyticsManager.getDeviceId()
    }
}
