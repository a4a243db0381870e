/** Stand-in for Vungle/Liftoff: Interstitial ad callbacks. */
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
