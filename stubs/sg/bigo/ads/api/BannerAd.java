/** Stand-in for a loaded Bigo banner: a real (empty) view, its slot, creative id and bid. */
package sg.bigo.ads.api;

import android.view.View;
import android.widget.FrameLayout;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class BannerAd implements Ad {
    private final String slotId;
    private final AdBid bid;
    private View view;

    BannerAd(String slotId) {
        this.slotId = slotId;
        this.bid = new AdBid(slotId, StandIn.price(BigoAdSdk.SDK));
    }

    public View adView() {
        if (view == null) view = new FrameLayout(BigoAdSdk.appContext());
        return view;
    }

    /**
     * Ignored, unlike Bigo, which reports impressions and clicks here.
     */
    public void setAdInteractionListener(AdInteractionListener listener) {
        // The stand-in banner reports no interactions.
    }

    public String getCreativeId() {
        return "creative-" + slotId;
    }

    public AdBid getBid() {
        return bid;
    }

    public void destroy() {
        StandIn.log(BigoAdSdk.SDK, "BannerAd.destroy " + slotId);
    }
}
