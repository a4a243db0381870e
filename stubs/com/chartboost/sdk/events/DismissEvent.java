/** Stand-in for the Chartboost SDK: DismissEvent, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class DismissEvent {
}
