/*
 * A Glide listener for a detail screen's image load. Once the image is ready it calls
 * DetailFragment.loadBackgroundImage for its fragment; a failed load adds no handling of its own.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;


class GlideLoadListener implements RequestListener<Drawable> {

    final DetailFragment fragment;

    GlideLoadListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(GlideException resource, Object model, Target<Drawable> target, boolean isFirstResource) {

        // Returning false leaves failure handling to Glide's normal path.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object tmdb_path, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        tmdb_path.toString();
        DetailFragment dst = this.fragment;
        DetailFragment.loadBackgroundImage(dst);
        // Returning false lets Glide go on to set the drawable on the target as usual after the
        // background load is triggered.
        return false;
    }

}
