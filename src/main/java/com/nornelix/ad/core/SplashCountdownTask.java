/*
 * Advances the splash screen countdown once per run. Each run updates the shown value and posts a
 * new task 1000 ms later until five ticks have passed, then tells the event listener that the
 * countdown ended.
 */
package com.nornelix.ad.core;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.splash.AlxSplashView;

public final class SplashCountdownTask implements Runnable {
    public final AlxSplashView splashView;

    public SplashCountdownTask(AlxSplashView alxSplashView) {
        this.splashView = alxSplashView;
    }

    @Override
    public final void run() {
        AlxSplashView view = this.splashView;
        view.elapsedSeconds++;
        // Starting from 0, runs 1 to 4 show 4, 3, 2 and 1, and run 5 reaches 5 and ends the
        // countdown.
        if (view.elapsedSeconds < 5) {
            try {
                if (view.countdownView != null && view.elapsedSeconds <= 5) {
                    view.countdownView.setText(view.formatCountdown(5 - view.elapsedSeconds));
                }
            } catch (Exception e) {
                AppLogger.logError(AlxLogLevel.ERROR, "AlxSplashView", e.getMessage());
            }
            // With no handler the chain stops here, and onCountdownEnd is never called.
            if (view.handler != null) {
                view.handler.postDelayed(new SplashCountdownTask(view), 1000L);
                return;
            }
            return;
        }
        SplashEventListener eventListener = view.eventListener;
        if (eventListener != null) {
            eventListener.onCountdownEnd();
        }
    }
}
