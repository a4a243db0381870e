package com.facebook.internal

/** Hears the end of one source's load. */
interface LoadCallback {
    /**
     * Called when this source's load has succeeded; onLoadFailed otherwise.
     */
    fun onLoadSuccess()

    fun onLoadFailed()
}
