/*
 * Request listener that setImageURI(Uri) passes to loadUri. It returns false from both callbacks
 * so that Glide performs its own failure and success handling on the target.
 */
package jp.co.beldavia.android.valrovex_tv.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;


import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

/**
 * NetworkImageViewのリスナ
 */
public final class UriRequestListener implements RequestListener {
    @Override
    public boolean onLoadFailed(GlideException glideResource, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Casts the result to Drawable and composes a text naming the model; returning false still
        // lets Glide set the image.
        Drawable drawable = (Drawable) resource;
        StringBuilder sb = new StringBuilder();
        sb.append("GlideApp onResourceReady model:");
        sb.append(model);
        return false;
    }

    /**
     * Package-private constructor; instances are created within this package.
     */
    UriRequestListener() {}
}
