package glide.module;

import android.content.Context;

import com.bumptech.glide.h_2;

public abstract class BaseGlideModule {
    /**
     * Empty default, so subclasses override it only when they register something.
     */
    public void registerComponents(Context context, com.bumptech.glide.c_2 glide, h_2 registry) {}
}
