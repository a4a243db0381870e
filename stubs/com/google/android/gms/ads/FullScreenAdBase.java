package com.google.android.gms.ads;

import android.app.Activity;

import standin.StandIn;

/**
 * Stand-in for Google Mobile Ads: what the full-screen formats share. A load answers the ad or no-fill (code 3);
 * a show reports showed, impression, paid event (price as micros per impression), reward, then dismissed.
 */
public abstract class FullScreenAdBase {
    private final String adUnitId;
    private ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAdBase(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <T extends FullScreenAdBase> void answerLoad(T ad, AdLoadCallback<T> callback) {
        FullScreenAdBase base = ad;
        StandIn.log("admob", base.getClass().getSimpleName() + ".load unit=" + base.adUnitId);
        boolean noFill = StandIn.isNoFill("admob", base.adUnitId);
        StandIn.post(() -> {
            if (noFill) {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            } else {
                base.responseInfo = new ResponseInfo(base.adUnitId);
                callback.onAdLoaded(ad);
            }
        });
    }

    /**
     * Shows again on every call and never fails, unlike Google's SDK, which reports a reused ad
     * through onAdFailedToShowFullScreenContent.
     */
    protected void present(Activity activity, Runnable reward) {
        StandIn.log("admob", getClass().getSimpleName() + ".show unit=" + adUnitId);
        StandIn.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdImpression();
            // The price is an eCPM in USD, so one impression is worth price / 1000 USD = price * 1000 micros.
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(new AdValue(Math.round(StandIn.price("admob") * 1000)));
            if (reward != null && !StandIn.userSkips("admob")) reward.run();
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }
}
