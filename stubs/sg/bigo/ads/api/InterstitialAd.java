/** Stand-in for a loaded Bigo interstitial: show reports opened and impression, then closed. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class InterstitialAd implements Ad {
    private final String slotId;
    private final AdBid bid;
    private AdInteractionListener listener;

    InterstitialAd(String slotId) {
        this.slotId = slotId;
        this.bid = new AdBid(slotId, StandIn.price(BigoAdSdk.SDK));
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        StandIn.log(BigoAdSdk.SDK, "InterstitialAd.show " + slotId);
        StandIn.post(() -> {
            AdInteractionListener l = listener;
            if (l == null) return;
            l.onAdOpened();
            l.onAdImpression();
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
        StandIn.log(BigoAdSdk.SDK, "InterstitialAd.destroy " + slotId);
        listener = null;
    }
}
