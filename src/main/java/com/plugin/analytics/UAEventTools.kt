/*
 * Counts gameplay actions and reports UA events when configured thresholds are reached. Each
 * public entry checks its input and calls recordEvent, which fans the value out to several time
 * windows. recordWindowedEvent reads thresholds from universalPoints and keeps running totals in
 * mtfEventValues. dispatchEvent then decides how many events each threshold produces.
 * recordKeyedEvent builds the name, and sendToSdks sends it to the SDKs listed in
 * universalPointsPlatform.
 */
package com.plugin.analytics

import com.google.analytics.AdjustEvents
import com.google.analytics.AnalyticsStore
import com.google.analytics.FacebookEvents
import com.google.analytics.FirebaseEvents
import com.calbetor.lib.base.kotlin.formatEventKey
import com.calbetor.lib.base.kotlin.optOrSetJsonObject
import org.json.JSONArray
import kotlin.math.min

/**
 * 事件系统: 按配置的阈值累计数值并上报 UA 事件
 * */
object UAEventTools {
    val LEVEL = "level" // 玩家在线完成的关卡
    val ONLINE = "online" // 在线游玩时长（分钟）
    val ITEM = "item" // 在线游玩道具使用次数
    val REVIVE = "revive" // 在线游玩复活数量
    val REWARDED_VIDEO = "rv" // 在线游玩激励视频查看数量
    val INTERSTITIAL = "int" // 在线游玩插页视频查看数量
    val SESSION = "session" // 在线游玩启动数
    val TASK = "task" // 在线游玩 任务
    val ACTIVITY = "activity" // 在线游玩 活动排名
    val LTV = "ltv" // 在线游玩 收益值
    val CUSTOM = "custom" // 自定义完成
    val STATUS = "status" // 自定义状态

    @JvmStatic
    fun sessionStart() { recordEvent(SESSION, null, 1.0, null) }

    @JvmStatic
    fun levelCompleted(levelKey: String?) {
        if (levelKey.isNullOrEmpty()) return
        // levelKey 会作为事件名称的一部分
        recordEvent(LEVEL, levelKey, 1.0, null)
    }

    /**
     * A null taskKey is accepted and selects the unkeyed threshold list, unlike levelCompleted;
     * useItem behaves the same way.
     */
    @JvmStatic
    fun taskCompleted(taskKey: String?) { recordEvent(TASK, taskKey, 1.0, null) }

    @JvmStatic
    fun activityCompleted(rank: Int?) {
        if (rank == null || rank <= 0) return
        // 不需要key参数, rank用于比较
        recordEvent(ACTIVITY, null, rank.toDouble(), null)
    }

    @JvmStatic
    fun customEvent(key: String?, value: Double?) {
        if (key.isNullOrEmpty() || value == null || value <= 0.0) return
        recordEvent(CUSTOM, key, value, null)
    }

    @JvmStatic
    fun useItem(itemKey: String?) { recordEvent(ITEM, itemKey, 1.0, null) }

    @JvmStatic
    fun revived() { recordEvent(REVIVE, null, 1.0, null) }

    @JvmStatic
    fun addLTV(value: Double?) {
        if (value == null || value <= 0) return
        // 收益总值
        recordEvent(LTV, null, value, null)
    }

    @JvmStatic
    fun wint() {
        // 插页视频查看
        recordEvent(INTERSTITIAL, null, 1.0, null)
    }

    @JvmStatic
    fun wrv() {
        // 激励视频查看
        recordEvent(REWARDED_VIDEO, null, 1.0, null)
    }

    @JvmStatic
    fun onLinePlay() {
        // Each call adds 1, and "min" is appended straight after the threshold in the event name.
        recordEvent(ONLINE, null, 1.0, "min")
    }

    @JvmStatic
    fun statusCompleted(key: String?, value: Int?) {
        if (key.isNullOrEmpty() || value == null || value <= 0) return
        // 自定义状态, key值也是事件名称的一部分
        recordEvent(STATUS, key, value.toDouble(), null)
    }

    fun recordEvent(eventType: String, eventKey: String?, recordValue: Double, suffix: String?) {
        val loopMax=30
        val onceMax=30
        // 循环
        recordWindowedEvent(eventType, "loop", eventKey, recordValue, suffix, loopMax)
        // 单次
        recordWindowedEvent(eventType, "once", eventKey, recordValue, suffix, onceMax)
        // 安装以来的天数
        val installDays = (System.currentTimeMillis() - AnalyticsStore.instance.installTime) / 8.64E7
        // 指定天数上报
        for (i in 1..7) {
            // installDays is fractional: at 2.3 days, i = 1 and 2 are skipped and the 3D to 7D
            // windows record. Past 7 days, none of these windows record.
            if (installDays <= i) {
                recordWindowedEvent(eventType, "loop_${i}D", eventKey, recordValue, suffix, loopMax)
                recordWindowedEvent(eventType, "once_${i}D", eventKey, recordValue, suffix, onceMax)
            }
        }
        // 90天和180天窗口上报
        recordWindowedEvent(eventType, "loop_90D", eventKey, recordValue, suffix, 90)
        recordWindowedEvent(eventType, "once_90D", eventKey, recordValue, suffix, 90)
        recordWindowedEvent(eventType, "loop_180D", eventKey, recordValue, suffix, 180)
        recordWindowedEvent(eventType, "once_180D", eventKey, recordValue, suffix, 180)
    }

    fun recordWindowedEvent(eventType: String, windowType: String, eventKey: String?, recordValue: Double, suffix: String?, maxDays: Int) {
        // This gate uses the store's daysSinceInstall, not recordEvent's installDays. The loop and
        // once windows stop after day 30, and the 90D and 180D windows stop after their day
        // counts.
        if (AnalyticsStore.instance.daysSinceInstall > maxDays) return
        val platsModel = AnalyticsStore.instance.universalPoints.optJSONObject(eventType) ?: return
        
        // Keyed events expect universalPoints[type][window] to be an object that maps eventKey to
        // a threshold array. Unkeyed events expect the array directly.
        val targetsLists = if (eventKey != null) {
            platsModel.optJSONObject(windowType)?.optJSONArray(eventKey)
        } else {
            platsModel.optJSONArray(windowType)
        }

        if (targetsLists != null && targetsLists.length() != 0) {
            val totalValue = if (eventType == ACTIVITY || eventType == STATUS) {
                // 活动排名和状态系统不需要累加
                recordValue
            } else {
                // The total is stored before the thresholds are validated, so an invalid list
                // still advances the running total but fires nothing.
                accumulateValue(eventType, windowType, eventKey, recordValue)
            }

            if (!allValuesPositive(targetsLists)) return

            for (k in 0 until targetsLists.length()) {
                val target = targetsLists.getDouble(k)
                dispatchEvent(eventType, windowType, eventKey, target, totalValue, suffix, recordValue)
            }
        }
    }

    /**
     * Each entry is read as text and parsed, so "5" and 5 both pass. One non-numeric, NaN,
     * infinite or non-positive entry rejects the whole list.
     */
    fun allValuesPositive(list: JSONArray): Boolean {
        for (i in 0 until list.length()) {
            val text=list.getString(i)
            val value = text.toDoubleOrNull()
            if (value == null || value.isNaN() || value.isInfinite() || value <= 0.0) {
                return false
            }
        }
        return true
    }

    /**
     * Adds recordValue at mtfEventValues[type][window][key], or at [type][window] when unkeyed,
     * and returns the new total. runCatching swallows errors; a failure before the sum returns
     * 0.0, which dispatchEvent ignores.
     */
    fun accumulateValue(eventType: String, windowType: String, eventKey: String?, recordValue: Double): Double {
        var total = 0.0
        runCatching {
            var rootNode = AnalyticsStore.instance.mtfEventValues.optOrSetJsonObject(eventType)
            if (eventKey != null) {
                rootNode = rootNode.optOrSetJsonObject(windowType)
                total = rootNode.optDouble(eventKey, 0.0) + recordValue
                rootNode.put(eventKey, total)
            } else {
                total = rootNode.optDouble(windowType, 0.0) + recordValue
                rootNode.put(windowType, total)
            }
        }
        return total
    }

    fun dispatchEvent(eventType: String, windowType: String, eventKey: String?, targetValue: Double, totalValue: Double, suffix: String?, recordValue: Double) {
        if (totalValue <= 0.0 || targetValue <= 0.0) return
        
        if (windowType.startsWith("loop")) {
            if (eventType == ACTIVITY) {
                // A lower rank is better: each call fires for every threshold at or above the
                // rank, e.g. rank 3 with thresholds [1,5,10] fires for 5 and 10.
                if (totalValue <= targetValue) {
                    recordKeyedEvent(windowType, eventType, eventKey, targetValue, suffix)
                }
            } else if (eventType == STATUS) {
                if (totalValue >= targetValue) {
                    recordKeyedEvent(windowType, eventType, eventKey, targetValue, suffix)
                }
            } else {
                // Counts the multiples of the target crossed by this increment, capped at 3. With
                // target 10, a total of 8 plus 15 gives 23, so 2 - 0 = 2 events. Adding 45 to 8
                // would give 5 crossings, sent as 3.
                val loopCount = min((totalValue / targetValue).toInt() - ((totalValue - recordValue) / targetValue).toInt(), 3)
                for (j in 0 until loopCount) {
                    recordKeyedEvent(windowType, eventType, eventKey, targetValue, suffix)
                }
            }
        } else if (windowType.startsWith("once")) {
            if (eventType == ACTIVITY) {
                if (totalValue <= targetValue) {
                    // The threshold's string form, e.g. "5.0", flags it as sent in mtfEventValues,
                    // so each rank threshold fires once per window.
                    val rawKey = targetValue.toString()
                    val rootModel = AnalyticsStore.instance.mtfEventValues.optOrSetJsonObject(eventType)
                    val record = rootModel.optOrSetJsonObject(windowType)
                    if (!record.optBoolean(rawKey, false)) {
                        record.put(rawKey, true)
                        recordKeyedEvent(windowType, eventType, eventKey, targetValue, suffix)
                    }
                }
            } else if (eventType == STATUS) {
                if (totalValue >= targetValue) {
                    val rawKey = targetValue.toString()
                    val rootModel = AnalyticsStore.instance.mtfEventValues.optOrSetJsonObject(eventType)
                    // eventKey is non-null here because statusCompleted rejects empty keys. Flags
                    // are kept separately for each key.
                    val record = rootModel.optOrSetJsonObject(windowType).optOrSetJsonObject(eventKey!!)
                    if (!record.optBoolean(rawKey, false)) {
                        record.put(rawKey, true)
                        recordKeyedEvent(windowType, eventType, eventKey, targetValue, suffix)
                    }
                }
            } else if (totalValue >= targetValue && totalValue - recordValue < targetValue) {
                recordKeyedEvent(windowType, eventType, eventKey, targetValue, suffix)
            }
        }
    }

    fun recordKeyedEvent(windowType: String, eventType: String, eventKey: String?, targetValue: Double, suffix: String?) {
        // The name is sdk_ua_, then the type, the window, the eventKey with an underscore if
        // present, the formatted target and the suffix. Every dot becomes an underscore, including
        // dots in eventKey.
        val eventName = "sdk_ua_${eventType}_${windowType}_${if (eventKey != null) "${eventKey}_" else ""}${targetValue.formatEventKey()}${suffix ?: ""}".replace(".", "_")
        sendToSdks(eventName)
    }

    /**
     * Each platform code selects one SDK: 1 for Facebook, 2 for Firebase, 3 for Adjust. Several
     * SDKs may receive the same name, and an exception from one skips the later ones in that call.
     */
    fun sendToSdks(eventName: String) {
        try {
            val platforms = AnalyticsStore.instance.universalPointsPlatform
            if (platforms.contains("1")) {
                FacebookEvents.logEvent(eventName, null)
            }
            if (platforms.contains("2")) {
                FirebaseEvents.logEvent(eventName, null)
            }
            if (platforms.contains("3")) {
                AdjustEvents.trackEvent(eventName)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
