/** Stand-in for the PubMatic OpenWrap rewarded ad: bids and loads succeed (or no-fill 1002); show plays opened, reward (unless the player skips), closed. */
package com.pubmatic.sdk.rewardedad;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBReward;

import standin.StandIn;

public class POBRewardedAd implements POBBidEvent {
    private final String adUnitId;
    private POBRewardedAdListener listener;
    private POBBidEventListener bidListener;
    private POBBid bid;
    private boolean ready;

    private POBRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static POBRewardedAd getRewardedAd(Context context, String publisherId, int profileId, String adUnitId) {
        StandIn.log("pubmatic", "POBRewardedAd.getRewardedAd " + publisherId + "/" + profileId + "/" + adUnitId);
        return new POBRewardedAd(adUnitId);
    }

    public void setListener(POBRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        this.bidListener = listener;
    }

    public void loadAd() {
        StandIn.log("pubmatic", "POBRewardedAd.loadAd " + adUnitId);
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
        StandIn.log("pubmatic", "POBRewardedAd.proceedToLoadAd " + adUnitId);
        if (bid == null) return false;
        StandIn.post(this::deliver);
        return true;
    }

    public void proceedOnError(POBBidEvent.BidEventError error, String message) {
        StandIn.log("pubmatic", "POBRewardedAd.proceedOnError " + adUnitId + " " + error + " " + message);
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
        StandIn.log("pubmatic", "POBRewardedAd.show " + adUnitId);
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdOpened(this);
            if (!StandIn.userSkips("pubmatic")) listener.onReceiveReward(this, new POBReward());
            listener.onAdClosed(this);
        });
    }

    public void destroy() {
        StandIn.log("pubmatic", "POBRewardedAd.destroy " + adUnitId);
        listener = null;
        bidListener = null;
        ready = false;
    }

    public interface POBRewardedAdListener {
        void onAdReceived(POBRewardedAd ad);

        void onAdFailedToLoad(POBRewardedAd ad, POBError error);

        void onAdFailedToShow(POBRewardedAd ad, POBError error);

        void onAdOpened(POBRewardedAd ad);

        void onAdClosed(POBRewardedAd ad);

        void onAdClicked(POBRewardedAd ad);

        void onReceiveReward(POBRewardedAd ad, POBReward reward);
    }
}
