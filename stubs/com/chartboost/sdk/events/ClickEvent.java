/** Stand-in for the Chartboost SDK: ClickEvent, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class ClickEvent {
}
