package app.media;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide,
                    com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder this manager creates is an AppRequestBuilder tied to this manager.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Wraps options that are not AppRequestOptions before passing them on.
     * @param requestOptions the options to apply
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // An existing AppRequestOptions is passed through as the same instance, not copied. Any
        // other options are copied into a fresh one.
        super.setRequestOptions(requestOptions instanceof AppRequestOptions
                ? (AppRequestOptions) requestOptions
                : new AppRequestOptions().applyRequestOptions(requestOptions));
    }

    @Override
    public RequestBuilder load(String url) {
        // load starts from asDrawable() instead of the parent's load. The cast throws ClassCastException if
        // asDrawable() returns another builder type.
        return (AppRequestBuilder) asDrawable().load(url);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }
}
