package jp.co.beldavia.android.valrovex_tv.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.a_2;

import config.AppConstants;

import m1.e_2;

import n1.i_2;

import w0.r_2;

/**
 * NetworkImageViewのリスナ
 */
public final class UriRequestListener implements e_2 {
    @Override
    public boolean b(r_2 glideResource, Object model, i_2 target, boolean isFirstResource) {
        // Always returns false and changes no state.
        int value = AppConstants.value;
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, i_2 target, a_2 dataSource, boolean isFirstResource) {
        // The cast throws if the resource is not a Drawable, so only Drawable requests may use it.
        Drawable drawable = (Drawable) resource;
        StringBuilder sb = new StringBuilder();
        sb.append("GlideApp onResourceReady model:");
        sb.append(model);
        int value = AppConstants.value;
        return false;
    }

    /**
     * Package-private, so only classes in this package can create it.
     */
    UriRequestListener() {}
}
