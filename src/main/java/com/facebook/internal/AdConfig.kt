/*
 * Builds read-only ad slot settings from an optional JSON object and falls back to defaults where
 * values are missing.
 */
package com.facebook.internal

import org.json.JSONObject

class AdConfig constructor(config: JSONObject? = null) {
    var adKey = "7"
        private set
    var weight = 0
        private set
    var isFull = false
        private set
    var clickArea = 0
        private set

    init {
        // A null config keeps all four defaults, and each missing key falls back to its own
        // default.
        config?.also {
            adKey = it.optString("key", "7")
            weight = it.optInt("weight", 0)
            isFull = it.optBoolean("isFull", false)
            clickArea = it.optInt("clickArea", 0)
        }
    }


}
