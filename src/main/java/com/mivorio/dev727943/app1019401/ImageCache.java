/*
 * Keeps decoded pictures in one size-bounded LRU cache per application context. A view asks for a
 * path, a miss starts the given load task, and that task stores its result back through put, so
 * later requests for the same path hit.
 */
package com.mivorio.dev727943.app1019401;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's memory cache of loaded pictures, keyed by asset path. */
public final class ImageCache {
    private static ImageCache instance;

    private final Context application;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context application) {
        this.application = application;
        // An eighth of the heap, counted in kilobytes.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are weighed in kilobytes to match the limit. With a 256 MB heap the
                // limit is 32768 KB, and a 1080x1920 ARGB_8888 bitmap weighs 8100 KB, so about
                // four such pictures fit.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A caller with a different application context gets a fresh, empty cache instead of the
        // one bound to the old context.
        if (instance == null || instance.application != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /** The cached picture for the path, or null after starting the task that loads it. */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
