/** Stand-in for Pangle: a rewarded request. */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
