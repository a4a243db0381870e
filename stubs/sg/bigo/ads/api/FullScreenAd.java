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
            L l = listener;
            if (l == null) return;
            l.onAdOpened();
            l.onAdImpression();
            afterImpression(l);
            l.onAdClosed();
        });
    }

    /** During a show, between the impression and the close: nothing, unless the ad rewards. */
    void afterImpression(L l) {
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
