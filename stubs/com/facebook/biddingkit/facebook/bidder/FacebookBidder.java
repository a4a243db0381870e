/** Stand-in for Facebook BiddingKit: bids StandIn.price("facebook") (in cents) for a placement, or fails on no-fill (of the SDK or the placement). */
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import standin.StandIn;

/**
 * The bidder token is ignored and no auction runs: the bid is StandIn.price("facebook") times 100,
 * or a "No fill" failure when StandIn.isNoFill reports no-fill for the placement.
 */
public final class FacebookBidder {
    private final Builder builder;

    private FacebookBidder(Builder builder) {
        this.builder = builder;
    }

    public void retrieveBidWithNotificationCompleted(BidResponseCallback callback) {
        String placementId = builder.placementId;
        StandIn.log("facebook", "FacebookBidder.retrieveBidWithNotificationCompleted app=" + builder.appId
                + " placement=" + placementId + " format=" + builder.format + " test=" + builder.testMode);
        StandIn.post(() -> {
            if (StandIn.isNoFill("facebook", placementId)) {
                callback.handleBidResponseFailure("No fill");
            } else {
                // The price field is in cents; the callers divide it by 100.
                callback.handleBidResponse(new BidWithNotification(
                        StandIn.price("facebook") * 100, "standin-bid:" + placementId));
            }
        });
    }

    public static final class Builder {
        private final String appId;
        private final String placementId;
        private final FacebookAdBidFormat format;
        private boolean testMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.format = format;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public FacebookBidder buildWithNotifier() {
            return new FacebookBidder(this);
        }
    }
}
