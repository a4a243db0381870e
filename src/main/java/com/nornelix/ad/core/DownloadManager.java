/*
 * Runs file downloads on a pool of five threads and keeps duplicate requests for one target path
 * from starting twice. enqueue records each path in a concurrent set: the first request for a path
 * runs a DownloadTask, and later requests for a path already in the set run a DownloadWaitTask.
 * Notifiers added through register are held weakly in one static list. dispatchResponse hands a
 * response to each notifier whose url matches, wakes it through its wait lock and removes it.
 * handleResponse turns a response into a success or failure callback.
 */
package com.nornelix.ad.core;

import android.text.TextUtils;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.http.AlxHttpResponse;
import com.nornelix.http.download.AlxDownloadNotify;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

    /**
     * At most five tasks run at once; further tasks wait in the executor's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * File paths whose download has already been started; add returns false for a path already
     * present.
     */
    public final CopyOnWriteArraySet activeUrls = new CopyOnWriteArraySet();
    /**
     * Shared by all managers; it stores WeakReferences, so a registered notifier can still be
     * garbage collected.
     */
    public static final CopyOnWriteArrayList notifyList = new CopyOnWriteArrayList();

    /**
     * Success needs an OK response with a non-empty message, which is taken as the path of the
     * file. A null response, a non-OK status, an empty message or an exception while reading all
     * lead to onFailure. Nothing is reported when listener is null.
     */
    public static void handleResponse(
            final DownloadManager downloadManager,
            final AlxHttpResponse response,
            final HttpCallback listener) {
        // Throws NullPointerException when downloadManager is null.
        downloadManager.getClass();
        File file = null;
        if (response != null) {
            try {
                if (response.isOk()) {
                    final String responseMsg = response.getResponseMsg();
                    if (!TextUtils.isEmpty(responseMsg)) {
                        file = new File(responseMsg);
                    }
                } else {
                    final int requestCode = response.getRequestCode();
                    final String responseMsg2 = response.getResponseMsg();
                }
            } catch (final Exception e) {
                final String message = e.getMessage();
            }
        }
        if (listener != null) {
            if (file != null) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }

    /**
     * Requests with an empty file path or url are ignored. Example: two calls for one path; the
     * first adds the path and runs a DownloadTask, and the second finds it present and runs a
     * DownloadWaitTask.
     */
    public final void enqueue(final DownloadRequest downloadRequest) {
        final String filePath = downloadRequest.filePath;
        final String url = downloadRequest.url;
        if (!TextHelper.isEmpty(filePath)
                && !TextHelper.isEmpty(url)) {
            boolean hasActive = true;
            synchronized (this) {
                //Deduplicate concurrent requests
                if (filePath != null) {
                    // hasActive becomes true when add fails, meaning the path was already
                    // recorded.
                    hasActive = !this.activeUrls.add(filePath);
                }
            }
            HttpCallback httpCallback = null;
            if (hasActive) {
                this.executor.execute(new DownloadWaitTask(this, filePath, httpCallback));
            } else {
                this.executor.execute(new DownloadTask(this, filePath, url, null, httpCallback));
            }
        }
    }

    /**
     * Adds a notifier only once, checking existing entries by identity. The method is synchronized
     * on the class, so two concurrent calls cannot both pass the check and add twice.
     */
    public static synchronized void register(final AlxDownloadNotify downloadNotify) {
        final CopyOnWriteArrayList notifyList = DownloadManager.notifyList;
        if (notifyList != null) {
            for (Object ref : notifyList) {
                final AlxDownloadNotify listener = (AlxDownloadNotify) ((WeakReference) ref).get();
                if (listener == downloadNotify) {
                    return;
                }
            }
            final WeakReference<AlxDownloadNotify> weakReference = new WeakReference<AlxDownloadNotify>(downloadNotify);
            DownloadManager.notifyList.add(weakReference);
        }
    }

    /**
     * Each live notifier whose url matches gets the response, is woken and is then removed, so it
     * is woken at most once. Cleared references are skipped and stay in the list.
     */
    public static void dispatchResponse(String url, AlxHttpResponse response) {
        final CopyOnWriteArrayList list = notifyList;
        if (list != null) {
            if (!list.isEmpty()) {
                for (Object ref : list) {
                    final AlxDownloadNotify downloadNotify = (AlxDownloadNotify) ((WeakReference) ref).get();
                    if (downloadNotify != null) {
                        final String notifyUrl = downloadNotify.url;
                        // The same reference, both null included, counts as a match; otherwise
                        // equals decides, and a null url never matches a non-null one.
                        if (url != notifyUrl) {
                            if (url == null || !url.equals(notifyUrl)) {
                                continue;
                            }
                        }
                        // Set before notify, so the woken thread finds the response already there.
                        downloadNotify.response = response;
                        try {
                            // notify needs the monitor of waitLock and wakes one thread waiting on
                            // it.
                            synchronized (downloadNotify.waitLock) {
                                downloadNotify.waitLock.notify();
                            }
                        } catch (final Throwable t) {
                            LogHelper.logError(AlxLogLevel.ERROR, "AlxDownloadManager", t.getMessage());
                        }
                        // Removing during the loop is allowed because the list is copy-on-write,
                        // so the iteration keeps going over its snapshot.
                        DownloadManager.notifyList.remove(ref);
                    } else {
                        continue;
                    }
                }
            }
        }
    }
}
