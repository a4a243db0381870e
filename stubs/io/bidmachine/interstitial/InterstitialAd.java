/** Stand-in for the BidMachine interstitial: a load answers loaded (or no-fill 103); show reports impression, then closed. */
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.AuctionResult;
import io.bidmachine.BidMachine;
import io.bidmachine.utils.BMError;
import standin.StandIn;

public class InterstitialAd {
    private InterstitialListener listener;
    private String placementId;
    private AuctionResult auctionResult;
    private boolean canShow;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(InterstitialRequest request) {
        placementId = request == null ? null : request.placementId;
        StandIn.log(BidMachine.SDK, "InterstitialAd.load placement=" + placementId
                + (request == null ? "" : " type=" + request.contentType + " " + request.floors));
        final boolean noFill = placementId == null
                ? StandIn.isNoFill(BidMachine.SDK) : StandIn.isNoFill(BidMachine.SDK, placementId);
        StandIn.post(() -> {
            InterstitialListener l = listener;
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
        StandIn.log(BidMachine.SDK, "InterstitialAd.show " + placementId);
        canShow = false;
        StandIn.post(() -> {
            InterstitialListener l = listener;
            if (l == null) return;
            l.onAdImpression(this);
            l.onAdClosed(this, true);
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, "InterstitialAd.destroy " + placementId);
        canShow = false;
        listener = null;
    }
}
