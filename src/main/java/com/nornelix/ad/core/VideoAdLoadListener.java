/*
 * Relays the result of a video ad request into its VideoAdLoader. On success it stores the request
 * bean and the video UI data and marks the loader loaded. On error it clears both and marks the
 * loader not loaded. In each case the event then goes to the loader's listener, if one is set.
 */
package com.nornelix.ad.core;

import com.nornelix.entity.AlxVideoUIData;
import com.nornelix.net.lib.AlxRequestBean;

public final class VideoAdLoadListener
        extends AdListener2 {
    public final VideoAdLoader loader;

    public VideoAdLoadListener(final VideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(final AlxRequestBean requestBean, final Object response) {
        // Throws ClassCastException when response is not AlxVideoUIData. Loader state is updated
        // before the listener runs, so the listener sees the new data.
        final AlxVideoUIData uiData = (AlxVideoUIData) response;
        this.loader.loaded = true;
        final VideoAdLoader loader = this.loader;
        loader.requestBean = requestBean;
        loader.videoData = uiData;

        final VideoAdLoaderListener listener = this.loader.listener;
        if (listener != null) {
            listener.onVideoAdLoaded();
        }
    }

    @Override
    public final void onError(final int errorCode, final String errorMsg) {
        // Clearing both fields keeps data from an earlier success from surviving a failed request.
        this.loader.loaded = false;
        final VideoAdLoader loader = this.loader;
        loader.requestBean = null;
        loader.videoData = null;

        final VideoAdLoaderListener listener = this.loader.listener;
        if (listener != null) {
            listener.onVideoAdLoaderError(errorCode, errorMsg);
        }
    }

    @Override
    public final void onStateChanged(final boolean cached) {
        final VideoAdLoaderListener listener = this.loader.listener;
        if (listener != null) {
            listener.onAdFileCache(cached);
        }
    }
}
