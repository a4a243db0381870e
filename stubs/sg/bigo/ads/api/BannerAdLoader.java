/** Stand-in for the Bigo banner loader: a load answers with a loaded ad for the slot, or no-fill 1004. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        StandIn.log(BigoAdSdk.SDK, "BannerAdLoader.loadAd slot=" + request.slotId + " sizes=" + request.sizes);
        // Unlike the Bigo SDK, which requests ads from its server, fill here comes only from a
        // test switch.
        final boolean noFill = StandIn.isNoFill(BigoAdSdk.SDK);
        StandIn.post(() -> {
            if (listener == null) return;
            if (noFill) listener.onError(new AdError(AdError.NO_FILL, "No fill"));
            else listener.onAdLoaded(new BannerAd(request.slotId));
        });
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
