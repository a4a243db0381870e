/** Stand-in for the Chartboost SDK: ShowError, passed to callbacks (carries nothing). */
package com.chartboost.sdk.events;

public class ShowError {
}
