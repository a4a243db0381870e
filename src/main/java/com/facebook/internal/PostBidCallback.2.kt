package com.facebook.internal

class PostBidCallback : LoadCallback {

    /**
     * Post-bid results are handled by the adapter's own listener, so these hooks stay empty.
     */
    override fun onLoadSuccess() {
        // no implementation required for post bid
    }

    override fun onAdDismiss() {
        // no implementation required for post bid
    }

}
