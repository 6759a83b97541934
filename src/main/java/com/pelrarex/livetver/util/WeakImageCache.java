package com.pelrarex.livetver.util;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by key, held weakly so the memory can be reclaimed when nothing else shows them.
 */
public class WeakImageCache {
    private static WeakImageCache instance;

    private final Map<String, WeakReference<Bitmap>> cache = new HashMap<String, WeakReference<Bitmap>>();

    private WeakImageCache() {
    }

    public static synchronized WeakImageCache getInstance() {
        if (instance == null) {
            instance = new WeakImageCache();
        }
        return instance;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        cache.put(key, new WeakReference<Bitmap>(bitmap));
    }

    /** The bitmap, or null when never put or already reclaimed or recycled. */
    public synchronized Bitmap get(String key) {
        WeakReference<Bitmap> ref = cache.get(key);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null || bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public synchronized void release() {
        cache.clear();
    }
}
