/** Stand-in for a loaded Bigo rewarded video: show reports opened and impression, the reward (unless the player skips), then closed. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class RewardVideoAd implements Ad {
    private final String slotId;
    private final AdBid bid;
    private RewardAdInteractionListener listener;

    RewardVideoAd(String slotId) {
        this.slotId = slotId;
        this.bid = new AdBid(slotId, StandIn.price(BigoAdSdk.SDK));
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        StandIn.log(BigoAdSdk.SDK, "RewardVideoAd.show " + slotId);
        StandIn.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdOpened();
            l.onAdImpression();
            if (!StandIn.userSkips(BigoAdSdk.SDK)) l.onAdRewarded();
            l.onAdClosed();
        });
    }

    public String getCreativeId() {
        return "creative-" + slotId;
    }

    public AdBid getBid() {
        return bid;
    }

    public void destroy() {
        StandIn.log(BigoAdSdk.SDK, "RewardVideoAd.destroy " + slotId);
        listener = null;
    }
}
