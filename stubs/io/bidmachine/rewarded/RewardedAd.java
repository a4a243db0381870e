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
    protected void deliverLoad(RewardedListener l, BMError error) {
        if (error != null) l.onAdLoadFailed(this, error);
        else l.onAdLoaded(this);
    }

    @Override
    protected void deliverShow(RewardedListener l) {
        if (StandIn.showFails(BidMachine.SDK)) {
            l.onAdShowFailed(this, new BMError(0, "Show failed"));
            return;
        }
        l.onAdImpression(this);
        if (!StandIn.userSkips(BidMachine.SDK)) l.onAdRewarded(this);
        l.onAdClosed(this, true);
    }
}
