/** Stand-in for a MAX rewarded ad: load answers loaded (or no-fill 204); show answers displayed, rewarded, hidden. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import standin.StandIn;

public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Context context) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        StandIn.log("applovin", "MaxRewardedAd.setExtraParameter " + key + "=" + value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        StandIn.log("applovin", "MaxRewardedAd.setLocalExtraParameter " + key + "=" + value);
    }

    public void loadAd() {
        StandIn.log("applovin", "MaxRewardedAd.loadAd unit=" + adUnitId);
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
        StandIn.log("applovin", "MaxRewardedAd.showAd unit=" + adUnitId + " ready=" + isReady());
        MaxAd ad = loaded;
        loaded = null;
        if (ad == null) return;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onAdDisplayed(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        StandIn.log("applovin", "MaxRewardedAd.destroy unit=" + adUnitId);
        listener = null;
        loaded = null;
    }
}
