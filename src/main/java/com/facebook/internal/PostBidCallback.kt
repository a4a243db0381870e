package com.facebook.internal

/**
 * Post-bid loads ignore their outcome; both results are no-ops. Post-bid results are handled by the
 * adapter's own listener, so these hooks stay empty.
 */
class PostBidCallback : LoadCallback {
    override fun onLoadFailed() = Unit

    override fun onLoadSuccess() = Unit
}
