/** Stand-in for the Chartboost SDK: ImpressionEvent, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class ImpressionEvent {
}
