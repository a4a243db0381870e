/** Stand-in for a MAX interstitial: load answers loaded (or no-fill 204); show answers displayed, then hidden. */
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinErrorCodes;
import standin.StandIn;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loaded;

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        StandIn.log("applovin", "MaxInterstitialAd.setExtraParameter " + key + "=" + value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        StandIn.log("applovin", "MaxInterstitialAd.setLocalExtraParameter " + key + "=" + value);
    }

    public void loadAd() {
        StandIn.log("applovin", "MaxInterstitialAd.loadAd unit=" + adUnitId);
        StandIn.post(() -> {
            if (listener == null) return;
            if (StandIn.isNoFill("applovin", adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError(AppLovinErrorCodes.NO_FILL, "No Fill"));
            } else {
                loaded = new MaxAd(adUnitId, StandIn.price("applovin") / 1000);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(Activity activity) {
        StandIn.log("applovin", "MaxInterstitialAd.showAd unit=" + adUnitId + " ready=" + isReady());
        MaxAd ad = loaded;
        loaded = null;
        if (ad == null) return;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        StandIn.log("applovin", "MaxInterstitialAd.destroy unit=" + adUnitId);
        listener = null;
        loaded = null;
    }
}
