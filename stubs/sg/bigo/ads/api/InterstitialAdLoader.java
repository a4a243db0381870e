/** Stand-in for the Bigo interstitial loader: a load answers with a loaded ad for the slot, or no-fill 1004. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    public void loadAd(InterstitialAdRequest request) {
        StandIn.log(BigoAdSdk.SDK, "InterstitialAdLoader.loadAd slot=" + request.slotId);
        // Unlike the Bigo SDK, which requests ads from its server, fill here comes only from a
        // test switch.
        final boolean noFill = StandIn.isNoFill(BigoAdSdk.SDK);
        StandIn.post(() -> {
            if (listener == null) return;
            if (noFill) listener.onError(new AdError(AdError.NO_FILL, "No fill"));
            else listener.onAdLoaded(new InterstitialAd(request.slotId));
        });
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
