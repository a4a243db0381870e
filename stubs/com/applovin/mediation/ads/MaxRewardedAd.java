/** Stand-in for a MAX rewarded ad: load answers loaded (or no-fill 204); show answers displayed, rewarded, hidden. */
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd extends FullScreenAdBase<MaxRewardedAdListener> {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Context context) {
        // A new object each call; MAX gives one instance per ad unit.
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void reward(MaxAd ad) {
        listener.onUserRewarded(ad, new MaxReward());
    }
}
