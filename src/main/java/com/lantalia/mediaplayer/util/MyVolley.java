/*
 * Keeps one Volley RequestQueue and one ImageLoader in static fields for the whole process.
 * init(Context) must run before either getter, since each getter throws IllegalStateException
 * until its field is set.
 */
package com.lantalia.mediaplayer.util;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lantalia.mediaplayer.toolbox.BitmapLruCache;

public class MyVolley {
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null)
            return mImageLoader;
        else
            throw new IllegalStateException("ImageLoader not initialized");
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null)
            return mRequestQueue;
        else
            throw new IllegalStateException("RequestQueue not initialized");

    }

    /**
     * Calling init again replaces both objects. For example, a memory class of 64 gives
     * 1024*1024*64/8 = 8,388,608 as the bitmap cache size.
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        int memClass = am.getMemoryClass();

        int maxSize = 1024 * 1024 * memClass / 8; // 1/8 of the maximum
                                                  // available memory
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(maxSize));
    }
}
