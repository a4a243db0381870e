/*
 * Immutable holder that keeps a reference to one AlxVideoPlayerView, fixed when the holder is
 * constructed.
 */
package com.nornelix.ad.core;

import com.nornelix.widget.video.AlxVideoPlayerView;

public final class VideoViewHolder {
    public final AlxVideoPlayerView videoView;

    public VideoViewHolder(AlxVideoPlayerView videoPlayerView) {
        this.videoView = videoPlayerView;
    }
}
