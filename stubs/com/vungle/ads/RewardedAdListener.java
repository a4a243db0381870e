/** Stand-in for Vungle/Liftoff: rewarded ad callbacks. */
package com.vungle.ads;

public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd ad);
}
