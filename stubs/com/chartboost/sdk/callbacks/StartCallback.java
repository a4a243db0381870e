/** Stand-in for the Chartboost SDK: start-up completion (the stand-in always starts). */
package com.chartboost.sdk.callbacks;

public interface StartCallback {
    void onStartCompleted();
}
