/** Stand-in support: the load, show, auction result and destroy flow shared by the BidMachine interstitial and rewarded ads. */
package io.bidmachine;

import io.bidmachine.utils.BMError;
import standin.StandIn;

public abstract class FullScreenAdBase<L, R extends RequestBase> {
    private L listener;
    private String placementId;
    private AuctionResult auctionResult;
    private boolean canShow;

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void load(R request) {
        placementId = request == null ? null : request.placementId;
        StandIn.log(BidMachine.SDK, getClass().getSimpleName() + ".load placement=" + placementId
                + (request == null ? "" : describe(request)));
        final boolean noFill = placementId == null
                ? StandIn.isNoFill(BidMachine.SDK) : StandIn.isNoFill(BidMachine.SDK, placementId);
        StandIn.post(() -> {
            L listener = this.listener;
            if (noFill) {
                if (listener != null) deliverLoad(listener, new BMError(BidMachine.NO_FILL, "No fill"));
            } else {
                auctionResult = new AuctionResult(StandIn.price(BidMachine.SDK), "creative-" + placementId);
                canShow = true;
                if (listener != null) deliverLoad(listener, null);
            }
        });
    }

    /** The request's part of the load log line. */
    protected String describe(R request) {
        return " " + request.floors;
    }

    /** Tells the listener the ad loaded (error null) or failed to. */
    protected abstract void deliverLoad(L listener, BMError error);

    /** Plays the show's callbacks on the listener. */
    protected abstract void deliverShow(L listener);

    /**
     * Stays true until show or destroy, since this stub never expires a loaded ad, unlike
     * BidMachine, which calls onAdExpired.
     */
    public boolean canShow() {
        return canShow;
    }

    public void show() {
        StandIn.log(BidMachine.SDK, getClass().getSimpleName() + ".show " + placementId);
        canShow = false;
        StandIn.post(() -> {
            L listener = this.listener;
            if (listener != null) deliverShow(listener);
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, getClass().getSimpleName() + ".destroy " + placementId);
        canShow = false;
        listener = null;
    }
}
