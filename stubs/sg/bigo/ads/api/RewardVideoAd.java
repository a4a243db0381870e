/** Stand-in for a loaded Bigo rewarded video: show reports opened and impression, the reward (unless the player skips), then closed. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class RewardVideoAd extends FullScreenAd<RewardAdInteractionListener> {
    RewardVideoAd(String slotId) {
        super("RewardVideoAd", slotId);
    }

    @Override
    void afterImpression(RewardAdInteractionListener listener) {
        if (!StandIn.userSkips(BigoAdSdk.SDK)) listener.onAdRewarded();
    }
}
