/*
 * Abstract base whose registerComponents hook does nothing unless a subclass overrides it.
 */
package glide.module;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class BaseGlideModule {
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {}
}
