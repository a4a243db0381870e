/*
 * Runnable that fetches the advertising ID, puts it in the static DebugSettings fields, saves it
 * under GAID in the private ALX-AD preferences and logs it, with a zero-filled fallback on
 * failure.
 */
package com.nornelix.ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.nornelix.base.AlxLogLevel;

public final class GaidFetcher implements Runnable {

    public final Context context;

    public GaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            String gaid = DeviceIdProvider.getAdvertisingIdInfo(context).id;

            DebugSettings.gaid = gaid;

            if (context != null) {
                // commit writes synchronously, so the value is on disk before run continues; a
                // null context skips only the saving step.
                context
                        .getSharedPreferences("ALX-AD", Context.MODE_PRIVATE)
                        .edit()
                        .putString("GAID", gaid)
                        .commit();
            }

            // The preferences keep the raw fetched value, but an empty or null ID is replaced in
            // memory by the zero-filled fallback.
            if (TextUtils.isEmpty(DebugSettings.gaid))
                DebugSettings.gaid = "00000000-0000-0000-0000-000000000000";

            AppLogger.logInfo(AlxLogLevel.MARK, "AlxAdBase", "GAID:" + DebugSettings.gaid);

            // gaidCopy is set only on success and after the fallback, so this path never leaves it
            // empty.
            DebugSettings.gaidCopy = DebugSettings.gaid;
        } catch (Exception e) {
            DebugSettings.gaid = "00000000-0000-0000-0000-000000000000";

            // On failure the stored GAID is cleared to an empty string while the in-memory value
            // holds the fallback, so the two differ until the next successful run.
            if (context != null) {
                context
                        .getSharedPreferences("ALX-AD", Context.MODE_PRIVATE)
                        .edit()
                        .putString("GAID", "")
                        .commit();
            }

            ErrorLogger.log(e, new StringBuilder("GAID error:"), AlxLogLevel.ERROR, "AlxAdBase");
        }
    }
}
