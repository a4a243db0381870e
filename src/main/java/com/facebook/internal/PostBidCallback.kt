package com.facebook.internal

/**
 * Post-bid loads ignore their outcome; both results are no-ops.
 */
class PostBidCallback : LoadCallback {
    override fun onLoadFailed() = Unit

    override fun onLoadSuccess() = Unit
}
