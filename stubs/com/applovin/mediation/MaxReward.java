/** Stand-in for the reward a MAX rewarded ad grants. */
package com.applovin.mediation;

public final class MaxReward {
}
