/** Stand-in for the BidMachine banner view: a real (empty) view whose load answers loaded, or no-fill 103. */
package io.bidmachine.banner;

import android.content.Context;
import android.widget.FrameLayout;

import io.bidmachine.AuctionResult;
import io.bidmachine.BidMachine;
import io.bidmachine.utils.BMError;
import standin.StandIn;

public class BannerView extends FrameLayout {
    private BannerListener listener;
    private AuctionResult auctionResult;

    public BannerView(Context context) {
        super(context);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        final String placementId = request == null ? null : request.placementId;
        StandIn.log(BidMachine.SDK, "BannerView.load placement=" + placementId
                + (request == null ? "" : " size=" + request.size + " " + request.floors));
        final boolean noFill = placementId == null
                ? StandIn.isNoFill(BidMachine.SDK) : StandIn.isNoFill(BidMachine.SDK, placementId);
        StandIn.post(() -> {
            if (noFill) {
                auctionResult = null;
                if (listener != null) listener.onAdLoadFailed(this, new BMError(BidMachine.NO_FILL, "No fill"));
            } else {
                auctionResult = new AuctionResult(StandIn.price(BidMachine.SDK), "creative-" + placementId);
                if (listener != null) listener.onAdLoaded(this);
            }
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void destroy() {
        StandIn.log(BidMachine.SDK, "BannerView.destroy");
        auctionResult = null;
    }
}
