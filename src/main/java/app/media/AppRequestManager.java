package app.media;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide,
                    j1.k_2 treeNode, j1.p_2 requestTracker, Context context) {
        super(glide, treeNode, requestTracker, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder this manager creates is an AppRequestBuilder tied to this manager.
        return new AppRequestBuilder<>(h, this, resourceClass, i);
    }

    /**
     * Wraps options that are not AppRequestOptions before passing them on.
     * @param requestOptions the options to apply
     */
    @Override
    protected void p(m1.f_2 requestOptions) {
        // An existing AppRequestOptions is passed through as the same instance, not copied. Any
        // other options are copied into a fresh one.
        super.p(requestOptions instanceof AppRequestOptions
                ? (AppRequestOptions) requestOptions
                : new AppRequestOptions().applyRequestOptions(requestOptions));
    }

    @Override
    public RequestBuilder load(String url) {
        // load starts from j() instead of the parent's load. The cast throws ClassCastException if
        // j() returns another builder type.
        return (AppRequestBuilder) j().load(url);
    }

    @Override
    public RequestBuilder i() {
        return (AppRequestBuilder) super.i();
    }

    @Override
    public RequestBuilder j() {
        return (AppRequestBuilder) super.j();
    }
}
