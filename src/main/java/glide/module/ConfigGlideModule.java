package glide.module;

import android.content.Context;

import com.bumptech.glide.h_2;

/**
 * Marked deprecated, so using this interface brings compiler warnings.
 */
@Deprecated
public interface ConfigGlideModule {
    void applyOptions(Context context, com.bumptech.glide.d_2 builder);

    void registerComponents(Context context, com.bumptech.glide.c_2 glide, h_2 registry);
}
