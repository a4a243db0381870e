/*
 * Receives link-open events from the video activity's ad and logs them; deeplink results are only
 * looked at while the activity has a listener set.
 */
package com.nornelix.ad.core;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.view.video.AlxBaseVideoActivity;

public final class VideoActivityListener implements VideoEventListener {
    public final AlxBaseVideoActivity activity;

    public VideoActivityListener(AlxBaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeepLinkResult(boolean opened, String url) {
        // Without mListener the deeplink result is ignored, including its log line.
        if (this.activity.mListener == null) {
            return;
        }

        // Only a successful deeplink open is logged.
        if (opened) {
            LogHelper.logDebug(AlxLogLevel.OPEN, "AlxVideoActivity", "Ad link(Deeplink) open is true");
            int flags = AdConstants.flags;
        } else {
            int flags = AdConstants.flags;
        }

    }

    @Override
    public final void onLinkOpenChanged(boolean opened) {
        LogHelper.logDebug(AlxLogLevel.OPEN, "AlxVideoActivity", "Ad link open is " + opened);
    }
}
