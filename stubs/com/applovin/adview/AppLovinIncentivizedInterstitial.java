/** Stand-in for the AppLovin zone rewarded ad: preload answers received (or no-fill 204); show answers displayed, video, reward, hidden. */
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;
import standin.StandIn;

public final class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private AppLovinAd loaded;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(AppLovinAdLoadListener listener) {
        StandIn.log("applovin", "AppLovinIncentivizedInterstitial.preload zone=" + zoneId);
        StandIn.post(() -> {
            if (StandIn.isNoFill("applovin", zoneId)) {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            } else {
                loaded = new AppLovinAd(zoneId);
                listener.adReceived(loaded);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return loaded != null;
    }

    /**
     * Each show plays the whole video, rewards with an empty response map and hides in one posted
     * step; clickListener is ignored, so no click ever arrives.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener videoListener, AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        StandIn.log("applovin", "AppLovinIncentivizedInterstitial.show zone=" + zoneId + " ready=" + isAdReadyToDisplay());
        AppLovinAd ad = loaded;
        loaded = null;
        if (ad == null) return;
        StandIn.post(() -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
            if (videoListener != null) {
                videoListener.videoPlaybackBegan(ad);
                videoListener.videoPlaybackEnded(ad, 100.0, true);
            }
            if (rewardListener != null) rewardListener.userRewardVerified(ad, new HashMap<>());
            if (displayListener != null) displayListener.adHidden(ad);
        });
    }
}
