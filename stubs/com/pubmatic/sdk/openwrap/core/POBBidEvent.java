/** Stand-in for PubMatic: an ad that bids before it loads. */
package com.pubmatic.sdk.openwrap.core;

public interface POBBidEvent {
    enum BidEventError {
        CLIENT_SIDE_AUCTION_LOSS
    }
}
