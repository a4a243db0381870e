/*
 * Holds the one shared DownloadManager, created when this class is first loaded.
 */
package com.nornelix.ad.core;

public abstract class DownloadManagerHolder {

    public static final DownloadManager manager = new DownloadManager();
}
