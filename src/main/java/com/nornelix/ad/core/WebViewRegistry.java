/*
 * Process-wide singleton holding lists of sessions and web view holders, and VolumeObserver reads
 * the holders.
 */
package com.nornelix.ad.core;

import java.util.ArrayList;

public final class WebViewRegistry {

    public static final WebViewRegistry instance = new WebViewRegistry();
    public final ArrayList sessions = new ArrayList();
    public final ArrayList webViewHolders = new ArrayList();

}
