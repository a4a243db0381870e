/*
 * Builds a DAU JSON record for the given context with the value 10000 and saves it under the
 * DAU_INIT_TIME key, logging an Init event in between.
 */
package com.nornelix.ad.core;

import android.content.Context;

import com.nornelix.base.AlxLogLevel;

public final class DauInitTask implements Runnable {
    public final Context context;

    public DauInitTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        String buildDauJson = DauReporter.buildDauJson(this.context, 10000);
        AppLogger.logDebug(AlxLogLevel.MARK, "AlxDRP", "event Init");
        DauStore.put(this.context, "DAU_INIT_TIME", buildDauJson);
    }
}
