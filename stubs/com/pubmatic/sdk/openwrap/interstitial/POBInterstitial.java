/** Stand-in for the PubMatic OpenWrap interstitial: bids and loads succeed (or no-fill 1002); show plays opened then closed. */
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

import standin.StandIn;

public class POBInterstitial implements POBBidEvent {
    private final String adUnitId;
    private POBInterstitialListener listener;
    private POBBidEventListener bidListener;
    private POBBid bid;
    private boolean ready;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        StandIn.log("pubmatic", "POBInterstitial " + publisherId + "/" + profileId + "/" + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(POBVideoListener listener) {
        StandIn.log("pubmatic", "POBInterstitial.setVideoListener " + adUnitId);
    }

    public void setBidEventListener(POBBidEventListener listener) {
        this.bidListener = listener;
    }

    public void loadAd() {
        StandIn.log("pubmatic", "POBInterstitial.loadAd " + adUnitId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("pubmatic", adUnitId)) {
                POBError error = new POBError(1002, "No ads available");
                if (bidListener != null) bidListener.onBidFailed(this, error);
                else if (listener != null) listener.onAdFailedToLoad(this, error);
                return;
            }
            bid = new POBBid("creative-" + adUnitId, StandIn.price("pubmatic"));
            if (bidListener != null) bidListener.onBidReceived(this, bid);
            else deliver();
        });
    }

    public boolean proceedToLoadAd() {
        StandIn.log("pubmatic", "POBInterstitial.proceedToLoadAd " + adUnitId);
        if (bid == null) return false;
        StandIn.post(this::deliver);
        return true;
    }

    public void proceedOnError(POBBidEvent.BidEventError error, String message) {
        StandIn.log("pubmatic", "POBInterstitial.proceedOnError " + adUnitId + " " + error + " " + message);
    }

    private void deliver() {
        ready = true;
        if (listener != null) listener.onAdReceived(this);
    }

    public boolean isReady() {
        return ready;
    }

    public POBBid getBid() {
        return bid;
    }

    public void show() {
        StandIn.log("pubmatic", "POBInterstitial.show " + adUnitId);
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdOpened(this);
            listener.onAdClosed(this);
        });
    }

    public void destroy() {
        StandIn.log("pubmatic", "POBInterstitial.destroy " + adUnitId);
        listener = null;
        bidListener = null;
        ready = false;
    }

    public interface POBInterstitialListener {
        void onAdReceived(POBInterstitial ad);

        void onAdFailedToLoad(POBInterstitial ad, POBError error);

        void onAdFailedToShow(POBInterstitial ad, POBError error);

        void onAdOpened(POBInterstitial ad);

        void onAdClosed(POBInterstitial ad);

        void onAdClicked(POBInterstitial ad);
    }

    public static class POBVideoListener {
    }
}
