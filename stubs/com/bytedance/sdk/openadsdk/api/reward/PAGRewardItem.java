/** Stand-in for Pangle: the reward handed to onUserEarnedReward. */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
