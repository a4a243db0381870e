package com.calbetor.lib.base;

import android.content.Context;

import io.sentry.Sentry;

/**
 * Crash reporting through Sentry. It starts without a DSN, which sends nothing; with the host's DSN
 * (meta-data "sentry_dsn") it starts again to send, under the game's version as release.
 */
public class SentryManger {
    public static void initSentry(Context context) {
        Sentry.init(options -> options.setDsn(""));
    }

    /**
     * Calling Sentry.init again replaces the earlier setup, so this DSN and release take over from
     * initSentry's.
     */
    public static void setSentryDsn(String dsn, String release) {
        Sentry.init(options -> {
            options.setDsn(dsn);
            options.setRelease(release);
        });
    }
}
