/*
 * Runs when banner video buffering has taken too long. It logs the timeout, ends playback through
 * the view's static handlePlaybackEnd, and then reports a single failure to the view's listener.
 * The errorReported flag on the shared VideoPlayState stops this path and any other failure path
 * from notifying twice.
 */
package com.nornelix.ad.core;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.entity.AlxBannerUIData;
import com.nornelix.view.banner.AlxBannerVideoView;

public final class BannerVideoTimeoutTask implements Runnable {
    public final AlxBannerVideoView videoView;

    public BannerVideoTimeoutTask(AlxBannerVideoView alxBannerVideoView) {
        this.videoView = alxBannerVideoView;
    }

    @Override
    public final void run() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxBannerVideoView", "视频缓冲缓冲超时，执行延时操作，超时时间为10000毫秒");
        AlxBannerVideoView.handlePlaybackEnd(this.videoView);
        AlxBannerVideoView view = this.videoView;
        AlxBannerUIData uiData = view.uiData;
        if (uiData != null) {
            VideoPlayState state = uiData.videoState;
            // A missing state means nothing is reported, and a flag that is already set means the
            // failure was delivered earlier.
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
