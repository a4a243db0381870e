/** Stand-in for the BidMachine rewarded ad: a load answers loaded (or no-fill 103); show reports impression, reward (unless the player skips), closed, or only a show failure where a test set one. */
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.BidMachine;
import io.bidmachine.FullScreenAdBase;
import io.bidmachine.utils.BMError;
import standin.StandIn;

public class RewardedAd extends FullScreenAdBase<RewardedListener, RewardedRequest> {
    public RewardedAd(Context context) {
    }

    @Override
    protected void deliverLoad(RewardedListener listener, BMError error) {
        if (error != null) listener.onAdLoadFailed(this, error);
        else listener.onAdLoaded(this);
    }

    @Override
    protected void deliverShow(RewardedListener listener) {
        if (StandIn.showFails(BidMachine.SDK)) {
            listener.onAdShowFailed(this, new BMError(0, "Show failed"));
            return;
        }
        listener.onAdImpression(this);
        if (!StandIn.userSkips(BidMachine.SDK)) listener.onAdRewarded(this);
        listener.onAdClosed(this, true);
    }
}
