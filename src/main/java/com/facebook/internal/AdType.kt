package com.facebook.internal

/**
 * The ad formats. [id] is the number the host uses for a format (preloadForPlacement); the
 * constant's own name is its key under "AdControl" in the ad config.
 */
enum class AdType(val id: Int, private val reportName: String, private val reportFormat: String) {
    /**
     * Each id is what fromId matches, so two entries sharing an id would leave fromId returning
     * only the first of them.
     */
    Banner(0, "banner", "banner"),
    Interstitial(1, "interstitial", "interstitial"),
    RewardVideo(2, "reward_video", "rewarded_video"),
    InGame(3, "in_game", "native"),
    Open(4, "open", "app_open");

    /**
     * This is the constant's name, so renaming a constant changes the key read under "AdControl".
     */
    val jsonKey: String
        get() = name

    /** The type as the analytics events name it. */
    fun typeName() = reportName

    fun getReportName() = typeName()

    /** The format as Facebook's fb_ad_type names it. */
    fun getReportFormat() = reportFormat

    companion object {
        /** Throws IllegalArgumentException for a key that names no type. */
        fun fromString(key: String): AdType = valueOf(key)

        /**
         * Returns null for an id that no type has, whereas fromString throws for an unknown key.
         */
        fun fromId(id: Int): AdType? = entries.firstOrNull { it.id == id }
    }
}
