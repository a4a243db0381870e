/*
 * Holds the load, bid and reporting state that every ad wrapper shares. Subclasses supply doLoad,
 * performShow, the ad type and the cache lifetime. They report SDK outcomes through
 * onLoadSucceeded, onLoadFailed2, onBidSuccess and onBidFailed2. requestLoad and requestBid refuse
 * to overlap through the loading and bidding flags, reset their state, and then call the subclass
 * hook; onTick counts ticks and fails a load or bid that runs past its limit. Each listener is
 * cleared before it is called, so a request gets at most one callback.
 */
package com.facebook.internal

/**
 * 广告基类，封装了广告加载、竞价、事件上报等核心逻辑
 *
 * @param info 广告信息配置
 */
abstract class BaseAd(info: AdInfo2) : BaseAdAdapter() {

    // ==================== 成员变量 ====================

    /**
     * 广告信息
     */
    protected var adInfo: AdInfo2 = info
        // Named apart from getAdInfo() below, which is the public form of the same value.
        @JvmName("adInfoOfAd") get
        /**
         * Only requestBid and requestLoad replace adInfo, each time with the info of the new
         * request.
         */
        private set

    /**
     * 展示时的广告信息快照
     */
    var loadInfo: AdInfo2? = null

    /**
     * 展示时的广告位置快照
     */
    var previousPlacement = ""

    /**
     * 广告场景名称
     */
    private var scene = "unknown"

    /**
     * 是否正在加载中
     */
    var loading = false

    /**
     * 竞价状态：-1-未竞价，0-竞价失败，1-竞价成功
     */
    var state = -1

    /**
     * 是否已加载完成且可用
     */
    private var loaded = false

    /**
     * 加载超时计数器
     */
    var loadTimeoutTicks = 0L

    /**
     * 广告加载完成的时间戳
     */
    var loadTimeMillis = 0L

    /**
     * 点击事件是否已上报
     */
    var reported = false

    /**
     * 是否正在竞价中
     */
    var bidding = false

    /**
     * 竞价超时计数器
     */
    var bidTimeoutTicks = 0L

    /**
     * 广告是否已展示
     */
    private var shown = false

    /**
     * 竞价结果回调监听器
     */
    var bidListener: BidListener? = null

    /**
     * 广告加载结果回调监听器
     */
    var loadListener: LoadCallback? = null

    /**
     * 广告位置标识
     */
    private var placement = ""

    /**
     * 竞价ID
     */
    private var bidId: String? = ""

    /**
     * 竞价结果是否已通知
     */
    var bidNotified = false

    /**
     * 竞价数据
     */
    private var bidData = ""

    // ==================== 抽象方法 ====================

    /**
     * 执行广告加载
     */
    abstract fun doLoad()

    /**
     * 执行广告展示
     */
    abstract fun performShow(args: Array<*>)

    /**
     * 获取广告类型
     */
    abstract fun getAdType(): AdType

    /**
     * 获取广告缓存有效期（毫秒）
     */
    abstract fun getLoadTimeout(): Long

    // ==================== 生命周期回调 ====================

    open fun onCleared() {
        loaded = false
    }

    open fun onRelease() {
        loaded = false
    }

    // ==================== 状态查询 ====================

    /**
     * 竞价是否成功
     */
    fun isBidSuccess() = state == 1

    /**
     * 广告是否已加载完成
     */
    open fun isLoaded() = loaded

    /**
     * 获取广告信息
     */
    fun getAdInfo() = adInfo

    /**
     * 是否启用竞价
     */
    open fun isBidEnabled() = false

    /**
     * 获取加载超时限制
     */
    open fun getTimeoutLimit() = AppConfig.adLoadWaitingTime

    /**
     * 获取广告信息中的名称
     */
    fun getChannelName() = adInfo.channelName

    /**
     * 判断广告是否已加载且未过期
     *
     * @return true表示广告可用，false表示需要重新加载
     */
    fun isLoadedAndFresh(): Boolean {
        // Example: with loadTimeMillis 1000 and getLoadTimeout 3600000, a check at 3601000 is
        // fresh because the age is equal to the limit; one millisecond later it is not. The check
        // also has a side effect: once it fails, loaded is cleared, so isLoaded stays false
        // afterward.
        val fresh = isLoaded() && System.currentTimeMillis() - loadTimeMillis <= getLoadTimeout()
        if (!fresh) loaded = false
        return fresh
    }

    // ==================== 广告操作 ====================

    /**
     * 设置广告场景
     */
    open fun setScene(scene: String) {
        this.scene = scene
    }

    /**
     * 保存当前广告信息与位置快照后执行展示
     */
    open fun showWithArgs(args: Array<*>) {
        // Snapshots are taken before performShow, so logShowEvent reports the info and placement
        // in use at show time.
        loadInfo = adInfo
        // 记录当前广告位置快照
        previousPlacement = placement
        performShow(args)
    }

    /**
     * 隐藏广告
     */
    fun hide() {
        onHide()
    }

    /**
     * 隐藏广告回调
     */
    open fun onHide() {}

    /**
     * 发起广告竞价
     *
     * @param adInfo 广告信息
     * @param listener 竞价结果回调
     */
    fun requestBid(adInfo: AdInfo2, listener: BidListener) {
        // isBidEnabled is false unless a subclass overrides it, so the base class fails every bid
        // at once.
        if (!isBidEnabled()) {
            listener.onBidFailed()
            return
        }

        logEvent("request bidding:adInfo=" + adInfo)

        // 竞价或加载进行中时直接返回失败，已有可用广告时直接返回就绪
        if (bidding || loading) {
            listener.onBidFailed()
            return
        } else if (isLoadedAndFresh()) {
            listener.onBidReady()
            return
        }

        // 开始新的竞价流程
        this.adInfo = adInfo
        this.bidListener = listener
        // adInfo is replaced first, so resetState writes cachePrice -1 to the new info; bidding
        // becomes true, so onTick starts counting the bid timeout.
        resetState()
        doBid()
    }

    /**
     * 获取广告价格
     *
     * @return 广告价格
     */
    open fun getBidPrice(): Double = adInfo.getBidPrice()

    /**
     * 执行竞价
     */
    open fun doBid() {}

    /**
     * 发起广告加载
     *
     * @param adInfo 广告信息
     * @param listener 加载结果回调
     */
    fun requestLoad(adInfo: AdInfo2, listener: LoadCallback) {
        logEvent("begin loading:adInfo=" + adInfo)

        // Only a load in progress blocks a new load; a bid in progress does not.
        if (loading) {
            listener.onLoadFailed()
            return
        }

        // 如果已有可用广告且广告信息相同,直接返回成功
        if (isLoadedAndFresh()) {
            // The cached ad is reused only when the requested info equals the current one under
            // ==; otherwise the request fails and the cached ad is kept.
            if (this.adInfo == adInfo) {
                logEvent("loadAd:hasUsefulAd:adLoadSuccess")
                loadListener = listener
                // 保留原加载时间与展示状态
                val tempTime = loadTimeMillis
                val tempFlag = shown
                onLoadSucceeded()
                loadTimeMillis = tempTime
                shown = tempFlag
            } else {
                logEvent("loadAd:hasUsefulAd:onLoadFail")
                listener.onLoadFailed()
            }
            return
        }

        // 开始加载流程
        loadListener = listener
        // adInfo is set before beginLoading, so its isLoaded = false is written to the new info.
        this.adInfo = adInfo
        beginLoading()
        doLoad()
    }

    // ==================== 状态管理 ====================

    /**
     * 根据竞价状态结束加载：竞价失败视为加载失败，竞价成功视为加载成功
     */
    fun finishLoadByBidState() {
        // State -1, meaning no bid has finished, leaves the load untouched.
        when (state) {
            0 -> onLoadFailed2()
            1 -> onLoadSucceeded()
        }
    }

    /**
     * 重置竞价状态并进入竞价中
     */
    fun resetState() {
        loaded = false
        adInfo.cachePrice = -1.0
        state = -1
        bidTimeoutTicks = 0L
        bidding = true
    }

    /**
     * 开始加载
     */
    fun beginLoading() {
        loaded = false
        loading = true
        loadTimeMillis = 0L
        loadTimeoutTicks = 0L
        adInfo.isLoaded = false
    }

    /**
     * 定时器回调，检查加载和竞价超时
     */
    override fun onTick() {
        // 加载超时检查
        if (loading) {
            // With a limit of 30, the load fails on the 31st tick while loading. onLoadFailed2
            // clears loading, so the failure fires only once.
            loadTimeoutTicks++
            if (loadTimeoutTicks > getTimeoutLimit()) {
                logEvent("ad load timeout")
                onLoadFailed2()
            }
        }

        // 竞价超时检查
        if (bidding) {
            // The bid limit is fixed at 5 ticks, so the sixth tick without a result fails the bid.
            bidTimeoutTicks++
            if (bidTimeoutTicks > 5) {
                logEvent("ad bidding timeout")
                onBidFailed2()
            }
        }
    }

    // ==================== 回调方法 ====================

    /**
     * 加载成功回调
     */
    open fun onLoadSucceeded() {
        // This timestamp is the start of the freshness window that isLoadedAndFresh checks.
        loadTimeMillis = System.currentTimeMillis()
        loadTimeoutTicks = 0L
        loaded = true
        loading = false
        // Resetting reported lets reportAdClickOnce report one click for each successful load.
        reported = false // 重置事件上报状态
        loadListener?.let {
            // The field is cleared before the call, so a listener that starts a new load at once
            // can install its own listener.
            loadListener = null
            it.onLoadSuccess()
        }
    }

    /**
     * 加载失败回调
     */
    open fun onLoadFailed2() {
        loadTimeoutTicks = 0L
        loaded = false
        loading = false
        loadListener?.let {
            loadListener = null
            it.onLoadFailed()
        }
    }

    /**
     * 奖励失败回调
     */
    open fun onRewardFailed() {}

    /**
     * 获得奖励回调
     */
    open fun onRewardGranted() {}

    /**
     * 广告展示回调
     */
    open fun onShown() {
        reportAdShown()
    }

    /**
     * 竞价失败回调
     */
    fun onBidFailed2() {
        // State 0 makes finishLoadByBidState treat a later finish as a load failure.
        state = 0
        bidTimeoutTicks = 0L
        bidding = false
        bidListener?.let {
            bidListener = null
            it.onBidFailed()
        }
    }

    /**
     * 竞价成功回调
     *
     * @param price 竞价价格
     */
    fun onBidSuccess(price: Double) {
        state = 1
        bidTimeoutTicks = 0L
        bidding = false
        // Clearing bidNotified lets the next notifyBidResult report the outcome of this bid.
        bidNotified = false
        adInfo.cachePrice = price
        bidListener?.let {
            bidListener = null
            it.onBidReady()
        }
    }

    /**
     * 竞价结果通知钩子方法
     *
     * @param success true-竞价成功，false-竞价失败
     * @param losePrice 失败时对手出价
     * @param beatenNetwork 失败时击败我方的广告网络
     */
    open fun onBidResult(success: Boolean, losePrice: Double?, beatenNetwork: String?) {}

    /**
     * 通知竞价结果
     *
     * @param success true-竞价成功(被展示)，false-竞价失败
     * @param losePrice 失败时对手出价
     * @param beatenNetwork 失败时击败我方的广告网络
     */
    fun notifyBidResult(success: Boolean, losePrice: Double? = null, beatenNetwork: String? = null) {
        // A result is delivered at most once per successful bid, and only when bidding is enabled;
        // AdManager.pickUsableAd relies on this to notify losers without duplicates.
        if (!isBidEnabled()) return
        if (state != 1) return  // 只在竞价成功后才通知
        if (bidNotified) return  // 避免重复通知
        bidNotified = true
        onBidResult(success, losePrice, beatenNetwork)
    }

    // ==================== 事件上报 ====================

    /**
     * 上报广告点击事件
     */
    fun reportAdClick() {
        AdEventReporter.reportAdClick(getAdType().getReportName(), getAdType().getReportFormat(), adInfo.channelName, adInfo.adIdValue, scene, getBidPrice(), placement)
    }

    /**
     * 通过 reportShowAd 上报当前广告信息
     */
    fun reportShowAd() {
        AdEventReporter.reportShowAd(getAdType().getReportName(), adInfo.channelName, adInfo.adIdValue, scene, getBidPrice(), placement)
    }

    /**
     * 使用展示时的快照信息上报事件
     */
    fun logShowEvent() {
        // The snapshot from showWithArgs is used when one exists; otherwise the current info and
        // placement are used.
        val logInfo = loadInfo ?: adInfo
        // Reporting uses the snapshot taken in showWithArgs(), so a placement set after showing
        // does not change the event.
        val logPlacement = previousPlacement.ifEmpty { placement }
        AdEventReporter.reportRewardAd(getAdType().getReportName(), logInfo.channelName, logInfo.adIdValue, scene, logInfo.getBidPrice(), logPlacement)
    }

    /**
     * 上报广告展示事件
     */
    fun reportAdShown() {
        // The price is read once, so all four reports use the same value even if adInfo changes.
        val price = getBidPrice()
        AdEventReporter.reportFirebaseImpression(price)
        AdEventReporter.reportAdImpression(getAdType().getReportName(), getAdType().getReportFormat(), adInfo.channelName,
            adInfo.adIdValue, scene, price, placement, bidId, bidData)
        AdEventReporter.reportImpressionRevenue(price)
        AdEventReporter.trackLtvThresholds(price)
    }

    /**
     * 上报广告点击事件(仅上报一次)
     */
    fun reportAdClickOnce() {
        if (!reported) {
            reportAdClick()
        }
        // Set on every call, so only the first click after a load is reported.
        reported = true
    }

    // ==================== 日志记录 ====================

    fun logBidFailed(reason: Any?) = logEvent("bidding failed,$reason")

    fun logBiddingSuccess(msg: String = "") = logEvent("bidding success:$msg")

    fun logLoadFailed(reason: Any?) = logEvent("loading failed,$reason")

    fun logAdLoadSuccess(msg: String = "") = logEvent("loading success:$msg")

    /**
     * 记录广告事件日志
     */
    fun logEvent(msg: String) {
        // Log lines are tagged with the loader key and the channel name of the current adInfo.
        val logTags = listOf(adInfo.getLoaderKey2(), adInfo.channelName)
        AdLogger.logAdDebug(logTags, msg)
    }

    // ==================== 设置方法 ====================

    /**
     * 设置广告位置
     */
    fun setPlacement(value: String) {
        placement = value
    }

    /**
     * 设置竞价ID
     */
    fun setBidId(value: String?) {
        bidId = value
    }

    /**
     * 设置竞价数据
     */
    fun setBidData(value: String) {
        bidData = value
    }

    /**
     * 设置广告展示状态
     */
    fun setShown(value: Boolean) {
        shown = value
    }

    /**
     * 获取广告位置
     */
    fun getPlacement() = placement

    /**
     * 获取广告展示状态
     */
    fun isShown() = shown

    /**
     * 转换为字符串表示
     */
    override fun toString(): String {
        // Produces a string of the form "AD(channel,type,price)", with the price taken from
        // getBidPrice.
        val networkName = getAdType().name
        return "AD(" + adInfo.channelName + "," + networkName + "," + getBidPrice() + ")"
    }
}
