/*
 * LRU bitmap cache for Volley's ImageLoader, measured in KiB.
 */
package app.network;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapCache() {
        // Capacity is one eighth of the max heap in KiB; a 256 MiB heap gives 262144 / 8 = 32768.
        super((((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Measured in KiB to match the capacity; bitmaps under 1 KiB count as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
