/** Stand-in for a loaded Bigo interstitial: show reports opened and impression, then closed. */
package sg.bigo.ads.api;

public class InterstitialAd extends FullScreenAd<AdInteractionListener> {
    InterstitialAd(String slotId) {
        super("InterstitialAd", slotId);
    }
}
