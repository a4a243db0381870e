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

    fun getMediatedAds(type: AdType): List<BaseAd> = synchronized(mediatedAds) {
        mediatedAds[type]?.toList() ?: emptyList()
    }

    private fun allAds(): List<BaseAd> = synchronized(mediatedAds) { mediatedAds.values.flatten() }
}
