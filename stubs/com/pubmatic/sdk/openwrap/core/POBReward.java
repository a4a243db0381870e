/** Stand-in for PubMatic: the reward handed to onReceiveReward. */
package com.pubmatic.sdk.openwrap.core;

public class POBReward {
}
