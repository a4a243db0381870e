/*
 * Translates player events for a native video ad into view updates and listener calls. Buffering
 * arms a 10-second timeout task on the view's handler, and rendering start, buffer end and pause
 * cancel it. A per-ad VideoPlayState keeps the saved position and two once-only flags,
 * renderReported and errorReported, so load success and failure are each reported at most once.
 * Completion and errors end playback through the view, and an error also deletes the cached video
 * file.
 */
package com.nornelix.ad.core;

import android.view.View;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.entity.AlxVideoVastBean;
import com.nornelix.view.nativead.AlxNativeVideoView;

import java.io.File;

public final class VideoPlaybackCallback implements VideoPlayerListener {
    public final AlxNativeVideoView videoView;

    public VideoPlaybackCallback(AlxNativeVideoView alxNativeVideoView) {
        this.videoView = alxNativeVideoView;
    }

    @Override
    public final void onVideoProgress(int progress) {
        // Progress goes only to listeners that are a VideoAdListener; a plain AlxAdLoadListener
        // gets no video events.
        if (this.videoView.listener instanceof VideoAdListener) {
            ((VideoAdListener) this.videoView.listener).onVideoProgress(progress);
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public final void onBufferStart() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "onVideoBufferStart");
        AlxNativeVideoView alxNativeVideoView = this.videoView;
        int count = AlxNativeVideoView.instanceCount;
        // Without a handler no timeout can be armed, so a stalled buffer is never reported.
        if (alxNativeVideoView.handler == null) {
            return;
        }
        AppLogger.logDebug(AlxLogLevel.MARK, "AlxNativeVideoView", "视频缓冲中，埋入延时操作");
        // removeCallbacksAndMessages(null) clears everything queued on this handler, not just an
        // earlier timeout, so repeated buffering restarts a single 10000 ms timer.
        alxNativeVideoView.handler.removeCallbacksAndMessages(null);
        alxNativeVideoView.handler.postDelayed(new VideoBufferTimeoutTask(alxNativeVideoView), 10000L);
    }

    @Override
    public final void onVideoStart() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "onVideoStart");
        if (this.videoView.listener instanceof VideoAdListener) {
            ((VideoAdListener) this.videoView.listener).onVideoStart();
        }
    }

    @Override
    public final void onVideoPause() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "onVideoPause");
        try {
            // Pausing cancels a pending buffer timeout so that a paused video is not reported as
            // failed; a null handler throws here and is only logged.
            this.videoView.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("onVideoPause:"), AlxLogLevel.ERROR, "AlxNativeVideoView");
        }
        if (this.videoView.listener instanceof VideoAdListener) {
            ((VideoAdListener) this.videoView.listener).onVideoPause();
        }
    }

    @Override
    public final void onVideoCompletion() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "onVideoCompletion");
        if (this.videoView.adData != null && this.videoView.adData.videoState != null) {
            VideoPlayState state = this.videoView.adData.videoState;
            // -1 replaces any position stored by onPositionSaved, and completed is set alongside
            // it.
            state.savedPosition = -1;
            state.completed = true;
        }
        AlxNativeVideoView.handlePlaybackEnd(this.videoView);
        if (this.videoView.listener instanceof VideoAdListener) {
            ((VideoAdListener) this.videoView.listener).onVideoEnd();
        }
    }

    @Override
    public final void onRenderingStart() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "onVideoRenderingStart");
        VideoPlayState state = null;
        if (this.videoView.adData != null && this.videoView.adData.videoState != null) {
            VideoPlayState currentState = this.videoView.adData.videoState;
            currentState.savedPosition = -1;
            state = currentState;
        } else if (this.videoView.adData != null) {
            state = this.videoView.adData.videoState;
        }
        try {
            // Hiding the loading view, showing the video and cancelling the buffer timeout run in
            // sequence; if one step throws, the later ones are skipped and only a log entry
            // remains.
            this.videoView.loadingView.setVisibility(View.GONE);
            this.videoView.showVideo(true);
            this.videoView.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("onVideoRenderingStart:"), AlxLogLevel.ERROR, "AlxNativeVideoView");
        }
        // renderReported makes onLoadSuccess fire once per state, even if rendering starts again
        // later.
        if (state == null || state.renderReported) {
            return;
        }
        state.renderReported = true;
        AlxAdLoadListener listener = this.videoView.listener;
        if (listener != null) {
            listener.onLoadSuccess();
        }
    }

    @Override
    public final void onBufferEnd() {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "onVideoBufferEnd");
        try {
            // Buffering recovered in time, so the pending timeout task is dropped.
            this.videoView.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("onBufferingEnd:"), AlxLogLevel.ERROR, "AlxNativeVideoView");
        }
    }

    @Override
    public final void onPositionSaved(int position) {
        AppLogger.logDebug(AlxLogLevel.MARK, "AlxNativeVideoView", "onSaveInstanceState:".concat(String.valueOf(position)));
        // Without ad data or state, the position is discarded.
        if (this.videoView.adData != null && this.videoView.adData.videoState != null) {
            this.videoView.adData.videoState.savedPosition = position;
        }
    }

    @Override
    public final void onVideoError(String error) {
        AppLogger.logDebug(AlxLogLevel.OPEN, "AlxNativeVideoView", "onVideoError:".concat(String.valueOf(error)));
        if (this.videoView.adData != null && this.videoView.adData.videoState != null) {
            this.videoView.adData.videoState.savedPosition = -1;
        }
        AlxNativeVideoView.handlePlaybackEnd(this.videoView);
        // Only the first failure per state reaches the listener; if a buffer timeout already
        // fired, this error goes unreported.
        if (this.videoView.adData != null && this.videoView.adData.videoState != null && !this.videoView.adData.videoState.errorReported) {
            this.videoView.adData.videoState.errorReported = true;
            AlxAdLoadListener listener = this.videoView.listener;
            if (listener instanceof VideoAdListener) {
                ((VideoAdListener) listener).onVideoFailed(error);
            }
        }
        AlxNativeVideoView alxNativeVideoView = this.videoView;
        try {
            AlxVideoVastBean vastBean = alxNativeVideoView.vastBean;
            if (vastBean != null) {
                // The cached file is named by HashUtils.hash of the video URL and appended to the
                // cache directory string with no separator added; deleting it keeps a later
                // attempt from using the same file.
                String fileName = HashUtils.hash(vastBean.videoUrl);
                File file = new File(FileCacheUtils.getVideoCacheDir(alxNativeVideoView.context) + fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            AppLogger.logError(AlxLogLevel.ERROR, "AlxNativeVideoView", e.getMessage());
        }
    }
}
