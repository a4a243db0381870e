/*
 * Deletes stale files from three cache folders under the app cache root, and prints any exception
 * instead of letting it escape run().
 */
package com.nornelix.ad.core;

import android.content.Context;

// Removes expired log, image and video cache files.
public final class CacheCleanupTask implements Runnable {
    @Override
    public final void run() {
        try {
            Context context = AppContextHolder.context;
            // Without an application context no paths can be built, so the task does nothing.
            if (context == null) {
                return;
            }
            // Log files get a larger age threshold than images and videos.
            FileCacheUtils.deleteExpired(259200, FileCacheUtils.getCacheRoot(context) + "/alx/log/");
            FileCacheUtils.deleteExpired(7200, FileCacheUtils.getCacheRoot(AppContextHolder.context) + "/alx/image/");
            FileCacheUtils.deleteExpired(7200, FileCacheUtils.getVideoCacheDir(AppContextHolder.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
