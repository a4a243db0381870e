/*
 * Pre-draw listener that waits until an AdViewHost's view has a usable width and height, then
 * reports both to every pending size listener and detaches itself. The host is held weakly, so
 * this listener does not keep it alive. If the host is gone or has no pending callbacks, the pass
 * does nothing. For each axis, holder.measure combines the view's current size, its layout
 * parameter and the padding along that axis.
 */
package com.nornelix.ad.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final WeakReference viewRef;

    public PreDrawListener(AdViewHost holder) {
        this.viewRef = new WeakReference(holder);
    }

    @Override
    public final boolean onPreDraw() {
        AdViewHost holder = (AdViewHost)this.viewRef.get();
        if (holder != null && !holder.callbacks.isEmpty()) {
            View view = holder.view;
            int index = 0;
            int width;
            if (view == null) {
                width = 0;
            } else {
                int paddingLeft = view.getPaddingLeft();
                int horizontalPadding = holder.view.getPaddingRight() + paddingLeft;
                ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
                int layoutWidth = layoutParams != null ? layoutParams.width : 0;
                width = holder.measure(holder.view.getWidth(), layoutWidth, horizontalPadding);
            }

            View heightView = holder.view;
            int height;
            if (heightView == null) {
                height = 0;
            } else {
                int paddingTop = heightView.getPaddingTop();
                int verticalPadding = holder.view.getPaddingBottom() + paddingTop;
                ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
                int layoutHeight = layoutParams != null ? layoutParams.height : 0;
                height = holder.measure(holder.view.getHeight(), layoutHeight, verticalPadding);
            }

            // Listeners are notified only once both sizes are usable
            if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
                // Callbacks are iterated over a copy, so a listener that changes holder.callbacks
                // while being notified does not disturb the loop.
                ArrayList callbacks = new ArrayList(holder.callbacks);

                int size = callbacks.size();
                while (index < size) {
                    Object callback = callbacks.get(index);
                    index++;
                    ((SizeChangeListener)((PendingSizeListener)callback)).onSizeChanged(width, height);
                }

                // After notifying, the listener is removed and the pending list is cleared, so
                // each callback fires once.
                removePreDrawListener(holder.view, holder.preDrawListener);
                holder.preDrawListener = null;
                holder.callbacks.clear();
            }
        }

        // Returning true lets the current draw proceed whether or not sizes were reported.
        return true;
    }

    private static void removePreDrawListener(View view, ViewTreeObserver.OnPreDrawListener listener) {
        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            // removeOnPreDrawListener throws on an observer that is no longer alive, which is why
            // isAlive is checked first.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(listener);
            }

        }
    }
}
