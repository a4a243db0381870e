package com.facebook.internal

class AdManager : LifecycleObserver, AdLifecycleListener, AdCleanable {
    val adapters = HashMap<AdNetwork, AdProvider>()

    // Hierarchical: AdType -> (NetworkName or Composite Key -> Ad)
    val adsByType = HashMap<AdType, HashMap<String, BaseAd>>()

    fun getOrCreateAd(adInfo: AdInfo2): BaseAd? {
        synchronized(adsByType) {
            val typeMap = adsByType.getOrPut(adInfo.adType) { HashMap() }
            // AppLovin ads are keyed by network and unit id so several units can coexist; other
            // networks keep one ad per type.
            val key = if (adInfo.channel == AdNetwork.Applovin) {
                "${adInfo.channel.name}_${adInfo.adIdValue}"
            } else {
                adInfo.channel.name
            }

            // An existing instance is reused; a new one is cached only if the adapter could create
            // it.
            typeMap[key]?.let { return it }
            val adapter = adapters[adInfo.channel]
            val ad = adapter?.createAdInstance(adInfo)
            if (ad != null) {
                typeMap[key] = ad
            }
            return ad
        }
    }

    /**
     * Gets all ads matching the AdType across all networks.
     */
    fun getAdsByType(adType: AdType): List<BaseAd> {
        val map = adsByType[adType] ?: return emptyList()
        return map.values.toList()
    }

    /** Flattened list of every ad across every network/type. */
    fun getAllAds(): List<BaseAd> =
        adsByType.values.flatMap { it.values }

    override fun start() {
        synchronized(adsByType) {
            getAllAds().forEach { item: BaseAd -> item.start() }
        }
        MediationManager.startAll()
    }

    override fun onTick() {
        synchronized(adsByType) {
            getAllAds().forEach { item: BaseAd -> item.onTick() }
        }
        MediationManager.pauseAll()
    }

    override fun dispatchEvent(event: AdErrorInfo) {
        // Ads are notified before the map is cleared on OnDestroy, so each ad can release itself
        // first.
        getAllAds().forEach { item: BaseAd -> item.dispatchEvent(event) }
        when (event) {
            AdErrorInfo.OnDestroy -> synchronized(adsByType) { adsByType.clear() }
            else -> {}
        }
    }

    /**
     * Checks if any ad of the given type is currently loaded and not expired.
     */
    fun hasUsableAd(adType: AdType): Boolean {
        return (getAdsByType(adType) + MediationManager.getMediatedAds(adType)).any { it.isLoadedAndFresh() }
    }

    private object AdPriorityComparator : Comparator<BaseAd> {
        override fun compare(p1: BaseAd, p2: BaseAd): Int {
            // The comparison is reversed so the highest bid price sorts first.
            return 0.compareTo(p1.getBidPrice().compareTo(p2.getBidPrice()))
        }
    }

    /**
     * Picks a usable ad of the given [adType], scanning direct ads plus [MediationManager],
     * then ranking candidates by bid price.
     *
     * When multiple candidates survive, one is picked at random among those tied at the
     * highest price and every other usable candidate is notified as a loser. When only a
     * single usable ad remains, there is no losing bid to record, so no [notifyBidResult]
     * fires for that ad.
     *
     * @return the ad chosen for display, or null if none usable.
     */
    fun pickUsableAd(adType: AdType): BaseAd? {
        val direct = getAdsByType(adType)
        val mediated = MediationManager.getMediatedAds(adType)
        val ads = direct + mediated
        if (ads.isEmpty()) return null

        // Filter to fresh/loaded ads, and notify immediate losers (not fresh)
        val usable = ArrayList<BaseAd>()
        for (ad in ads) {
            val fresh = ad.isLoadedAndFresh()
            // If not fresh, it's an immediate loser
            if (!fresh) {
                // An ad that is not loaded and fresh is reported as a lost bid; notifyBidResult
                // ignores ads that never won a bid.
                ad.notifyBidResult(false, null, null)
            }
            if (!fresh) continue
            usable += ad
        }

        return when (usable.size) {
            0 -> null
            1 -> usable.firstOrNull()
            else -> {
                val sorted = usable.sortedWith(AdPriorityComparator)
                val highest = sorted.first()
                val maxPrice = highest.getBidPrice()
                // Several ads may share the top price; the winner is chosen at random among them
                // so none of them always wins.
                val loyal = sorted.filter { it.getBidPrice() >= maxPrice }
                val chosen = loyal.random()
                // Notify all other candidates that they lost (failed bid)
                usable.forEach { candidate ->
                    if (candidate != chosen) {
                        candidate.notifyBidResult(false, maxPrice, chosen.getChannelName())
                    }
                }
                chosen
            }
        }
    }

    fun refreshAdapters() {
        synchronized(adapters) {
            // Every adapter gets onInfoChanged before any initSdk, so initialization sees the full
            // updated config.
            val infos = AdManager2.configCache.getAllAds()
            infos.forEach { info ->
                getAdapter(info)?.onInfoChanged(info)
            }
            infos.forEach { info ->
                getAdapter(info)?.initSdk(info)
            }
        }
    }

    fun getAdapter(adInfo: AdInfo2): AdProvider? {
        var adapter = adapters[adInfo.channel]
        if (adapter == null) {
            adapter = AdNetwork.createProvider(adInfo)
            if (adapter != null) {
                adapters[adInfo.channel] = adapter
            }
        }
        return adapter
    }

    fun hasNoApplovinAdapters(): Boolean {
        return adapters[AdNetwork.ApplovinZone] == null && adapters[AdNetwork.Applovin] == null
    }
}
