/*
 * The native-video counterpart of the banner timeout task. After buffering runs too long it logs,
 * ends playback, and reports "video loading timeout" to a VideoAdListener once per VideoPlayState.
 */
package com.nornelix.ad.core;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.nativead.AlxNativeVideoView;

public final class VideoBufferTimeoutTask implements Runnable {
    public final AlxNativeVideoView videoView;

    public VideoBufferTimeoutTask(AlxNativeVideoView alxNativeVideoView) {
        this.videoView = alxNativeVideoView;
    }

    @Override
    public final void run() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "视频缓冲缓冲超时，执行延时操作，超时时间为10000毫秒");
        AlxNativeVideoView.handlePlaybackEnd(this.videoView);
        AlxNativeVideoView view = this.videoView;
        NativeVideoData adData = view.adData;
        if (adData != null) {
            VideoPlayState state = adData.videoState;
            // errorReported is shared with VideoPlaybackCallback.onVideoError, so whichever fires
            // first is the only failure the listener sees.
            if (state != null && !state.errorReported) {
                state.errorReported = true;
                AlxAdLoadListener listener = view.listener;
                if (listener instanceof VideoAdListener) {
                    ((VideoAdListener) listener).onVideoFailed("video loading timeout");
                }
            }
        }
    }
}
