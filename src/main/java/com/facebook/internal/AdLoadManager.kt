/*
 * Runs one bid-then-load round over a list of AdInfo2 sources, guarded by isLoading. bid() sets
 * the flag and asks every source for a bid. Each reply, success or failure, is counted, and the
 * last reply starts load(). load() sorts by bid price and tries sources one at a time until one
 * loads or the list runs out, either of which clears the flag. Sources can be added only while no
 * round is running.
 */
package com.facebook.internal

import com.calbetor.lib.base.kotlin.runOnUiThread
import java.util.concurrent.atomic.AtomicBoolean

class AdLoadManager(private val name: String) {

    private val isLoading = AtomicBoolean(false)

    val adInfoList = mutableListOf<AdInfo2>()
    private var forceRefresh = false
    private var lastRefreshTime = 0L

    fun getLoadingFlag() = isLoading

    fun addAdInfo(adInfoData: AdInfo2) {
        if (isLoading.get()) return
        // AdInfo2 does not override equals, so this rejects only the same instance added twice.
        if (adInfoList.contains(adInfoData)) return
        adInfoList.add(adInfoData)
    }

    fun bid() {
        // compareAndSet lets only one caller start a round; later calls do nothing until
        // finishLoad resets the flag.
        if (isLoading.compareAndSet(false, true)) {
            runOnUiThread { startBidding() }
        }
    }

    fun load() {
        log("start load ad,adInfoList.size=${adInfoList.size}")
        if (adInfoList.size > 1) {
            adInfoList.sortWith(PriceComparator())
        }

        // No-fill sources are retried at most once every ten minutes
        forceRefresh = if (lastRefreshTime + 600_000 < System.currentTimeMillis()) {
            // lastRefreshTime starts at 0, so the first load always takes this branch. Example:
            // after a refresh at T, a load at T+5 min gives false and a load at T+11 min gives
            // true.
            lastRefreshTime = System.currentTimeMillis()
            true
        } else {
            false
        }
        loadAt(0)
    }

    private fun loadAt(index: Int) {
        runOnUiThread { loadAdAt(index) }
    }

    private fun loadAdAt(index: Int) {
        if (index >= adInfoList.size) return finishLoad()
        val adInfoData = adInfoList[index]
        val adInstance = AdManager2.adInstanceCache.getOrCreateAd(adInfoData)
        if (adInstance == null) {
            loadAt(index + 1)
            return
        }
        if (AppConfig.smartLoad && !forceRefresh && adInfoData.isNoFill) {
            loadAt(index + 1)
            return
        }
        adInstance.requestLoad(adInfoData, LoadStepListener(index))
    }

    private fun finishLoad() {
        isLoading.set(false)
        log("finish load ad")
    }

    private var startTime = 0L
    private var bidCount = 0
    private val bidLock = Any()
    private fun startBidding() {
        log("start bidding,adInfoList.size=${adInfoList.size}")
        startTime = System.currentTimeMillis()
        bidCount = 0
        // A source with no ad instance counts as a reply at once, so bidCount can still reach
        // adInfoList.size.
        adInfoList.forEach { item ->
            val adInstance = AdManager2.adInstanceCache.getOrCreateAd(item) ?: return@forEach onBidResponse()
            adInstance.requestBid(item, BiddingListener(this))
        }
    }

    private fun log(message: String) {
        AdLogger.logAdDebug(listOf(name), message)
    }

    private fun onBidResponse() {
        // The lock makes each increment and its size check one step, so only one reply sees the
        // count equal the size and calls load. The list cannot grow during a round, because
        // addAdInfo returns while isLoading is set.
        synchronized(bidLock) {
            bidCount++
            if (bidCount == adInfoList.size) {
                log("finish bidding")
                load()
            }
        }
    }

    class BiddingListener internal constructor(private val manager: AdLoadManager) : BidListener {
        override fun onBidReady() {
            manager.onBidResponse()
        }
        override fun onBidFailed() {
            manager.onBidResponse()
        }
    }

    private inner class LoadStepListener(private val index: Int) : LoadCallback {
        override fun onLoadFailed() {
            loadAt(index + 1)
        }
        override fun onLoadSuccess() {
            finishLoad()
        }
    }

    // Highest price first
    class PriceComparator : Comparator<AdInfo2> {
        override fun compare(a: AdInfo2, b: AdInfo2): Int {
            // The arguments are reversed to give descending order, so prices 0.5 and 2.0 sort as
            // 2.0, 0.5. sortWith is stable, so equal prices keep insertion order.
            return compareValues(b.getBidPrice(), a.getBidPrice())
        }
    }
}
