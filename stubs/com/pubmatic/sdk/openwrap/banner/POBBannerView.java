/** Stand-in for the PubMatic OpenWrap banner: a plain FrameLayout; bids and loads succeed (or no-fill 1002). */
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

import standin.StandIn;

public class POBBannerView extends FrameLayout implements POBBidEvent {
    private String adUnitId;
    private POBBannerViewListener listener;
    private POBBidEventListener bidListener;
    private POBBid bid;

    public POBBannerView(Context context) {
        super(context);
    }

    public void init(String publisherId, int profileId, String adUnitId, POBAdSize size) {
        StandIn.log("pubmatic", "POBBannerView.init " + publisherId + "/" + profileId + "/" + adUnitId + " " + size);
        this.adUnitId = adUnitId;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        this.bidListener = listener;
    }

    /**
     * This stub only logs here and never refreshes on its own, while the real banner refreshes
     * automatically until it is paused.
     */
    public void pauseAutoRefresh() {
        StandIn.log("pubmatic", "POBBannerView.pauseAutoRefresh " + adUnitId);
    }

    public void loadAd() {
        StandIn.log("pubmatic", "POBBannerView.loadAd " + adUnitId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("pubmatic", adUnitId)) {
                POBError error = new POBError(1002, "No ads available");
                if (bidListener != null) bidListener.onBidFailed(this, error);
                else if (listener != null) listener.onAdFailed(this, error);
                return;
            }
            bid = new POBBid("creative-" + adUnitId, StandIn.price("pubmatic"));
            if (bidListener != null) bidListener.onBidReceived(this, bid);
            else deliver();
        });
    }

    public boolean proceedToLoadAd() {
        StandIn.log("pubmatic", "POBBannerView.proceedToLoadAd " + adUnitId);
        if (bid == null) return false;
        StandIn.post(this::deliver);
        return true;
    }

    public void proceedOnError(POBBidEvent.BidEventError error, String message) {
        StandIn.log("pubmatic", "POBBannerView.proceedOnError " + adUnitId + " " + error + " " + message);
    }

    /**
     * Nothing is added to this view on delivery, so it stays empty, while the real banner renders
     * the creative inside itself.
     */
    private void deliver() {
        if (listener != null) listener.onAdReceived(this);
    }

    public POBBid getBid() {
        return bid;
    }

    public void destroy() {
        StandIn.log("pubmatic", "POBBannerView.destroy " + adUnitId);
        listener = null;
        bidListener = null;
    }

    public interface POBBannerViewListener {
        void onAdReceived(POBBannerView view);

        void onAdFailed(POBBannerView view, POBError error);

        void onAppLeaving(POBBannerView view);
    }
}
