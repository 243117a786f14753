/*
 * Base class for image decoders. A subclass reports through canDecode which requests it handles
 * and does the work in load. The shared decodeStream helper buffers a stream into memory. When the
 * request needs bounds, it first reads only the image size and picks a subsampling factor from the
 * request's target size, then decodes the bitmap. ImageResult carries the outcome as either a
 * Bitmap or a Drawable, together with its request target.
 */
package bitmapdecode;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import ioutil.IoUtils;

@SuppressLint("UnknownNullness")
public abstract class ImageDecoder {

    public abstract boolean canDecode(DecodeRequest req);

    public abstract void load(ImageRequest req, DecodeRequest decodeReq, ImageCallback callback) throws IOException;

    static Bitmap decodeStream(InputStream stream, DecodeRequest decodeReq) throws IOException {
        boolean inJustDecodeBounds = decodeReq.needsBounds();
        BitmapFactory.Options opts = null;
        if (inJustDecodeBounds) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = inJustDecodeBounds;
        }

        boolean doJustDecodeBounds = (null != opts) && (opts.inJustDecodeBounds);
        Bitmap bm = null;

        Charset charset = IoUtils.CHARSET;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtils.copy(stream, out);
        // The stream is buffered because it is decoded twice, bounds first and pixels second. Each
        // pass reads a fresh ByteArrayInputStream over the same bytes.
        byte[] bytes = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            // ignored
        }

        if (doJustDecodeBounds) {
            BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, opts);

            int width = decodeReq.targetWidth;
            int height = decodeReq.targetHeight;

            int inSampleSize = 1;
            int nextWidth = opts.outWidth;
            int nextHeight = opts.outHeight;

            // Subsampling applies only when the image is larger than the target in some dimension,
            // and a target of 0 makes that dimension count for nothing. Example: a 4000x3000 image
            // against a 1000x1000 target gives min(floor(3000/1000), floor(4000/1000)) = min(3, 4)
            // = 3, so the smaller ratio wins.
            if ((nextHeight > height) || (nextWidth > width)) {
                if (height == 0)
                    inSampleSize = (int) Math.floor((float) nextWidth / (float) width);
                else if (width == 0)
                    inSampleSize = (int) Math.floor((float) nextHeight / (float) height);
                else
                    inSampleSize = Math.min(
                            (int) Math.floor((float) nextHeight / (float) height),
                            (int) Math.floor((float) nextWidth / (float) width));
            }
            opts.inSampleSize = inSampleSize;
            // Clearing the flag makes the next decode return pixels instead of only filling the
            // bounds.
            opts.inJustDecodeBounds = false;
        }
        bm = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, opts);
        if (bm == null) {
            throw new IOException("Failed to decode bitmap");
        } else {
            return bm;
        }
    }

    /**
     * One constructor fills bitmap and the other fills drawable, leaving the other field null. A
     * null argument leaves both hasBitmap and hasDrawable false.
     */
    public static final class ImageResult {
        public ImageResult(Bitmap bitmap, ImageRequest.RequestTarget target) {
            this.bitmap = bitmap;
            this.drawable = null;
            this.target = target;
        }

        public ImageResult(Drawable drawable, ImageRequest.RequestTarget target) {
            this.bitmap = null;
            this.drawable = drawable;
            this.target = target;
        }

        public ImageRequest.RequestTarget getTarget() {
            return target;
        }

        private final Bitmap bitmap;
        public Bitmap getBitmap(){
            return bitmap;
        }
        public boolean hasBitmap(){
            return bitmap != null;
        }

        private final Drawable drawable;
        public Drawable getDrawable() {
            return drawable;
        }
        public boolean hasDrawable() {
            return drawable != null;
        }

        private final ImageRequest.RequestTarget target;
    }

    public interface ImageCallback {
    }
}
