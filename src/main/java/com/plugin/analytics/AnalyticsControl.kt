/*
 * A single set of static entry points for analytics, forwarding calls to AnalyticsManager,
 * AdjustManager, FacebookManager, FirebaseManager and AdType, while AnalyticsStore holds the user
 * ID, deep link and online minutes. Most methods pass their arguments straight through. The
 * methods with logic clean JSON before it reaches AnalyticsManager: setTDPublicEventProperties and
 * startABTest strip the keys field from test entries before storing them as super properties. The
 * ad-sense helpers all end in sendRewardedVideoEvent, which builds one sdk_rv_event payload.
 * @JvmStatic lets Java callers reach these as static methods on AnalyticsControl.
 */
package com.plugin.analytics

import android.os.Bundle
import android.text.TextUtils
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.OnAttributionChangedListener
import com.google.analytics.AdType
import com.google.analytics.AdjustManager
import com.google.analytics.AnalyticsManager
import com.google.analytics.AnalyticsStore
import com.google.analytics.FacebookManager
import com.google.analytics.FirebaseManager
import com.calbetor.lib.base.NetWorkListener
import com.calbetor.lib.base.OnCallBackDelegate
import com.calbetor.lib.base.OnCallBackListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * 统计功能的统一入口：ThinkingData(TD)、Adjust、Facebook、Firebase
 */
object AnalyticsControl {

    /**
     * 配置通用属性
     * [jsonString] 数据格式：{"参数名":"参数值"}
     * g_tests 数组中每一项的 keys 字段会被移除
     */
    @JvmStatic
    fun setTDPublicEventProperties(jsonString: String?) {
        // Malformed top-level JSON throws inside this runCatching and is swallowed, so nothing is
        // set and the call returns silently.
        runCatching {
            // The return exits the whole function, because runCatching is inline, and existing
            // super properties are left untouched.
            if (jsonString.isNullOrEmpty()) {
                return
            }
            val jsonObject = JSONObject(jsonString)
            val testJsonArray = jsonObject.optJSONArray("g_tests")
            if (testJsonArray != null) {
                // If an entry of g_tests is not an object, getJSONObject throws and the loop stops
                // there. Entries already stripped stay stripped, and the object is still set
                // below.
                runCatching {
                    val len = testJsonArray.length()
                    for (i in 0 until len) {
                        testJsonArray.getJSONObject(i).remove("keys")
                    }
                }
            }
            // The whole object is set, including the edited array. For example,
            // {"g_tests":[{"test":"a","keys":[1]}]} is stored as {"g_tests":[{"test":"a"}]}.
            AnalyticsManager.setSuperProperties(jsonObject)
        }
    }
    /**
     * 清空通用属性
     */
    @JvmStatic
    fun clearTDPublicEventProperties(){
        AnalyticsManager.clearSuperProperties()
    }

    /**
     * 删除通用属性
     * [name] 要删除的属性名
     */
    @JvmStatic
    fun clearTDPublicEventProperty(name :String?){
        AnalyticsManager.unsetSuperProperty(name)
    }

    /**
     * 获取preset通用属性
     */
    @JvmStatic
    fun getTDPresetProperty(): String? {
        return AnalyticsManager.getPresetPropertiesJson()
    }

    /**
     * 发送TD统计的数据
     * [thinkingDataEventName]  统计的事件名称
     */
    @JvmStatic
    fun sendThinkingDataEvent(thinkingDataEventName: String?, properties: String?) {
        // Events with a null or empty name are dropped, and the properties string is passed on
        // without any parsing here.
        if (!thinkingDataEventName.isNullOrEmpty()) {
            AnalyticsManager.track(thinkingDataEventName, properties)
        }
    }

    /**
     * 获取 用户的 DistinctId
     */
    @JvmStatic
    fun getUserDistinctId(): String? {
        return AnalyticsManager.getDistinctId()
    }

    /**
     * 设置 用户的 DistinctId
     */
    @JvmStatic
    fun setDistinctId(distinctId: String?) {
        // Only AnalyticsManager.setUserIdValue is called; unlike setUserId, neither AnalyticsStore
        // nor the other SDKs are updated.
        AnalyticsManager.setUserIdValue(distinctId)
    }

    /**
     * 设置用户ID(Facebook、Firebase、TD以及本地存储)
     * [id] 是用户唯一标志
     *
     */
    @JvmStatic
    fun setUserId(id: String?) {
        // Null or empty IDs are ignored, so no SDK receives a blank user and the stored ID is
        // kept.
        if (id.isNullOrEmpty()) {
            return
        }
        // The same ID goes to Facebook, Firebase, AnalyticsManager.login and AnalyticsStore, so
        // getUserId returns the last non-empty value passed here.
        FacebookManager.setUserId(id)
        FirebaseManager.setUserId(id)
        AnalyticsManager.login(id)
        AnalyticsStore.userId = id
    }

    /**
     *  获取 用户ID
     * */
    @JvmStatic
    fun getUserId(): String? {
        return AnalyticsStore.userId
    }


    /**
     * 设置只需设置一次的用户属性(user_setOnce)
     */
    @JvmStatic
    fun setOnceProperties(properties: JSONObject?) {
        AnalyticsManager.userSetOnce(properties)
    }

    /**
     * 对数值类型的用户属性进行累加操作(user_add)
     * 需要传入属性名、属性值
     */
    @JvmStatic
    fun setAddedProperty(key: String?, values: Number?) {
        AnalyticsManager.userAddProperty(key, values)
    }


    /**
     * The multi-key form of setAddedProperty: the whole JSONObject goes to
     * AnalyticsManager.userAdd in one call.
     */
    @JvmStatic
    fun setAddedProperties(properties: JSONObject?) {
        AnalyticsManager.userAdd(properties)
    }

    /**
     * 设置用户属性(user_set)
     */
    @JvmStatic
    fun setUserProperties(properties: JSONObject?) {
        AnalyticsManager.userSet(properties)
    }


    ////////////////////////////////////////////////////////////////
    ///////////////////// deepLink相关功能接口///////////////////////
    ///////////////////////////////////////////////////////////////


    /**
     * 请求Facebook的deepLink数据内容
     */
    @JvmStatic
    fun requestDeepLink(callBackListener: OnCallBackListener?) {
        FacebookManager.fetchDeferredLink(callBackListener)
    }

    /**
     * 请求标签信息,结果通过[callbackDelegate]回调
     */
    @JvmStatic
    fun requestTagMessage(isDebug: Boolean, callbackDelegate: OnCallBackDelegate?) {
        // The NetWorkListener callbacks are adapted to callbackDelegate. With a null delegate the
        // request still runs, but its result is discarded.
        AdType.loadTagMessage(isDebug, object: NetWorkListener {
            override fun onRequestFailed(code: Int, message: String?) {
                callbackDelegate?.onFailure(code, message)
            }

            override fun onRequestSuccess(data: String) {
                callbackDelegate?.onSuccess(data)
            }
        })
    }

    /**
     * 获取deepLink字段值
     * */
    @JvmStatic
    fun getDeepLink(): String? {
        return AnalyticsStore.deepLinkUrl
    }

    /**
     * 获取在线时间
     * */
    @JvmStatic
    fun getOnlineTime(): Double {
        return AnalyticsStore.onLineMinutes
    }

    /**
     *  请求常量配置,结果通过[callback]回调
     * */
    @JvmStatic
    fun requestConstConfig(isDebug: Boolean,abCode:String?, callback: OnCallBackListener) {
        AdType.loadConstConfig(isDebug,abCode,callback)
    }


    ///////////////////////////////////////////////////////////////////
    ///////////////////independent event(统一接口)//////////////////////
    ///////////////////////////////////////////////////////////////////

    /**
     *  发送应用内购买事件(Facebook、Adjust)
     * */
    @JvmStatic
    fun sendPurchaseEvent(revenue: Double, currencyUnit: String?,productId:String?) {
        FacebookManager.logPurchase(revenue, currencyUnit,productId)
        // Adjust receives only revenue and currency; productId is sent to Facebook alone.
        AdjustManager.trackPurchase(revenue, currencyUnit)
    }


    ////////////////////////////////////////////////////////////////
    ///////////////////// adjust相关功能接口 ///////////////////////
    ///////////////////////////////////////////////////////////////

    /**
     * 通过adjust后台的token进行事件上报
     * @param eventToken adjust后台配置的token值
     */
    @JvmStatic
    fun sendAdjustEventWithToken(eventToken: String?) {
        AdjustManager.trackEventWithToken(eventToken)
    }
    /**
     * @param eventName adjust后台配置的事件名称
     */
    @JvmStatic
    fun sendAdjustEventWithName(eventName: String?) {
        AdjustManager.trackEventWithName(eventName)
    }
    /**
     * 发送Adjust事件
     * */
    @JvmStatic
    fun sendAdjustEvent(adjustEvent: AdjustEvent?) {
        AdjustManager.trackAdjustEvent(adjustEvent)
    }
    /**
     * 当 attribution 参数中发生改动的时候，会触发该回调
     */
    @JvmStatic
    fun setAdjustCallBack(onAttributionChangedListener: OnAttributionChangedListener?) {
        // The listener is handed straight to AdjustManager.adjustTracker, and a null argument is
        // forwarded as null.
        AdjustManager.adjustTracker.setAttributionListener(onAttributionChangedListener)

    }


    ////////////////////////////////////////////////////////////////
    ///////////////////// facebook相关功能接口 //////////////////////
    ///////////////////////////////////////////////////////////////

    /**
     *  在facebook记录事件名称
     * */
    @JvmStatic
    fun sendFacebookEvent( eventName: String?,param:Bundle?) {
        FacebookManager.logEvent(eventName,param)
    }

   /*******************************************************************
    ****************firebase相关功能接口*******************************
    *****************************************************************/


    /**
     * Tag: 发送firebase设置事件(公有事件)
     * 根据firebase官方提供的事件参数进行设置
     **/
    @JvmStatic
    fun sendFirebaseStandardEvent(key: String?,param: Bundle?) {
        FirebaseManager.logStandardEvent(key,param)
    }

    /**
     * Tag: 发送firebase设置事件(自定义)
     **/
    @JvmStatic
    fun sendFirebaseEvent(key: String?,param: Bundle?) {
        FirebaseManager.logEvent(key,param)
    }

    /**
     * 上报firebase用户属性
     */
    @JvmStatic
    fun setFirebaseUserProperty(key: String?,value: String?) {
        FirebaseManager.setUserProperty(key,value)
    }


     /**
     * src :崩溃日志的name
     * info ：详细的崩溃日志信息
     */
    @JvmStatic
    fun reportError(src: String?,info: String?) {
        AnalyticsManager.trackCrash(src, info)
    }


    /**
     * 发送广告事件(激励)
     * */
    @JvmStatic
    fun sendAdSenseShow(senseName: String) {
        // The scene-only show event has no button suffix. The act values used by the helpers below
        // are show, show_ad, click and done.
        sendRewardedVideoEvent(senseName, "show")
    }

    /**
     * @param senseName 广告的标记
     * @param buttonName  标注点击了哪个按钮或者什么事件
     */
    @JvmStatic
    fun sendAdSenseShowAd(senseName: String, buttonName: String) {
        // The parameter is joined as sense_button. For example, senseName shop and buttonName
        // double give sdk_rv_sense shop_double with act show_ad.
        sendRewardedVideoEvent("${senseName}_${buttonName}", "show_ad")
    }

    @JvmStatic
    fun sendAdSenseButtonShow(senseName: String, buttonName: String) {
        sendRewardedVideoEvent("${senseName}_${buttonName}", "show")
    }

    @JvmStatic
    fun sendAdSenseButtonClick(senseName: String, buttonName: String) {
        sendRewardedVideoEvent("${senseName}_${buttonName}", "click")
    }
    @JvmStatic
    fun sendAdSenseRewarded(senseName: String, buttonName: String) {
        sendRewardedVideoEvent("${senseName}_${buttonName}", "done")
    }

    /**
     * Tag: 广告专用
     * 简化TD统计
     * 描述:用于统计广告播放，观看完成的常规事件
     * */
    fun sendRewardedVideoEvent(parameter: String?, act: String?) {
        // TextUtils.isEmpty treats null and "" alike, so either part missing means no event is
        // sent.
        if (TextUtils.isEmpty(parameter) || TextUtils.isEmpty(act)) {
            return
        }
        val jsonObject = JSONObject()
        // A failing put is swallowed, and whatever fields were set are still sent below.
        runCatching {
            jsonObject.put("sdk_rv_sense", parameter)
            jsonObject.put("sdk_rv_act", act)
        }
        // Every ad helper ends here, producing event sdk_rv_event with a payload such as
        // {"sdk_rv_sense":"shop_double","sdk_rv_act":"show_ad"}.
        AnalyticsManager.track("sdk_rv_event", jsonObject.toString())
    }


    /**
     * 开始ab测试,指定分组
     * [targetTest]是一个json数组,格式如下:
     * [
     *      {
     *          "test":"test_001",
     *          "groupName":"已设置ab分组的名称"
     *      },
     *      {
     *          "test":"test_002",
     *          "groupName":"已设置ab分组的名称"
     *      }
     * ]
     * 返回合法分组组成的数组字符串,没有合法分组或解析失败时返回"[]",
     * [targetTest]为空时原样返回
     */
    @JvmStatic
    fun startABTest(targetTest: String?): String? {
        // Null or empty input clears the sdk_tests super property and returns the input unchanged,
        // so null stays null.
        if (targetTest.isNullOrEmpty()) {
            AnalyticsManager.unsetSuperProperty("sdk_tests")
            return targetTest
        }
        // Text that is not a JSON array throws inside runCatching and yields "[]", and sdk_tests
        // is not cleared in that case.
        return runCatching {
            val jsonArray = JSONArray(targetTest)
            // An empty array clears sdk_tests like empty input does, and the return exits
            // startABTest directly with the original string.
            if (jsonArray.length() == 0) {
                AnalyticsManager.unsetSuperProperty("sdk_tests")
                return targetTest
            }
            val validArr = JSONArray()
            val len = jsonArray.length()
            // An entry is kept only if it is an object with a non-empty test and groupName.
            // optString gives "" for a missing key, so entries lacking either field are skipped.
            repeat(len) {
                val jsonObj = jsonArray.optJSONObject(it)
                if (jsonObj != null) {
                    val testName = jsonObj.optString("test")
                    //非空检测
                    if (testName.isNotEmpty()) {
                        val groupName = jsonObj.optString("groupName")
                        if (groupName.isNotEmpty()) {
                            //移除keys字段
                            jsonObj.remove("keys")
                            //非空对象加入
                            validArr.put(jsonObj)
                        }
                    }
                }
            }
            // If at least one entry survives, it replaces sdk_tests as a super property, and an
            // sdk_ab_testing event carries the same payload. For example,
            // [{"test":"t1","groupName":"A","keys":1},{"test":""}] returns
            // [{"test":"t1","groupName":"A"}]. If no entry survives, any previous sdk_tests is
            // left in place.
            if (validArr.length() != 0) { //一组合法的数据
                val properties = JSONObject()
                properties.put("sdk_tests", validArr) //json格式
                AnalyticsManager.setSuperProperties(properties)
                AnalyticsManager.track("sdk_ab_testing", properties.toString())
                validArr.toString()
            } else {
                "[]"
            }
        }.getOrDefault("[]")
    }


}
