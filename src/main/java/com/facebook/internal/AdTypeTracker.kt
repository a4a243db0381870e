/*
 * Records which ad types have been seen, seeded either by a fixed default set or by the first
 * parsed JSON list, and reports the types each list newly adds.
 */
package com.facebook.internal

import org.json.JSONArray

class AdTypeTracker {
    private val seenTypes = mutableSetOf<AdType>()
    /**
     * Cleared by whichever seeding comes first, so once a JSON array parses, addDefaultTypes adds
     * nothing.
     */
    private var defaultsPending = true

    fun addDefaultTypes() {
        if (defaultsPending) {
            defaultsPending = false
            seenTypes.add(AdType.Interstitial)
            seenTypes.add(AdType.Banner)
            seenTypes.add(AdType.RewardVideo)
            seenTypes.add(AdType.InGame)
        }
    }

    fun isNewType(type: AdType): Boolean {
        return !seenTypes.contains(type)
    }

    fun addTypesFromJson(json: String): Set<AdType> {
        val added = mutableSetOf<AdType>()
        try {
            val array = JSONArray(json)
            if (defaultsPending) {
                defaultsPending = false
            }
            for (i in 0 until array.length()) {
                // Entries that aren't integers become -1, and any id for which fromId returns null
                // is skipped.
                val type = AdType.fromId(array.optInt(i, -1))
                if (type != null && !seenTypes.contains(type)) {
                    seenTypes.add(type)
                    added.add(type)
                }
            }
        } catch (e: Exception) {
        }
        // If the string isn't a JSON array, this returns an empty set and leaves defaultsPending
        // unchanged.
        return added
    }
}
