package com.calbetor.lib.base;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One repeating tick of about a second on the main looper. Each listener started here is called
 * once per tick; starting a listener again does not add it twice, and restarts the tick.
 */
public class TimerTools {
    public static final long TICK_MS = 1000L;

    /**
     * A set, so a listener is held once; copy-on-write, so one can be added while a tick iterates.
     */
    private static final Set<OnCallBackListener> LISTENERS = new CopyOnWriteArraySet<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            for (OnCallBackListener listener : LISTENERS) {
                listener.onCallBack("");
            }
            // Rescheduled after the listeners have run, so each period is a second plus their
            // running time.
            HANDLER.postDelayed(this, TICK_MS);
        }
    };

    public static void startTimer(OnCallBackListener listener) {
        LISTENERS.add(listener);
        // Removing the pending tick first keeps exactly one scheduled, however often startTimer is
        // called.
        HANDLER.removeCallbacks(TICK);
        HANDLER.postDelayed(TICK, TICK_MS);
    }
}
