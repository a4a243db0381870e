/** Stand-in for the Chartboost SDK: ExpirationEvent, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class ExpirationEvent {
}
