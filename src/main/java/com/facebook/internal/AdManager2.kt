/*
 * Coordinates all ad types from one object. initialize builds a banner container over the activity
 * content, hooks lifecycle and connectivity callbacks, starts the open ad from locally stored
 * config, and requests remote config; when that config arrives, onConfigLoaded stores it in
 * configCache and preloads every type. Show calls take a usable instance from adInstanceCache.
 * When none is ready they call requestAd, which checks frequencyLimiter before adLoader dispatches
 * the request. Each onTick drives the instance cache and banner rotation. reset runs on OnDestroy
 * and clears the flags, the banner and the listeners so initialize can run again.
 */
package com.facebook.internal

import android.app.Activity
import android.widget.RelativeLayout
import com.plugin.analytics.SDKBridge
import com.plugin.sdk.AdController
import com.plugin.sdk.ApplovinEvent
import com.plugin.sdk.SDKConfig
import com.calbetor.lib.base.NotchUtils
import com.calbetor.lib.base.kotlin.AppUtil
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 广告系统总控
 */
object AdManager2 : AdCleanable, AdLifecycleListener {

    /**
     * Blocks a second initialize; reset clears it, so a new activity can initialize again after
     * destroy.
     */
    private var initialized = false
    /**
     * Set by checkOpenAd when the local config lists open ads, so preloadAllAds does not request
     * Open a second time.
     */
    private var openAdLoaded = false
    /**
     * True from showBanner until hideBanner or reset; refreshBanner does nothing while it is
     * false.
     */
    private var bannerEnabled = false
    /**
     * Counts ticks since the current banner was shown; at AppConfig.bannerRefreshTime the banner
     * is released and a new one is requested.
     */
    private var bannerCount = 0

    /**
     * compareAndSet keeps two requestConfig calls from both starting a request; onConfigLoaded and
     * reset set it back to false.
     */
    private val requestingConfig = AtomicBoolean(false)

    val adInstanceCache = AdManager()
    private val frequencyLimiter = AdTypeTracker()
    val configCache = AdConfigCache()
    private val adLoader = AdLoader2()
    private var currentBanner: BaseAd? = null

    var bannerContainer: RelativeLayout? = null
        private set
    var bannerPosition: String = AdController.ADPOS_NONE
        private set

    /**
     * A new weighted pick is made on every read; the result is not stored.
     */
    val priorityConfig: AdConfig
        get() = configCache.pickWeightedAd()

    fun initialize(activity: Activity, config: SDKConfig?) {
        if (initialized) return
        initialized = true
        SettingsProvider.init(config)
        // The container fills the content area. In portrait its top margin is the first
        // '/'-separated number from getDisplayMargin, so "80/0" gives 80; in landscape the margin
        // is 0.
        bannerContainer = RelativeLayout(activity).apply {
            val params = RelativeLayout.LayoutParams(-1, -1)
            val margin = NotchUtils.getDisplayMargin(activity).split("/").first().toInt()
            params.setMargins(0, if (AppUtil.isPortrait(activity)) margin else 0, 0, 0)
            activity.addContentView(this, params)
        }
        ActivityLifecycleHooks.addListener(activity, this)
        CallbackDispatcher.startPolling()
        CallbackDispatcher.addOfflineListener(this)
        CallbackDispatcher.addOnlineListener(this)
        // checkOpenAd runs before requestConfig, so an open ad from local config starts loading
        // without waiting for the network; Open requests skip frequencyLimiter, so this works
        // before the default types are added.
        checkOpenAd()
        frequencyLimiter.addDefaultTypes()
        requestConfig()
        initUtils()
    }

    /**
     * Clearing the flag first lets later requestConfig calls fetch again; the new config is
     * applied before every type is preloaded.
     */
    private fun onConfigLoaded(config: JSONObject) {
        requestingConfig.set(false)
        configCache.applyConfig(config)
        preloadAllAds()
    }

    fun requestConfig() {
        if (requestingConfig.compareAndSet(false, true))
            SDKBridge.requestAdConfig(DebugSettings.isDebug, listOf(SettingsProvider.current().appId(), SettingsProvider.current().appKey()), ::onConfigLoaded)
    }

    fun preloadAllAds() {
        adInstanceCache.refreshAdapters()
        if (adInstanceCache.hasNoApplovinAdapters())
            ApplovinEvent.initApplovinSdk()
        for (type in AdType.entries) {
            // Open is skipped when checkOpenAd has already requested it from local config.
            if (type == AdType.Open && openAdLoaded) continue
            requestAd(type)
        }
    }

    fun preloadForPlacement(placement: String?) {
        // Each type that addTypesFromJson returns for the placement (an empty string when null)
        // goes straight to adLoader, without requestAd's frequencyLimiter check.
        for (type in frequencyLimiter.addTypesFromJson(placement.orEmpty())) {
            adLoader.dispatchAdRequests(type)
        }
    }

    /** Opening至少要加载一次 */
    fun checkOpenAd() {
        configCache.loadLocalConfig()
        // Adapters are refreshed and Open is requested only when local config lists Open ads.
        if (configCache.getAdsForType(AdType.Open).isNotEmpty()) {
            openAdLoaded = true
            adInstanceCache.refreshAdapters()
            requestAd(AdType.Open)
        }
    }

    /**
     * 检查广告是否就绪, 未就绪时发起加载
     * @return 开屏以外的类型受限制时返回 false
     */
    fun showAd(type: AdType): Boolean {
        // Non-Open types that isNewType flags return false without starting a load; Open is never
        // held back here.
        if (type != AdType.Open && frequencyLimiter.isNewType(type))
            return false
        val success = adInstanceCache.hasUsableAd(type)
        if (!success) {
            requestAd(type)
        }
        return success
    }

    /**
     * 广告加载入口
     */
    fun requestAd(type: AdType) {
        // Same check as showAd: non-Open types that isNewType flags are dropped without a request.
        if (type != AdType.Open && frequencyLimiter.isNewType(type))
            return
        adLoader.dispatchAdRequests(type)
    }

    override fun onTick() {
        adInstanceCache.onTick()
        refreshBanner()
    }

    /**
     * Every lifecycle event goes to the cached instances first. Pause and resume then suspend or
     * restart the dispatcher, and destroy resets the manager.
     */
    override fun dispatchEvent(event: AdErrorInfo) {
        adInstanceCache.dispatchEvent(event)
        when (event) {
            AdErrorInfo.OnResume -> CallbackDispatcher.setSuspended(false)
            AdErrorInfo.OnPause -> CallbackDispatcher.setSuspended(true)
            AdErrorInfo.OnDestroy -> reset()
            AdErrorInfo.OnStart, AdErrorInfo.OnStop -> {}
        }
    }

    override fun onClean() {
        adInstanceCache.onClean()
    }

    fun reset() {
        initialized = false
        openAdLoaded = false
        bannerEnabled = false
        requestingConfig.set(false)
        bannerCount = 0
        // The current banner is hidden before the container is removed.
        currentBanner?.hide()
        currentBanner = null
        bannerPosition = AdController.ADPOS_NONE
        // Detaching the container lets a later initialize add a new one to the next activity.
        bannerContainer.removeFromParent()
        bannerContainer = null
        CallbackDispatcher.clearListeners()
    }

    /** In debug, the test pattern shows once the plug-in has started. */
    private fun initUtils() = showTestPatternIfEnabled()

    /**
     * Each status maps to one callback on the configured rewarded listener; nothing happens when
     * no listener is set.
     */
    fun notifyRewardStatus(status: RewardStatus) {
        when (status) {
            RewardStatus.READY -> SettingsProvider.current().rewardedVideoListener()?.rewardVideoReady()
            RewardStatus.SUCCESS -> SettingsProvider.current().rewardedVideoListener()?.rewardVideoCompleted()
            RewardStatus.FAILED -> SettingsProvider.current().rewardedVideoListener()?.rewardVideoFailed()
        }
    }

    /**************************************** banner ****************************************/

    fun showBanner(pos: String?) {
        // A null position is stored as ADPOS_NONE; the stored position is reused when
        // refreshBanner shows later banners.
        bannerPosition = pos ?: AdController.ADPOS_NONE
        // A current banner that is not loaded is hidden, not shown. bannerEnabled is set either
        // way, so a later tick can pick a loaded banner.
        currentBanner?.let {
            if (it.isLoaded())
                it.showWithArgs(arrayOf(bannerPosition))
            else
                it.hide()
        }
        bannerEnabled = true
    }

    fun hideBanner() {
        bannerEnabled = false
        currentBanner?.hide()
    }

    fun refreshBanner() {
        if (!bannerEnabled)
            return
        // Example with bannerRefreshTime 30: the 30th tick releases the banner and requests a new
        // one. Later ticks find the count no longer below 30 and fall through to pick a
        // replacement.
        if (currentBanner != null && bannerCount < AppConfig.bannerRefreshTime) {
            if (++bannerCount >= AppConfig.bannerRefreshTime) {
                currentBanner?.onRelease()
                requestAd(AdType.Banner)
            }
            return
        }
        // With no usable banner, a load is requested and the counter is not reset, so the next
        // tick tries again.
        val service = adInstanceCache.pickUsableAd(AdType.Banner)
        if (service == null) {
            requestAd(AdType.Banner)
        } else {
            // Only a different instance replaces the current one; when the same instance is
            // picked, its counter restarts and it is shown again.
            if (service != currentBanner) {
                currentBanner?.hide()
                currentBanner?.onRelease()
                currentBanner = null
            }
            bannerCount = 0
            if (bannerEnabled) {
                currentBanner = service
                service.showWithArgs(arrayOf(bannerPosition))
            }
        }
    }

    /**************************************** rewardVideo ****************************************/

    fun showRewardVideo(scene: String?): Boolean {
        val sceneName = scene ?: "unknown"
        AdEventReporter.reportNeedShow(AdType.RewardVideo, sceneName)
        val service = adInstanceCache.pickUsableAd(AdType.RewardVideo)
        // With nothing ready, the rewarded listener is told FAILED at once and a load starts for
        // the next attempt.
        if (service == null) {
            requestAd(AdType.RewardVideo)
            notifyRewardStatus(RewardStatus.FAILED)
            return false
        }
        service.setScene(sceneName)
        service.showWithArgs(emptyArray<Any>())
        return true
    }

    /**************************************** inGame ****************************************/

    fun showInGameAd(scene: String?, loc: String?) {
        val sceneName = scene ?: "unknown"
        AdEventReporter.reportNeedShow(AdType.InGame, sceneName)
        val service = adInstanceCache.pickUsableAd(AdType.InGame)
        if (service == null) {
            requestAd(AdType.InGame)
        } else {
            service.setScene(sceneName)
            // The location is the only show argument; it is an empty string when null.
            service.showWithArgs(arrayOf(loc ?: ""))
        }
    }

    fun hideInGameAds() {
        for (service in adInstanceCache.getAdsByType(AdType.InGame))
            service.hide()
    }

    /**************************************** interstitial ****************************************/

    fun showInterstitial(scene: String?): Boolean {
        val sceneName = scene ?: "unknown"
        AdEventReporter.reportNeedShow(AdType.Interstitial, sceneName)
        val service = adInstanceCache.pickUsableAd(AdType.Interstitial)
        // Unlike showRewardVideo, no failure callback is fired; the method only returns false.
        if (service == null) {
            requestAd(AdType.Interstitial)
            return false
        }
        service.setScene(sceneName)
        service.showWithArgs(emptyArray<Any>())
        return true
    }

    /**************************************** open ****************************************/

    fun showOpenAd(scene: String?): Boolean {
        val sceneName = scene ?: "unknown"
        AdEventReporter.reportNeedShow(AdType.Open, sceneName)
        val service = adInstanceCache.pickUsableAd(AdType.Open)
        if (service == null) {
            requestAd(AdType.Open)
            return false
        }
        service.setScene(sceneName)
        service.showWithArgs(emptyArray<Any>())
        return true
    }

}
