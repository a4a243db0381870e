/*
 * Content observer that tracks the device's music stream volume as a ratio from 0 to 1. On each
 * change it reads the current and maximum volume. When the ratio differs from the last one seen,
 * it stores the ratio in the shared AdSingletonManager and calls setDeviceVolume through
 * WebViewBridge for each web view held in WebViewRegistry. The volume field starts at 0, so a
 * first change that also yields 0 pushes nothing.
 */
package com.nornelix.ad.core;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeObserver extends ContentObserver {

    public final Context context;
    public final AudioManager audioManager;
    public final AdSettings settings;
    public final AdSingletonManager volumeState;
    public float volume;

    public VolumeObserver(Handler handler, Context context, AdSettings settings, AdSingletonManager volumeState) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.settings = settings;
        this.volumeState = volumeState;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume;

        // Both reads use the same stream so the ratio is consistent.
        int value = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.settings.getClass();
        // A zero or negative reading yields 0. For example, 7 of 15 gives about 0.467, and the
        // clamp turns any value above the maximum into 1.
        if (maxVolume <= 0 || value <= 0) {
            volume = 0.0F;
        } else {
            volume = (float) value / (float) maxVolume;
            volume = volume > 1.0F ? 1.0F : volume;
        }

        // Pushes a changed media volume to every registered ad web view
        if (volume != this.volume) {
            this.volume = volume;
            AdSingletonManager manager = this.volumeState;
            float newVolume = this.volume;

            manager.volume = newVolume;
            // The registry is attached on first use and reused afterwards.
            if (manager.dataProvider == null) {
                manager.dataProvider = WebViewRegistry.instance;
            }
            WebViewRegistry webViewProvider = manager.dataProvider;
            // The holders are iterated through a read-only view of the list.
            Iterator iterator = Collections.unmodifiableCollection(webViewProvider.webViewHolders).iterator();

            while (iterator.hasNext()) {
                WebViewHolder holder = (WebViewHolder) iterator.next();
                WebView webView = (WebView) holder.viewRef.ref.get();
                WebViewBridge.execute(webView, "setDeviceVolume", newVolume);
            }
        }

    }
}
