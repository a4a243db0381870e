/** Stand-in for the BidMachine interstitial: a load answers loaded (or no-fill 103); show reports impression, then closed. */
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.FullScreenAdBase;
import io.bidmachine.utils.BMError;

/**
 * The context is ignored, and show never reports clicks, expiry or show failure, which the real ad
 * can report.
 */
public class InterstitialAd extends FullScreenAdBase<InterstitialListener, InterstitialRequest> {
    public InterstitialAd(Context context) {
    }

    @Override
    protected String describe(InterstitialRequest request) {
        return " type=" + request.contentType + super.describe(request);
    }

    @Override
    protected void deliverLoad(InterstitialListener listener, BMError error) {
        if (error != null) listener.onAdLoadFailed(this, error);
        else listener.onAdLoaded(this);
    }

    @Override
    protected void deliverShow(InterstitialListener listener) {
        listener.onAdImpression(this);
        listener.onAdClosed(this, true);
    }
}
