/*
 * Image-load callback for a video activity's cover image: a loaded drawable is set on the
 * activity's image view, while a null result or a failed load calls the activity's
 * onImageLoadFailed. The start of a load is ignored.
 */
package com.nornelix.ad.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.video.AlxBaseVideoActivity;

import java.util.concurrent.ConcurrentHashMap;

public final class VideoImageLoadCallback extends ImageLoadCallback {

    public final AlxBaseVideoActivity activity;

    public VideoImageLoadCallback(AlxBaseVideoActivity alxBaseVideoActivity, ImageView imageView) {
        super(imageView);
        this.activity = alxBaseVideoActivity;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource) {
        Drawable drawable = (Drawable) resource;

        AppLogger.logInfo(AlxLogLevel.MARK, "AlxVideoActivity", "showImgViewUI:ok");
        AlxBaseVideoActivity alxBaseVideoActivity = activity;
        ImageView imageView = alxBaseVideoActivity.imageView;

        // With no image view the result is dropped, and then even a null drawable does not reach
        // the failure path.
        if (imageView == null) {
            return;
        }

        try {
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                alxBaseVideoActivity.onImageLoadFailed();
            }
        } catch (Exception e) {
            // Errors while setting the image are reported and logged rather than passed back to
            // the loader.
            ExceptionReporter.report(e);
            AppLogger.logError(AlxLogLevel.ERROR, "AlxVideoActivity", e.getMessage());
        }
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        AppLogger.logInfo(AlxLogLevel.ERROR, "AlxVideoActivity", "showImgViewUI:fail");
        AlxBaseVideoActivity alxBaseVideoActivity = activity;
        ConcurrentHashMap map = AlxBaseVideoActivity.sharedMap;

        // Unlike onResourceReady, this path reports failure without checking for an image view.
        alxBaseVideoActivity.onImageLoadFailed();
    }
}
