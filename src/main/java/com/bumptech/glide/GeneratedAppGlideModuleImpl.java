package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import jp.co.beldavia.android.valrovex_tv.player.utility.DiskCacheAppGlideModule;

/**
 * The app's Glide module entry, which Glide looks up by this name when it starts: it applies
 * DiskCacheAppGlideModule and has Glide hand out the app's request managers (AppRequestManager),
 * which MediaUtils.getImageLoader relies on.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final DiskCacheAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new DiskCacheAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
