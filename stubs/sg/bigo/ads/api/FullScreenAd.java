/** Stand-in support: the slot, bid, listener, show and destroy of a loaded Bigo full-screen ad, shared by InterstitialAd and RewardVideoAd. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

abstract class FullScreenAd<L extends AdInteractionListener> implements Ad {
    private final String name;
    private final String slotId;
    private final AdBid bid;
    private L listener;

    FullScreenAd(String name, String slotId) {
        this.name = name;
        this.slotId = slotId;
        this.bid = new AdBid(slotId, StandIn.price(BigoAdSdk.SDK));
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public void show() {
        StandIn.log(BigoAdSdk.SDK, name + ".show " + slotId);
        StandIn.post(() -> {
            L listener = this.listener;
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdImpression();
            afterImpression(listener);
            listener.onAdClosed();
        });
    }

    /** During a show, between the impression and the close: nothing, unless the ad rewards. */
    void afterImpression(L listener) {
    }

    public String getCreativeId() {
        return "creative-" + slotId;
    }

    public AdBid getBid() {
        return bid;
    }

    public void destroy() {
        StandIn.log(BigoAdSdk.SDK, name + ".destroy " + slotId);
        listener = null;
    }
}
