/** Stand-in for the bid of a loaded Bigo ad: its price (eCPM, USD); win/loss notices are logged. */
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;
import standin.StandIn;

public class AdBid {
    private final String slotId;
    private final double price;

    AdBid(String slotId, double price) {
        this.slotId = slotId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        StandIn.log(BigoAdSdk.SDK, "bid notifyWin " + slotId + " price=" + secondPrice + " bidder=" + secondBidder);
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int reason) {
        StandIn.log(BigoAdSdk.SDK, "bid notifyLoss " + slotId + " price=" + firstPrice + " bidder=" + firstBidder
                + " reason=" + reason);
    }
}
