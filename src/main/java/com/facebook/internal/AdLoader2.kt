/*
 * Groups the configured ads of one type into slots keyed by their loader key and starts one bid
 * per slot. Slots persist across calls in a map, so a slot that is still loading is left alone.
 * Several configs that share a key feed the same slot, and that slot bids only once per dispatch.
 */
package com.facebook.internal

class AdLoader2 {
    /**
     * 槽位状态（键 = 广告配置的 loaderKey）
     */
    private val slotStates = HashMap<String, AdLoadManager>()

    /**
     * 为 AdType 下的所有广告配置分配槽位，并去重后发起竞价
     */
    @Synchronized
    fun dispatchAdRequests(adType: AdType) {
        // 待发起竞价的槽位
        val managers = arrayListOf<AdLoadManager>()

        val adsForType = AdManager2.configCache.getAdsForType(adType)
        adsForType.forEach { adConfig ->
            val slotState = getSlotState(adConfig)
            // 槽位正在加载时跳过，否则向槽位状态添加广告配置
            if (slotState.getLoadingFlag().get()) return@forEach
            slotState.addAdInfo(adConfig)
            // Prevents a second bid when several configs map to the same slot.
            if (managers.contains(slotState).not()) {
                managers.add(slotState)
            }
        }
        managers.forEach {
            it.bid()
        }
    }

    /**
     * 获取槽位状态（不存在则创建）
     */
    fun getSlotState(adInfo: AdInfo2): AdLoadManager {
        val slotKey = adInfo.getLoaderKey2()
        return slotStates.getOrPut(slotKey) { AdLoadManager(slotKey) }
    }
}
