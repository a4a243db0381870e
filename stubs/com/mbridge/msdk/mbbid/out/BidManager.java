/** Stand-in for Mintegral bidding: a bid answers with a token and StandIn's price, or no-fill. */
package com.mbridge.msdk.mbbid.out;

import standin.StandIn;

public class BidManager {
    private final String placementId;
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        StandIn.log("mintegral", "BidManager.bid " + placementId + "/" + unitId);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("mintegral")) {
                listener.onFailed("EXCEPTION_RETURN_EMPTY");
                return;
            }
            listener.onSuccessed(new BidResponsed("token-" + unitId, String.valueOf(StandIn.price("mintegral"))));
        });
    }
}
