/*
 * Builds attribution links and sends cross-promotion requests for config, state and reward claims.
 * Each request method checks its required arguments in order and reports the first missing one to
 * failureListener as a message. It then picks a debug or release endpoint from manifest meta-data
 * via AppUtil.getMetaString, packs the arguments into a JSON body and posts it with
 * NetWorkHelper.makeHttpPostRequest. Server replies reach successListener as the raw string, and
 * failures reach failureListener as one formatted string, so callers receive text rather than
 * separate codes.
 */
package com.plugin.analytics

import android.net.Uri
import com.calbetor.lib.base.NetWorkHelper
import com.calbetor.lib.base.NetWorkListener
import com.calbetor.lib.base.OnCallBackListener
import com.calbetor.lib.base.kotlin.AppUtil
import org.json.JSONObject

/**
 * @Description:互动营销管理类
 * 此接口主要用于互动营销的配置获取,状态查询,奖励的状态回传
 *
 * 接口地址从meta-data中读取:
 * `"url_cp_config":""",                //互动营销配置查询网络接口地址
 *  "url_cp_reward":"""",               //互动营销奖励的状态回传
 *  "url_cp_state":""",                 //互动营销状态数据获取
 *  "url_cp_config_debug":"""",         //互动营销配置查询网络接口地址
 *  "url_cp_reward_debug":"""",         //互动营销奖励的状态回传
 *  "url_cp_state_debug":"""",          //互动营销状态数据获取
 *  `
 */
object CrossPromoManager {

    /**
     * 在广告链接上添加adj_label标签,标签内容为包含planCode与userId的json
     * [appLink] 原始链接
     * [planCode] 计划ID
     * [userId] 用户ID
     * */
    @JvmStatic
    fun buildAttributionLink(appLink:String,planCode:String,userId:String):String{
        // The label JSON is built here; a failing put is swallowed and that field is left out of
        // the label.
        val jsonData = JSONObject()
        runCatching {
            jsonData.put("planCode", planCode)
            jsonData.put("userId", userId)
        }
        // The separator depends on whether the link already has a query. A link containing ?a=1
        // gets &adj_label=..., and one with no ? gets ?adj_label=.... Uri.encode percent-encodes
        // the JSON so its braces and quotes stay inside the query value.
        return if(appLink.contains("?")){
             appLink+"&adj_label="+ Uri.encode(jsonData.toString())
        }else{
             appLink+"?adj_label="+ Uri.encode(jsonData.toString())
        }
    }

    /**
     *  GIVE AWARD 回传接口
     *  isDebug 为true时使用debug接口地址
     * `
     *  "url_cp_reward":"""",               //互动营销奖励的状态回传
     *  "url_cp_reward_debug":"""",         //互动营销奖励的状态回传
     *  `
     * */
    @JvmStatic
    fun claimReward(
        isDebug:Boolean,
        planCode: String?,
        userId: String?,
        targetPackageName:String?,
        taskID: String?,
        successListener: OnCallBackListener?,
        failureListener: OnCallBackListener?){
        // Checks run in this order and stop at the first empty value, so each call reports at most
        // one error message and makes no request.
        if(planCode.isNullOrEmpty()){
            failureListener?.onCallBack("planCode is null or empty")
            return
        }
        if(userId.isNullOrEmpty()){
            failureListener?.onCallBack("userId is null or empty")
            return
        }
        if(targetPackageName.isNullOrEmpty()){
            failureListener?.onCallBack("targetPackageName is null or empty")
            return
        }
        if(taskID.isNullOrEmpty()){
            failureListener?.onCallBack("taskId is null or empty")
            return
        }
        // The isDebug flag only selects which meta-data key supplies the endpoint; the body and
        // callbacks are the same either way.
        val targetUrl:String =if (isDebug){
            AppUtil.getMetaString("url_cp_reward_debug")
        }else {
            AppUtil.getMetaString("url_cp_reward")
        }
        val jsonData = JSONObject()
        runCatching {
            jsonData.put("planCode", planCode)
            jsonData.put("userId", userId)
            jsonData.put("targetPackageName", targetPackageName)
            jsonData.put("taskId", taskID)
        }
        // Both listeners are optional. With nulls the request still goes out, and its outcome is
        // dropped.
        NetWorkHelper.makeHttpPostRequest(
            true,
            false,
            NetWorkHelper.log1(targetUrl),
            jsonData,object : NetWorkListener {
                override fun onRequestSuccess(result: String) {
                    successListener?.onCallBack(result)
                }
                override fun onRequestFailed(code: Int, message: String?) {
                    // The failure text here is code:message, with a null message shown as empty
                    // (for example 500:). The other two request methods use the code=..,msg=..
                    // format instead.
                    failureListener?.onCallBack("$code:${message?:""}")
                }
            })
    }

    /**
     *  查询互动营销状态
     *  [planCode] 计划ID
     *  [userId] 马甲包自定义ID
     * `
     *  "url_cp_state":""",                 //互动营销状态数据获取
     *  "url_cp_state_debug":"""",          //互动营销状态数据获取
     *  `
     * */
    @JvmStatic
    fun requestState(
        isDebug:Boolean,
        planCode: String?,
        userId: String?,
        successListener: OnCallBackListener?,
        failureListener: OnCallBackListener?){
        // planCode is checked before userId, so when both are missing only the planCode message is
        // reported.
        if(planCode.isNullOrEmpty()){
            failureListener?.onCallBack("planCode is null or empty")
            return
        }
        if(userId.isNullOrEmpty()){
            failureListener?.onCallBack("userId is null or empty")
            return
        }
        val targetUrl:String =if (isDebug){
            AppUtil.getMetaString("url_cp_state_debug")
        }else {
            AppUtil.getMetaString("url_cp_state")
        }
        val jsonData = JSONObject()
        runCatching {
            jsonData.put("planCode", planCode)
            jsonData.put("userId", userId)
        }
        NetWorkHelper.makeHttpPostRequest(
            true,
            false,
            NetWorkHelper.log1(targetUrl),
            jsonData,object : NetWorkListener {
                override fun onRequestSuccess(result: String) {
                    successListener?.onCallBack(result)
                }
                override fun onRequestFailed(code: Int, message: String?) {
                    // In this format a null message prints as msg=null, unlike the empty text in
                    // claimReward.
                    failureListener?.onCallBack("code=$code,msg=$message")
                }
            })
    }


    /**
     *  查询互动营销配置
     * `
     *  "url_cp_config":""",                //互动营销配置查询网络接口地址
     *  "url_cp_config_debug":"""".         //互动营销配置查询网络接口地址
     *  `
     * */
    @JvmStatic
    fun requestConfig(
        isDebug:Boolean,
        planCode: String?,
        successListener: OnCallBackListener?,
        failureListener: OnCallBackListener?){
        // Config needs only planCode, which is also the only field in the request body.
        if(planCode.isNullOrEmpty()){
            failureListener?.onCallBack("planCode is null or empty")
            return
        }
        val targetUrl:String =if (isDebug){
            AppUtil.getMetaString("url_cp_config_debug")
        }else {
            AppUtil.getMetaString("url_cp_config")
        }
        val jsonData = JSONObject()
        runCatching {
            jsonData.put("planCode", planCode)
        }
        NetWorkHelper.makeHttpPostRequest(
            true,
            false,
            NetWorkHelper.log1(targetUrl),
            jsonData,object : NetWorkListener {
                override fun onRequestSuccess(result: String) {
                    successListener?.onCallBack(result)
                }
                override fun onRequestFailed(code: Int, message: String?) {
                    failureListener?.onCallBack("code=$code,msg=$message")
                }
            })
    }
}
