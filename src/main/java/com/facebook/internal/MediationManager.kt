package com.facebook.internal

/** The ads that a mediation SDK serves beside the configured ones, by type. */
object MediationManager {
    private val mediatedAds = HashMap<AdType, MutableList<BaseAd>>()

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
    }

    /** A MAX rewarded ad loaded at this eCPM (from the network named by [placement]). */
    fun reportRewardRevenue(ecpm: Double, placement: String) {
        log("reward revenue ecpm=$ecpm,network=$placement")
    }

    fun getMediatedAds(type: AdType): List<BaseAd> = synchronized(mediatedAds) {
        mediatedAds[type]?.toList() ?: emptyList()
    }

    private fun allAds(): List<BaseAd> = synchronized(mediatedAds) { mediatedAds.values.flatten() }

    private fun log(msg: String) = AdLogger.logAdDebug(listOf("Mediation"), msg)
}
