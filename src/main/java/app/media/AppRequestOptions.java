/*
 * Subclass of Glide's RequestOptions whose chaining methods return AppRequestOptions, so a chain
 * of option calls keeps this type. Each override calls the parent and casts the result, except
 * lock, which returns this. AppRequestManager.setRequestOptions turns any other RequestOptions
 * into this type by calling applyRequestOptions on a new instance, so the options that manager
 * keeps are of this class. The class is final, so no further subclass can change what these casts
 * see.
 */
package app.media;

/**
 * RequestOptions のラッパークラス。
 *
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions {
    /**
     * super.lock marks these options as locked, so later changes throw unless they go through
     * clone or autoClone; this is returned unchanged.
     */
    @Override
    public AppRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestOptions placeholder(int size) {
        return (AppRequestOptions) super.placeholder(size);
    }

    @Override
    public AppRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key diskCacheStrategy) {
        return (AppRequestOptions) super.signature(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.skipMemoryCache(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * apply copies the settings that other has set onto this instance, and leaves unchanged any
     * setting that other does not set.
     */
    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return (AppRequestOptions) super.apply(other);
    }

    /**
     * After autoClone, a change to the locked options is made on a clone instead of throwing. The
     * cast relies on that clone having this runtime class.
     */
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * centerCrop sets a crop for the whole request. By contrast, Glide skips optionalCenterCrop
     * above for resource types it cannot transform.
     */
    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (AppRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    public AppRequestOptions clone() {
        // clone() returns the typed copy of the parent's clone.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public AppRequestOptions fallback(int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    /**
     * Typed entry point to apply(). AppRequestManager uses it to copy options of another type into a
     * new AppRequestOptions.
     */
    public AppRequestOptions applyRequestOptions(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Runs the same merge as apply but accepts BaseRequestOptions<?>. On the new instance that
        // AppRequestManager passes in, the given options' settings are laid over the defaults.
        return (AppRequestOptions) super.apply(requestOptions);
    }
}
