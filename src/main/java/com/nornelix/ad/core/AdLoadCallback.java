/*
 * Receives the start, the failure message and the success of an ad load.
 */
package com.nornelix.ad.core;

public interface AdLoadCallback {
    void onLoadStart();
    void onLoadFailed(String error);
    void onLoadSuccess();
}
