/*
 * Runnable that shows a bitmap in the image view of the owner's controller; a null bitmap or a
 * null view makes it do nothing, and exceptions are logged, not thrown.
 */
package com.nornelix.ad.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nornelix.base.AlxLogLevel;

public final class BitmapSetTask implements Runnable {
    public final VideoViewHolder owner;
    public final Bitmap bitmap;

    public BitmapSetTask(VideoViewHolder owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        try {
            if (bitmap != null) {
                // The view is read when the task runs, not when it is built, so whichever view the
                // controller holds at that moment is used.
                ImageView imageView = this.owner.controller.imageView;
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

        } catch (Exception e) {
            LogHelper.logError(AlxLogLevel.ERROR, "AlxNativeVideoView", e.getMessage());
        }

    }
}
