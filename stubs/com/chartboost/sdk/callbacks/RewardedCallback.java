/** Stand-in for the Chartboost SDK: rewarded callbacks; onAdExpired has a default body (callers call super). */
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.ExpirationEvent;
import com.chartboost.sdk.events.RewardEvent;

public interface RewardedCallback extends InterstitialCallback {
    void onRewardEarned(RewardEvent event);

    default void onAdExpired(ExpirationEvent event) {
    }
}
