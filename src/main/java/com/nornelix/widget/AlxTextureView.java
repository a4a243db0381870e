/*
 * Sizes a video surface from the video's aspect ratio, the measure specs, the parent's measured
 * size and the view's rotation. setVideoSize and setRotation request a layout only on a real
 * change. onMeasure works in three stages. First, display type 1 stretches the video height to the
 * parent's ratio. Next, the video is aspect-fitted to the specs. Last, the display type picks that
 * fit, a parent-covering size (type 2) or the raw video size (type 3).
 */
package com.nornelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AlxTextureView extends TextureView {
    /**
     * Types 1, 2 and 3 change measuring; any other value uses the aspect-fitted size.
     */
    public int displayType = 0;
    /**
     * Video size in pixels; 0 means unknown, and measuring then falls back to default sizing.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    public AlxTextureView(Context context) {
        super(context);
    }

    public AlxTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Equal sizes skip the layout request.
     */
    public final void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Truncated to int, so only exactly 90 or 270 counts as rotated.
        int angle = (int) getRotation();
        int currentVideoWidth = videoWidth;
        int currentVideoHeight = videoHeight;
        // The parent's measured size may still be 0, which skips every parent-based step below.
        int parentViewHeight = ((View) getParent()).getMeasuredHeight();
        int parentViewWidth = ((View) getParent()).getMeasuredWidth();

        if (parentViewWidth != 0 && parentViewHeight != 0
                && currentVideoWidth != 0 && currentVideoHeight != 0
                && displayType == 1) {
            // Swaps the parent's sides so the ratio is taken in the video's own orientation.
            if (angle == 90 || angle == 270) {
                int swap = parentViewWidth;
                parentViewWidth = parentViewHeight;
                parentViewHeight = swap;
            }
            // A 1920-wide video in a 1080x1920 parent gets height 1920*1920/1080 = 3413.
            currentVideoHeight = currentVideoWidth * parentViewHeight / parentViewWidth;
        }

        if (angle == 90 || angle == 270) {
            // XOR swap of the two specs, since a view turned 90 or 270 degrees shows its width
            // vertically.
            widthMeasureSpec ^= heightMeasureSpec;
            heightMeasureSpec ^= widthMeasureSpec;
            widthMeasureSpec ^= heightMeasureSpec;
        }

        // Spec size for EXACTLY or AT_MOST, video size for UNSPECIFIED.
        int viewWidth = getDefaultSize(currentVideoWidth, widthMeasureSpec);
        int viewHeight = getDefaultSize(currentVideoHeight, heightMeasureSpec);

        if (currentVideoWidth > 0 && currentVideoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Shrinks one side to keep the ratio; a 1080x1080 spec and a 1920x1080 video give
            // 1080x607.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                viewWidth = widthSize;
                viewHeight = heightSize;
                if (currentVideoWidth * viewHeight < viewWidth * currentVideoHeight) {
                    viewWidth = viewHeight * currentVideoWidth / currentVideoHeight;
                } else if (currentVideoWidth * viewHeight > viewWidth * currentVideoHeight) {
                    viewHeight = viewWidth * currentVideoHeight / currentVideoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                viewWidth = widthSize;
                viewHeight = viewWidth * currentVideoHeight / currentVideoWidth;
                if (heightMode == MeasureSpec.AT_MOST && viewHeight > heightSize) {
                    viewHeight = heightSize;
                    viewWidth = viewHeight * currentVideoWidth / currentVideoHeight;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                viewHeight = heightSize;
                viewWidth = viewHeight * currentVideoWidth / currentVideoHeight;
                if (widthMode == MeasureSpec.AT_MOST && viewWidth > widthSize) {
                    viewWidth = widthSize;
                    viewHeight = viewWidth * currentVideoHeight / currentVideoWidth;
                }
            } else {
                viewWidth = currentVideoWidth;
                viewHeight = currentVideoHeight;
                if (heightMode == MeasureSpec.AT_MOST && viewHeight > heightSize) {
                    viewHeight = heightSize;
                    viewWidth = viewHeight * currentVideoWidth / currentVideoHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && viewWidth > widthSize) {
                    viewWidth = widthSize;
                    viewHeight = viewWidth * currentVideoHeight / currentVideoWidth;
                }
            }
        }

        if (parentViewWidth != 0 && parentViewHeight != 0 && currentVideoWidth != 0 && currentVideoHeight != 0) {
            if (displayType != 3) {
                // The ratio test uses the video size, but scaling uses the fitted size; with a
                // 1080x1920 parent and a 1080x607 fit of 1920x1080, the result is 3416x1920,
                // covering the parent.
                if (displayType == 2) {//根據螢幕比例顯示
                    if (angle == 90 || angle == 270) {
                        int swap = parentViewWidth;
                        parentViewWidth = parentViewHeight;
                        parentViewHeight = swap;
                    }
                    if ((double) currentVideoHeight / currentVideoWidth > (double) parentViewHeight / parentViewWidth) {
                        currentVideoHeight = (int) ((double) parentViewWidth / viewWidth * viewHeight);
                        currentVideoWidth = parentViewWidth;
                    } else if ((double) currentVideoHeight / currentVideoWidth < (double) parentViewHeight / parentViewWidth) {
                        currentVideoWidth = (int) ((double) parentViewHeight / viewHeight * viewWidth);
                        currentVideoHeight = parentViewHeight;
                    } else {
                        currentVideoWidth = viewWidth;
                        currentVideoHeight = viewHeight;
                    }
                } else {
                    // Types other than 2 and 3, including 1, whose stretched height already fed
                    // the fit, use the fitted size.
                    currentVideoWidth = viewWidth;
                    currentVideoHeight = viewHeight;
                }
            }
            //displayType 3: 使用影片尺寸
        } else {
            // Without both a parent size and a video size, every type uses the fitted size.
            currentVideoWidth = viewWidth;
            currentVideoHeight = viewHeight;
        }

        setMeasuredDimension(currentVideoWidth, currentVideoHeight);
    }

    /**
     * Takes effect at the next measure; it requests no layout itself.
     */
    public void setVideoImageDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
