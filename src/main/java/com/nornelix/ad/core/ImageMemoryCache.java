/*
 * LRU memory cache of drawables keyed by ImageCacheKey, whose maxSize is counted in the units
 * sizeOf returns: a BitmapDrawable costs its bitmap's allocation size in bytes.
 */
package com.nornelix.ad.core;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.nornelix.glittle.cache.ImageCacheKey;

public final class ImageMemoryCache extends LruCache {

    public ImageMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        ImageCacheKey imageCacheKey = (ImageCacheKey) key;
        Drawable drawable = (Drawable) value;

        int size;

        if (drawable instanceof BitmapDrawable) {
            size = AdUtils.getAllocationSize(((BitmapDrawable) drawable).getBitmap());
        } else {
            // Other drawables, such as GifDrawable, get LruCache's default weight of one, so they
            // barely count toward eviction.
            size = super.sizeOf(imageCacheKey, drawable);
        }

        return size;
    }
}
