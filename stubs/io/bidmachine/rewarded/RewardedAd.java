/** Stand-in for the BidMachine rewarded ad: a load answers loaded (or no-fill 103); show reports impression, reward (unless the player skips), closed. */
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.AuctionResult;
import io.bidmachine.BidMachine;
import io.bidmachine.utils.BMError;
import standin.StandIn;

public class RewardedAd {
    private RewardedListener listener;
    private String placementId;
    private AuctionResult auctionResult;
    private boolean canShow;

    public RewardedAd(Context context) {
    }

    public void setListener(RewardedListener listener) {
        this.listener = listener;
    }

    public void load(RewardedRequest request) {
        placementId = request == null ? null : request.placementId;
        StandIn.log(BidMachine.SDK, "RewardedAd.load placement=" + placementId
                + (request == null ? "" : " " + request.floors));
        final boolean noFill = placementId == null
                ? StandIn.isNoFill(BidMachine.SDK) : StandIn.isNoFill(BidMachine.SDK, placementId);
        StandIn.post(() -> {
            RewardedListener l = listener;
            if (noFill) {
                if (l != null) l.onAdLoadFailed(this, new BMError(BidMachine.NO_FILL, "No fill"));
            } else {
                auctionResult = new AuctionResult(StandIn.price(BidMachine.SDK), "creative-" + placementId);
                canShow = true;
                if (l != null) l.onAdLoaded(this);
            }
        });
    }

    public boolean canShow() {
        return canShow;
    }

    public void show() {
        StandIn.log(BidMachine.SDK, "RewardedAd.show " + placementId);
        canShow = false;
        StandIn.post(() -> {
            RewardedListener l = listener;
            if (l == null) return;
            l.onAdImpression(this);
            if (!StandIn.userSkips(BidMachine.SDK)) l.onAdRewarded(this);
            l.onAdClosed(this, true);
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, "RewardedAd.destroy " + placementId);
        canShow = false;
        listener = null;
    }
}
