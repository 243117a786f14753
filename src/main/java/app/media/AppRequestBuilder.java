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

    @Override
    public m1.a_2 L() {
        // Returns this instead of the parent's result, so the chain stays on this builder.
        super.L();
        return this;
    }

    @Override
    public m1.a_2 M() {
        // This override and those below cast the parent's result to AppRequestBuilder. A parent
        // result of any other type throws ClassCastException.
        return (AppRequestBuilder) super.M();
    }

    @Override
    public m1.a_2 N() {
        return (AppRequestBuilder) super.N();
    }

    @Override
    public m1.a_2 O() {
        return (AppRequestBuilder) super.O();
    }

    @Override
    public m1.a_2 Q(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.Q(overrideWidth, overrideHeight);
    }

    @Override
    public m1.a_2 R(int size) {
        return (AppRequestBuilder) super.R(size);
    }

    @Override
    public m1.a_2 S(com.bumptech.glide.g_2 priority) {
        return (AppRequestBuilder) super.S(priority);
    }

    @Override
    public m1.a_2 U(u0.e_2 option, Object value) {
        return (AppRequestBuilder) super.U(option, value);
    }

    @Override
    public m1.a_2 V(u0.c_2 key) {
        return (AppRequestBuilder) super.V(key);
    }

    @Override
    public m1.a_2 W(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder) super.W(onlyRetrieveFromCache);
    }

    @Override
    public m1.a_2 Z(u0.i_2 transformation) {
        return (AppRequestBuilder) super.Z(transformation);
    }

    @Override
    public m1.a_2 a(m1.a_2 other) {
        // Routes to e0_3 rather than super.a, so a() and e0_3() apply options the same way.
        return (AppRequestBuilder) super.e0_3(other);
    }

    @Override
    public m1.a_2 b0(u0.i_2[] transformations) {
        return (AppRequestBuilder) super.b0(transformations);
    }

    @Override
    public m1.a_2 c0(boolean isTransformationRequired) {
        return (AppRequestBuilder) super.c0(isTransformationRequired);
    }

    @Override
    public RequestBuilder d0(m1.e_2 requestListener) {
        return (AppRequestBuilder) super.d0(requestListener);
    }

    @Override
    public m1.a_2 e(Class resourceClass) {
        return (AppRequestBuilder) super.e(resourceClass);
    }

    @Override
    public RequestBuilder e0_3(m1.a_2 options) {
        return (AppRequestBuilder) super.e0_3(options);
    }

    @Override
    public m1.a_2 f(w0.k_2 strategy) {
        return (AppRequestBuilder) super.f(strategy);
    }

    @Override
    public m1.a_2 g(d1.l_2 strategy) {
        return (AppRequestBuilder) super.g(strategy);
    }

    @Override
    public m1.a_2 h(int resourceId) {
        return (AppRequestBuilder) super.h(resourceId);
    }

    @Override
    public m1.a_2 i(int resourceId) {
        return (AppRequestBuilder) super.i(resourceId);
    }

    @Override
    public RequestBuilder l0(m1.e_2 requestListener) {
        return (AppRequestBuilder) super.l0(requestListener);
    }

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
     * Package-private, so only classes in app.media can construct it; AppRequestManager.as does.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public m1.a_2 d_5() {
        // d_5 and clone return the same copy, typed as AppRequestBuilder.
        return this.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * The named methods below are typed aliases: placeholder calls h, error calls i, listener
     * calls l0, override calls R, and diskCacheStrategy calls V. override takes a single size and
     * passes it to R, not Q.
     */
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    public AppRequestBuilder<TranscodeType> listener(m1.e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.l0(requestListener);
    }

    public AppRequestBuilder<TranscodeType> override(int width) {
        return (AppRequestBuilder<TranscodeType>) super.R(width);
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(u0.c_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.V(strategy);
    }
}
