/** Stand-in for an APS bid request: loadAd answers a bid for the slot, or AdError NO_FILL. */
package com.amazon.device.ads;

import android.content.Context;
import standin.StandIn;

public class DTBAdRequest {
    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize size;

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize size) {
        this.size = size;
    }

    public void loadAd(DTBAdCallback callback) {
        StandIn.log("amazon", "DTBAdRequest.loadAd network=" + networkInfo.network + " size=" + size);
        String slot = size == null ? null : size.slotUuid;
        // The answer comes from this stub's no-fill switch and price, never from a real auction.
        StandIn.post(() -> {
            if (StandIn.isNoFill("amazon")) callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No Fill"));
            else callback.onSuccess(new DTBAdResponse(slot, String.valueOf(StandIn.price("amazon"))));
        });
    }
}
