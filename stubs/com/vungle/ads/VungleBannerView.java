/** Stand-in for the Vungle/Liftoff banner: a plain FrameLayout whose loads succeed (or no-fill 10001). */
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

/**
 * finishAd here only logs and drops the listener; the real view also tears down the ad it shows.
 */
public class VungleBannerView extends FrameLayout {
    private final BaseAd ad;

    public VungleBannerView(Context context, String placementId, VungleAdSize size) {
        super(context);
        StandIn.log("vungle", "VungleBannerView " + placementId + " " + size);
        ad = new BaseAd("VungleBannerView", placementId) {
        };
    }

    public BannerAdListener getAdListener() {
        return (BannerAdListener) ad.listener;
    }

    public void setAdListener(BannerAdListener listener) {
        ad.listener = listener;
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        StandIn.log("vungle", "VungleBannerView.finishAd " + ad.placementId);
        ad.listener = null;
    }
}
