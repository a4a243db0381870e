/*
 * Exposes a native ad's media to views. Aspect ratio and video presence come from the ad's UI data
 * and its VAST video bean. The image and the video lifecycle listener are plain fields that the
 * interface methods set and return.
 */
package com.nornelix.ad.core;

import android.graphics.drawable.Drawable;

import com.nornelix.api.nativead.AlxMediaContent;
import com.nornelix.entity.AlxNativeUIData;
import com.nornelix.entity.AlxVideoVastBean;

public final class NativeMediaContent implements AlxMediaContent {
    public final AlxNativeUIData uiData;
    public NativeAdListener nativeListener;
    public VideoLifecycleListener videoLifecycleListener;

    public Drawable image;

    public NativeMediaContent(final AlxNativeUIData uiData) {
        this.uiData = uiData;
    }

    /**
     * Divides the VAST video width by its height, after formatting both with CoordinateFormatter.
     * The result is 0 when there is no UI data or video bean, when either value is not positive,
     * or when an exception is thrown.
     */
    @Override
    public final float getAspectRatio() {
        try {
            final AlxNativeUIData uiData = this.uiData;
            if (uiData != null && uiData.videoVastBean != null) {
                final AlxVideoVastBean vastBean = uiData.videoVastBean;
                final int width = CoordinateFormatter.format(vastBean.videoWidth);
                final int height = CoordinateFormatter.format(vastBean.videoHeight);
                // 1.0f forces float division: formatted values 1280 and 720 give 1280/720 ≈ 1.78,
                // not the integer 1.
                return (width <= 0 || height <= 0) ? 0 : (1.0f * width / height);
            }
            return 0;
        } catch (final Exception ignore) {
            return 0;
        }
    }

    @Override
    public final Drawable getImage() {
        return this.image;
    }

    @Override
    public final VideoLifecycleListener getVideoLifecycleListener() {
        return this.videoLifecycleListener;
    }

    @Override
    public final boolean hasVideo() {
        final AlxNativeUIData uiData = this.uiData;
        return uiData != null && uiData.videoVastBean != null && uiData.dataType == 2;
    }

    @Override
    public final void setImage(final Drawable image) {
        this.image = image;
    }

    @Override
    public final void setVideoLifecycleListener(final VideoLifecycleListener videoLifecycleListener) {
        this.videoLifecycleListener = videoLifecycleListener;
    }
}
