/*
 * Root layout for the video ad activity that routes back presses, and taps when the controller
 * allows it, to the controller's dismiss.
 */
package com.nornelix.ad.core;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.nornelix.view.video.AlxBaseVideoActivity;

public final class VideoRootLayout extends LinearLayout {
    public final VideoActivityController controller;

    public VideoRootLayout(VideoActivityController controller, AlxBaseVideoActivity activity) {
        super(activity);
        this.controller = controller;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up event of one back press reach here, so dismiss runs for
            // each; the event then continues to default dispatch.
            this.controller.dismiss();
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The dismiss happens once per tap, when the finger lifts.
        if (this.controller.dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            this.controller.dismiss();
        }

        // Returning true claims the whole gesture, which is what lets ACTION_UP arrive here; it
        // also means this view consumes every touch even when dismissOnTouch is off.
        return true;
    }
}
