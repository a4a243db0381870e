package com.facebook.internal

/** Hears the game Activity's lifecycle events. */
interface AdCleanable {
    fun dispatchEvent(event: AdErrorInfo)

    /**
     * An empty default, so implementers override it only when they need it.
     */
    fun onClean() {}
}
