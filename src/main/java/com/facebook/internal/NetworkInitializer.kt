package com.facebook.internal

/**
 * Started with the MAX SDK. The networks that MAX mediates are started by MAX itself, and each
 * configured channel starts its own SDK in its provider, so nothing is left to start here.
 */
object NetworkInitializer {
    fun initialize() {
    }
}
