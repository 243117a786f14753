/*
 * Extends Glide's RequestBuilder so that each chained option call hands back an AppRequestBuilder,
 * letting callers keep the app's builder type across a whole chain. Every override calls the
 * parent method and casts what it returns, except lock, which returns this. Instances come only
 * through the package-private constructor, which AppRequestManager.as calls. The load overrides
 * are declared to return plain RequestBuilder, so callers that want this type cast once more, as
 * ThumbnailCache does.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Class wrapper for RequestBuilder.
 *
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder {

    /**
     * The parent's lock is called for its effect on this builder, and this is returned directly,
     * so no cast is needed here.
     */
    @Override
    public AppRequestBuilder<TranscodeType> lock() {
        super.lock();
        return this;
    }

    /**
     * This cast, and the same cast in the overrides below, holds only when the parent returns this
     * builder or a copy of the same runtime class. The parent is extended as a raw type, so
     * TranscodeType is never checked against what the parent builds.
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int size) {
        return (AppRequestBuilder) super.placeholder(size);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (AppRequestBuilder) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (AppRequestBuilder) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder) super.skipMemoryCache(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation... transformations) {
        return (AppRequestBuilder) super.transform(transformations);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationRequired) {
        return (AppRequestBuilder) super.useAnimationPool(isTransformationRequired);
    }

    /**
     * Glide's addListener adds to the listeners already set, whereas listener further down
     * replaces them.
     */
    @Override
    public AppRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener requestListener) {
        return (AppRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class resourceClass) {
        return (AppRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions options) {
        // Both apply entry points (the options one and the builder one) route to the builder's apply.
        return (AppRequestBuilder) super.apply(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder) super.error(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(int resourceId) {
        return (AppRequestBuilder) super.fallback(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener requestListener) {
        return (AppRequestBuilder) super.listener(requestListener);
    }

    /**
     * The three load overrides keep the parent's RequestBuilder return type, so their casts check
     * only the runtime class and give callers no typed result.
     */
    @Override
    public RequestBuilder load(Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    /**
     * Being package-private, this constructor can be called only by code in app.media, such as
     * AppRequestManager.as. That code passes the Glide instance, the owning manager and the class
     * that results are transcoded to.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Glide's clone copies this builder's settings into a new builder of the same runtime class,
     * so the cast holds, and changes to the copy do not reach this builder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
