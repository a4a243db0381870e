/** Stand-in for the PubMatic OpenWrap interstitial: bids and loads succeed (or no-fill 1002); show plays opened then closed. */
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;

import com.pubmatic.sdk.FullScreenAdBase;
import com.pubmatic.sdk.common.POBError;

import standin.StandIn;

public class POBInterstitial extends FullScreenAdBase<POBInterstitial.POBInterstitialListener> {
    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        super(adUnitId);
        StandIn.log("pubmatic", "POBInterstitial " + publisherId + "/" + profileId + "/" + adUnitId);
    }

    /**
     * The listener is ignored in this stub, so no video playback callbacks ever arrive, while the
     * real interstitial forwards video events to it.
     */
    public void setVideoListener(POBVideoListener listener) {
        StandIn.log("pubmatic", "POBInterstitial.setVideoListener " + adUnitId);
    }

    @Override
    protected void deliverReceived(POBInterstitialListener listener) {
        listener.onAdReceived(this);
    }

    @Override
    protected void deliverFailedToLoad(POBInterstitialListener listener, POBError error) {
        listener.onAdFailedToLoad(this, error);
    }

    @Override
    protected void deliverShow(POBInterstitialListener listener) {
        listener.onAdOpened(this);
        listener.onAdClosed(this);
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
