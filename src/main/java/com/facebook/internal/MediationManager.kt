package com.facebook.internal

/**
 * The post-bid ads: when a MAX ad loads, the post-bid networks of the config's postBidConfig are
 * asked to beat its eCPM, and those that load are ranked beside the configured ads, by type.
 */
object MediationManager {
    /**
     * Guarded by its own lock, since the lazy ads register from whichever thread first reports a
     * type.
     */
    private val mediatedAds = HashMap<AdType, MutableList<BaseAd>>()

    // One post-bid ad per network and type, made on the first report of its type. Each asks its
    // network only where postBidConfig holds its section.
    private val admobInterstitial by lazy { register(AdmobInterstitialAdapter(postBidInfo(AdType.Interstitial, AdNetwork.AdmobMediation))) }
    private val fyberInterstitial by lazy { register(FyberInterstitialAdapter(postBidInfo(AdType.Interstitial, AdNetwork.Fyber))) }
    private val algorixInterstitial by lazy { register(AlgorixInterstitialAdapter(postBidInfo(AdType.Interstitial, AdNetwork.Algorix))) }
    private val bidMachineInterstitial by lazy { register(BidMachineInterstitial2(postBidInfo(AdType.Interstitial, AdNetwork.BidMachine))) }
    private val admobReward by lazy { register(AdmobRewardAdapter(postBidInfo(AdType.RewardVideo, AdNetwork.AdmobMediation))) }
    private val fyberReward by lazy { register(FyberRewardAdapter(postBidInfo(AdType.RewardVideo, AdNetwork.Fyber))) }
    private val algorixReward by lazy { register(AlgorixRewardVideo(postBidInfo(AdType.RewardVideo, AdNetwork.Algorix))) }
    private val bidMachineReward by lazy { register(BidMachineRewardedAdapter(postBidInfo(AdType.RewardVideo, AdNetwork.BidMachine))) }

    /**
     * Starts only the ads already registered; a type that has not reported yet has no ads to
     * start.
     */
    fun startAll() {
        allAds().forEach { it.start() }
    }

    /** Runs with every tick of the ad cache: the mediated ads count their timeouts. */
    fun pauseAll() {
        allAds().forEach { it.onTick() }
    }

    /** A MAX interstitial loaded at this eCPM (from the network named by [key]). */
    fun reportInterstitialRevenue(ecpm: Double, key: String) {
        log("interstitial revenue ecpm=$ecpm,network=$key")
        // Reading each lazy property creates and registers it, so the first interstitial report
        // makes all four interstitial ads.
        admobInterstitial.loadNextPrice(ecpm)
        fyberInterstitial.showBestBid(ecpm)
        algorixInterstitial.startPostBidLoad(ecpm)
        bidMachineInterstitial.requestBid(ecpm)
    }

    /** A MAX rewarded ad loaded at this eCPM (from the network named by [placement]). */
    fun reportRewardRevenue(ecpm: Double, placement: String) {
        log("reward revenue ecpm=$ecpm,network=$placement")
        // In the same way, the first rewarded report makes and registers all four rewarded ads.
        admobReward.showBestBid(ecpm)
        fyberReward.reportPrice(ecpm)
        algorixReward.postBidLoad(ecpm)
        bidMachineReward.requestBid(ecpm)
    }

    fun getMediatedAds(type: AdType): List<BaseAd> = synchronized(mediatedAds) {
        // A copy is returned, so callers can iterate it while another thread registers.
        mediatedAds[type]?.toList() ?: emptyList()
    }

    private fun postBidInfo(type: AdType, network: AdNetwork) = AdInfo2.FACTORY.create(type, network)

    /**
     * No duplicate check is made; each lazy property calls this once, so each ad is listed once.
     */
    private fun <T : BaseAd> register(ad: T): T = synchronized(mediatedAds) {
        mediatedAds.getOrPut(ad.getAdType()) { mutableListOf() }.add(ad)
        ad
    }

    /**
     * A new flat list is built under the lock; start and onTick then run outside it.
     */
    private fun allAds(): List<BaseAd> = synchronized(mediatedAds) { mediatedAds.values.flatten() }

    private fun log(msg: String) = AdLogger.logAdDebug(listOf("Mediation"), msg)
}
