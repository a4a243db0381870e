/** Stand-in for the Chartboost SDK: ShowEvent, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class ShowEvent {
}
