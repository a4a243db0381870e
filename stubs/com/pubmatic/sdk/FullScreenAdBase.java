/** Stand-in support: the bid, load, show and destroy flow shared by the PubMatic OpenWrap interstitial and rewarded ads. */
package com.pubmatic.sdk;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

import standin.StandIn;

public abstract class FullScreenAdBase<L> implements POBBidEvent {
    protected final String adUnitId;
    private L listener;
    private POBBidEventListener bidListener;
    private POBBid bid;
    private boolean ready;

    protected FullScreenAdBase(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        this.bidListener = listener;
    }

    public void loadAd() {
        StandIn.log("pubmatic", getClass().getSimpleName() + ".loadAd " + adUnitId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("pubmatic", adUnitId)) {
                POBError error = new POBError(1002, "No ads available");
                if (bidListener != null) bidListener.onBidFailed(this, error);
                else if (listener != null) deliverFailedToLoad(listener, error);
                return;
            }
            bid = new POBBid("creative-" + adUnitId, StandIn.price("pubmatic"));
            if (bidListener != null) bidListener.onBidReceived(this, bid);
            else deliver();
        });
    }

    public boolean proceedToLoadAd() {
        StandIn.log("pubmatic", getClass().getSimpleName() + ".proceedToLoadAd " + adUnitId);
        if (bid == null) return false;
        StandIn.post(this::deliver);
        return true;
    }

    public void proceedOnError(POBBidEvent.BidEventError error, String message) {
        StandIn.log("pubmatic", getClass().getSimpleName() + ".proceedOnError " + adUnitId + " " + error + " " + message);
    }

    private void deliver() {
        ready = true;
        if (listener != null) deliverReceived(listener);
    }

    /** Tells the listener the ad is received. */
    protected abstract void deliverReceived(L listener);

    /** Tells the listener the ad failed to load. */
    protected abstract void deliverFailedToLoad(L listener, POBError error);

    /** Plays the show's callbacks on the listener. */
    protected abstract void deliverShow(L listener);

    public boolean isReady() {
        return ready;
    }

    public POBBid getBid() {
        return bid;
    }

    /**
     * Plays the show callbacks whether or not an ad is ready, while the real OpenWrap ads report
     * onAdFailedToShow when shown before one is ready.
     */
    public void show() {
        StandIn.log("pubmatic", getClass().getSimpleName() + ".show " + adUnitId);
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            deliverShow(listener);
        });
    }

    public void destroy() {
        StandIn.log("pubmatic", getClass().getSimpleName() + ".destroy " + adUnitId);
        listener = null;
        bidListener = null;
        ready = false;
    }
}
