/*
 * Deprecated contract requiring implementers to supply both builder options and component
 * registration against a Glide instance and registry.
 */
package glide.module;

import android.content.Context;

import com.bumptech.glide.Registry;

@Deprecated
public interface ConfigGlideModule {
    void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder);

    void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry);
}
