/** Stand-in for the AppLovin zone interstitial: showing answers displayed, video began/ended, then hidden. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import standin.StandIn;

public final class AppLovinInterstitialAd {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener videoListener;

    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAd create() {
        return new AppLovinInterstitialAd();
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        // A stand-in ad is never clicked.
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        videoListener = listener;
    }

    /**
     * Playback always reports 100 percent and fully watched, so a test never gets a partial view
     * from this stub.
     */
    public void showAndRender(AppLovinAd ad) {
        StandIn.log("applovin", "AppLovinInterstitialAd.showAndRender " + ad);
        StandIn.post(() -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
            if (videoListener != null) {
                videoListener.videoPlaybackBegan(ad);
                videoListener.videoPlaybackEnded(ad, 100.0, true);
            }
            if (displayListener != null) displayListener.adHidden(ad);
        });
    }
}
