/** Stand-in for Mintegral bidding: a won bid (token and price as text); notices are only logged. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import standin.StandIn;

public class BidResponsed {
    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Only logs here; the real one reports the win.
     */
    public void sendWinNotice(Context context) {
        StandIn.log("mintegral", "BidResponsed.sendWinNotice " + bidToken);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        StandIn.log("mintegral", "BidResponsed.sendLossNotice " + bidToken + " " + code);
    }
}
