/** Stand-in for the AppLovin zone banner view: a plain FrameLayout whose load answers received, or no-fill (204). */
package com.applovin.adview;

import android.app.ActivityThread;
import android.widget.FrameLayout;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;
import standin.StandIn;

public class AppLovinAdView extends FrameLayout {
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;

    /**
     * The size is ignored, unlike AppLovin, which sizes the banner by it.
     */
    public AppLovinAdView(AppLovinAdSize size, String zoneId) {
        super(ActivityThread.currentApplication());
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        // A stand-in banner never opens full screen, leaves the app or fails to display.
    }

    public void loadNextAd() {
        StandIn.log("applovin", "AppLovinAdView.loadNextAd zone=" + zoneId);
        StandIn.post(() -> {
            if (loadListener == null) return;
            if (StandIn.isNoFill("applovin", zoneId)) loadListener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            else loadListener.adReceived(new AppLovinAd(zoneId));
        });
    }

    public void destroy() {
        StandIn.log("applovin", "AppLovinAdView.destroy zone=" + zoneId);
        loadListener = null;
    }
}
