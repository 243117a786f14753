/*
 * Gives Glide a disk cache capped at 100 MB in the app's internal cache directory, applied when
 * Glide builds its instance.
 */
package jp.co.beldavia.android.valrovex_tv.player.utility;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import com.bumptech.glide.module.AppGlideModule;

public final class DiskCacheAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 × 1024 × 100 = 104,857,600 bytes; the L suffix keeps the product in long
        // arithmetic.
        long DISK_CACHE_SIZE = 1024L * 1024 * 100;//100MByte

        //DiskCacheを設定
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
    }
}
