/*
 * Listener for video ad events. It covers caching, loading, errors with a code and message,
 * clicks, show, playback start, stop, end, progress and offset, and close. Separate callbacks
 * cover playback in the native video view.
 */
package com.nornelix.ad.core;

public interface  VideoAdListener {

    void onAdFileCache(boolean cached);

    void onVideoAdClosed();

    void onVideoAdLoaded();

    void onVideoAdLoaderError(int errorCode, String errorMessage);

    void onVideoAdPlayClicked();

    void onVideoAdPlayEnd();

    void onVideoAdPlayFailed(int errorCode, String errorMessage);

    void onVideoAdPlayOffset(int offset);

    void onVideoAdPlayProgress(int progress);

    void onVideoAdPlayShow();

    void onVideoAdPlayStart();

    void onVideoAdPlayStop();

    /**
     * Playback events of the native video view.
     */
    void onVideoStart();

    void onVideoPause();

    void onVideoEnd();

    void onVideoProgress(int progress);

    void onVideoFailed(String error);
}
