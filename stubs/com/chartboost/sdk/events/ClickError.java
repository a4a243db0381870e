/** Stand-in for the Chartboost SDK: ClickError, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class ClickError {
}
