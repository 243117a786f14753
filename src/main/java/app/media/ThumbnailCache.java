/*
 * Downloads an image by url through the app's Glide loader and saves it as a PNG file in a
 * thumbnail directory inside the app's data directory. The download is skipped when a non-empty
 * file of that name already exists. The write happens later, in Glide's callback, so getFilePath
 * can name a file that is still empty.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import app.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailCache {
    private Context context = null;
    private String cacheDir = null;
    private String filePath = null;

    public ThumbnailCache(Context context){
        this.context = context;
        String path = Environment.getDataDirectory().getPath();
        // The path is built from the data directory and the package name, as
        // <data>/data/<package>/thumbnail, and mkdirs creates any missing parent directories.
        this.cacheDir = path + "/data/" + context.getPackageName() + "/thumbnail";
        File dir = new File(this.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void cacheThumbnail(String url, String filename){
        if (null == url || url.isEmpty()) {
            return;
        }
        // Either of these checks ends the call with filePath left as the previous call set it.
        if (null == filename || filename.isEmpty()) {
            return;
        }

        //作成
        final File file = new File(cacheDir, filename);
        this.filePath = file.getPath();
        // Any existing non-empty file ends the call without a request; an empty one left by
        // createNewFile on an earlier call is fetched again.
        if (file.exists() && file.length() > 0) {
            return;
        }

        try {
            // The empty file is created before the request. An IOException here is only printed,
            // so the load still goes ahead.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cast requires the loader's asDrawable().load chain to produce an AppRequestBuilder;
        // otherwise it throws ClassCastException.
        AppRequestBuilder<Drawable> drawableTypeRequest = (AppRequestBuilder<Drawable>) MediaUtils.getImageLoader(context.getApplicationContext())
                .asDrawable()
                .load(url);
        drawableTypeRequest
                .into(new com.bumptech.glide.request.target.CustomTarget(){

                    @Override
                    public void onLoadCleared(Drawable resource) {
                    }

                    @Override
                    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition t) {
                        // Only a BitmapDrawable is written. Any other drawable leaves the file
                        // empty, so a later call requests it again.
                        if (resource instanceof BitmapDrawable) {
                            Bitmap toBitmap;
                            FileOutputStream outFileStream = null;
                            try {
                                outFileStream = new FileOutputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (null != resource && null != outFileStream){
                                toBitmap = ((BitmapDrawable)resource).getBitmap();
                                // PNG is lossless, so the quality value of 90 has no effect on the
                                // output.
                                toBitmap.compress(Bitmap.CompressFormat.PNG, 90, outFileStream);
                            }
                            if (null != outFileStream) {
                                try {
                                    outFileStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                });

    }

    public String getFilePath() {
        return filePath;
    }

}
