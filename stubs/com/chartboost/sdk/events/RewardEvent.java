/** Stand-in for the Chartboost SDK: RewardEvent, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class RewardEvent {
}
