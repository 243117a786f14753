/*
 * Glide bitmap transformation that trims a fixed border off every image: 9 pixels from each side
 * and 18 from top and bottom, whatever output size is requested. All instances are equal and write
 * the same cache key bytes, so Glide treats any two of them as the same transformation.
 */
package app.media;

import android.graphics.Bitmap;

import java.security.MessageDigest;


/**
 * 画像加工処理のクラスです。
 *
 */
public class KidsModeBitmapCrop extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    private static final String ID = "jp.co.beldavia.android.valrovex_tv.player.utility.KidsModeBitmapCrop.1";
    /**
     * equals, hashCode and the bytes written in updateDiskCacheKey() make all instances interchangeable. Change ID
     * and hashCode together whenever the crop changes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(com.bumptech.glide.load.Key.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 200 by 100 bitmap gives a 182 by 64 result starting at (9, 18). The source
        // must be wider than 18 and taller than 36 pixels, or Bitmap.createBitmap throws on the
        // zero or negative size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int cropMarginH = 18;
        int cropMarginV = 36;
        int trimmedWidth = width - cropMarginH;
        int trimmedHeight = height - cropMarginV;
        int startH = (width - trimmedWidth) / 2;
        int startV = (height - trimmedHeight) / 2;

        Bitmap transformed = Bitmap.createBitmap(toTransform, startH, startV, trimmedWidth, trimmedHeight, null, true);

        return transformed;
    }

    @Override
    public int hashCode() {
        return -898366320;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KidsModeBitmapCrop;
    }
}
