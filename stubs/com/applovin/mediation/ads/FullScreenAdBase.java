/** Stand-in support: the extra parameters, load, show and destroy logic shared by MaxInterstitialAd and MaxRewardedAd. */
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinErrorCodes;
import standin.StandIn;

abstract class FullScreenAdBase<L extends MaxAdListener> {
    private final String adUnitId;
    L listener;
    private MaxAd loaded;

    FullScreenAdBase(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This only logs. MAX keeps extra parameters and applies them to later ad requests.
     */
    public void setExtraParameter(String key, String value) {
        log("setExtraParameter " + key + "=" + value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        log("setLocalExtraParameter " + key + "=" + value);
    }

    public void loadAd() {
        log("loadAd unit=" + adUnitId);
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
        log("showAd unit=" + adUnitId + " ready=" + isReady());
        MaxAd ad = loaded;
        loaded = null;
        if (ad == null) return;
        // Displayed, reward and hidden run back to back in one posted task, without waiting for
        // the user to close the ad as MAX does.
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdDisplayed(ad);
            reward(ad);
            listener.onAdHidden(ad);
        });
    }

    /** Called between displayed and hidden; only a rewarded ad reports anything here. */
    void reward(MaxAd ad) {
    }

    public void destroy() {
        log("destroy unit=" + adUnitId);
        listener = null;
        loaded = null;
    }

    private void log(String call) {
        StandIn.log("applovin", getClass().getSimpleName() + "." + call);
    }
}
