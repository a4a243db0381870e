/*
 * Connects a TextureView's surface to the video player of an AlxVideoPlayerView. When a texture
 * becomes available, a Surface is built on it, stored on the view together with the texture, and
 * handed to the player. The other callbacks only log. onSurfaceTextureDestroyed returns false, so
 * the TextureView does not release the texture itself.
 */
package com.nornelix.ad.core;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.widget.video.AlxVideoPlayerView;

public final class VideoSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    public final AlxVideoPlayerView playerView;

    public VideoSurfaceTextureListener(AlxVideoPlayerView view) {
        this.playerView = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        LogHelper.logInfo(AlxLogLevel.MARK, "AlxVideoPlayerView", "onSurfaceTextureAvailable");
        // Returns early when the same texture arrives again and a surface already exists, so the
        // player keeps its current surface.
        if (this.playerView.surface != null && this.playerView.surfaceTexture == texture) {
            return;
        }
        try {
            // The previous surface and texture are released before they are replaced.
            if (this.playerView.surface != null) {
                this.playerView.surface.release();
            }
            if (this.playerView.surfaceTexture != null) {
                this.playerView.surfaceTexture.release();
            }
            this.playerView.surface = new Surface(texture);
            this.playerView.surfaceTexture = texture;
            this.playerView.videoPlayer.setSurface(this.playerView.surface);
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
            ExceptionLogger.log(ex, new StringBuilder("onSurfaceTextureAvailable-error:"), AlxLogLevel.ERROR, "AlxVideoPlayerView");
            this.playerView.videoPlayer.onError(ex.getMessage());
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        LogHelper.logInfo(AlxLogLevel.MARK, "AlxVideoPlayerView", "onSurfaceTextureDestroyed");
        // Returning false keeps the SurfaceTexture alive after the view's surface is destroyed; it
        // is released in onSurfaceTextureAvailable when a different texture arrives.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        LogHelper.logInfo(AlxLogLevel.MARK, "AlxVideoPlayerView", "onSurfaceTextureSizeChanged:" + width + ";" + height);
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
