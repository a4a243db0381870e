/** Stand-in for the Alx rewarded-video callbacks. */
package com.nornelix.api;

public interface AlxRewardVideoADListener {
    void onRewardedVideoAdLoaded(AlxRewardVideoAD ad);

    void onRewardedVideoAdFailed(AlxRewardVideoAD ad, int errorCode, String errorMsg);

    void onRewardedVideoAdPlayStart(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayEnd(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayClicked(AlxRewardVideoAD ad);

    void onRewardedVideoAdPlayFailed(AlxRewardVideoAD ad, int errorCode, String errorMsg);

    void onRewardedVideoAdClosed(AlxRewardVideoAD ad);

    void onReward(AlxRewardVideoAD ad);
}
