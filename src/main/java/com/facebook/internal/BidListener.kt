package com.facebook.internal

/** Hears the end of one source's bid. */
interface BidListener {
    /**
     * Called when this source's bid can be used; onBidFailed otherwise.
     */
    fun onBidReady()

    fun onBidFailed()
}
