package app.media;

/**
 * RequestOptions のラッパークラス。
 *
 */
public final class AppRequestOptions extends m1.f_2 {
    @Override
    public m1.a_2 L() {
        // Returns this rather than the parent's result, so the chain stays on this instance.
        super.L();
        return this;
    }

    @Override
    public m1.a_2 M() {
        // This override and those below cast the parent's result, so chained calls keep this type.
        // The cast throws ClassCastException if the parent returns any other type.
        return (AppRequestOptions) super.M();
    }

    @Override
    public m1.a_2 N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public m1.a_2 O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    public m1.a_2 Q(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.Q(overrideWidth, overrideHeight);
    }

    @Override
    public m1.a_2 R(int size) {
        return (AppRequestOptions) super.R(size);
    }

    @Override
    public m1.a_2 S(com.bumptech.glide.g_2 priority) {
        return (AppRequestOptions) super.S(priority);
    }

    @Override
    public m1.a_2 U(u0.e_2 option, Object value) {
        return (AppRequestOptions) super.U(option, value);
    }

    @Override
    public m1.a_2 V(u0.c_2 diskCacheStrategy) {
        return (AppRequestOptions) super.V(diskCacheStrategy);
    }

    @Override
    public m1.a_2 W(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.W(onlyRetrieveFromCache);
    }

    @Override
    public m1.a_2 Z(u0.i_2 transformation) {
        return (AppRequestOptions) super.Z(transformation);
    }

    @Override
    public m1.a_2 a(m1.a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public m1.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public m1.a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public m1.a_2 c0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.c0(isTransformationRequired);
    }

    @Override
    public Object clone() {
        // clone() goes through d_5(), so both return the same kind of copy.
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public m1.a_2 d_5() {
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public m1.a_2 e(Class resourceClass) {
        return (AppRequestOptions) super.e(resourceClass);
    }

    @Override
    public m1.a_2 f(w0.k_2 strategy) {
        return (AppRequestOptions) super.f(strategy);
    }

    @Override
    public m1.a_2 g(d1.l_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public m1.a_2 h(int resourceId) {
        return (AppRequestOptions) super.h(resourceId);
    }

    @Override
    public m1.a_2 i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    /**
     * Typed entry point to a(). AppRequestManager uses it to copy options of another type into a
     * new AppRequestOptions.
     */
    public AppRequestOptions applyRequestOptions(m1.a_2<?> requestOptions) {
        return (AppRequestOptions) super.a(requestOptions);
    }
}
