/** Stand-in for the Bigo rewarded-video loader: a load answers with a loaded ad for the slot, or no-fill 1004. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdRequest request) {
        StandIn.log(BigoAdSdk.SDK, "RewardVideoAdLoader.loadAd slot=" + request.slotId);
        // Unlike the Bigo SDK, which requests ads from its server, fill here comes only from a
        // test switch.
        final boolean noFill = StandIn.isNoFill(BigoAdSdk.SDK);
        StandIn.post(() -> {
            if (listener == null) return;
            if (noFill) listener.onError(new AdError(AdError.NO_FILL, "No fill"));
            else listener.onAdLoaded(new RewardVideoAd(request.slotId));
        });
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
