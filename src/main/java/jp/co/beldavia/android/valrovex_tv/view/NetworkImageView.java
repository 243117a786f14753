/*
 * Loads images from a URI or URL string into the view through the app's image loader, remembering
 * the last requested URL so that repeated requests for it are skipped. The string and Uri entry
 * points both end in loadUri, which builds a request with the stored placeholder and error
 * resources and a URL-based signature. It then passes the request through the overridable
 * applyTransform hook before loading into the view. Setting a resource, or a null drawable, clears
 * the remembered URL, so the next load of any URL runs again.
 */
package jp.co.beldavia.android.valrovex_tv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.media.AppRequestBuilder;

import app.util.MediaUtils;

import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Networkから画像を取得するImageView.
 */
public class NetworkImageView extends ImageView {
    private int placeholderResId;
    private int errorResId;

    /**
     * Last URL handed to the loader; null means the next non-empty URI always starts a load.
     */
    private String currentUrl;

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 生成したRequestOptionsはロードには適用しない
        RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)).skipMemoryCache(true);
    }

    /**
     * Routes framework Uri calls through the loader with UriRequestListener instead of ImageView's
     * direct decoding.
     */
    @Override
    public void setImageURI(Uri uri) {
        loadUri(uri, new UriRequestListener());
    }

    public final void setImageURI(String uri) {
        loadUrl(uri, new StringUriRequestListener());
    }

    public final void loadUrl(String uriString, RequestListener<Drawable> requestListener) {
        try {
            // A null string is passed on as a null Uri, which loadUri treats as "clear". Any
            // exception thrown while parsing or loading shows the error resource, but only when
            // one has been set to a positive id.
            Uri uri = uriString == null ? null : Uri.parse(uriString);
            loadUri(uri, requestListener);
        } catch (Exception e) {
            if (errorResId > 0) {
                setImageResource(errorResId);
            }
        }
    }

    protected final void loadUri(Uri uri, RequestListener<Drawable> requestListener) {
        // The ids are read once here, so each request uses the values set at the time of the call.
        int oldErrorId = errorResId;
        int oldPlaceholderId = placeholderResId;

        // uriがnull、空文字の場合、一度画像をクリアし、通常の処理は行わずに終了する。（placeholder、error画像出さない）
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            // Cancels any request on this view and clears its image. Resetting currentUrl lets the
            // same URL load again later.
            MediaUtils.getImageLoader(getContext().getApplicationContext()).clear(this);
            currentUrl = null;
            return;
        }

        // Skips a request for the URL already loaded or loading. For example, calling
        // setImageURI("a") twice starts only one load.
        if (currentUrl != null) {
            if(currentUrl.equals(uri.toString())) {
                return;
            }
        }

        currentUrl = uri.toString();

        // URLが設定されている場合のみロード開始処理を行う
        AppRequestBuilder rbuilder = ((AppRequestBuilder) MediaUtils.getImageLoader(getContext().getApplicationContext()).asDrawable().load(uri))
                .listener(requestListener).fallback(oldErrorId).placeholder(oldPlaceholderId).error(oldErrorId)
                .signature(new ObjectKey(uri.toString()));

        applyTransform(rbuilder).into(this);
    }

    /**
     * Identity by default; subclasses override it to add transformations before the request is
     * started.
     */
    protected RequestBuilder<Drawable> applyTransform(RequestBuilder<Drawable> builder) {
        return builder;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // A directly set resource replaces any URL image, so forgetting the URL makes a later load
        // of that same URL run again.
        currentUrl = null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only a null drawable resets the URL. A non-null drawable leaves it in place, so a later
        // request for the same URL is still skipped.
        if (drawable == null) {
            currentUrl = null;
        }
    }

    public final int getPlaceholderResId() {
        return placeholderResId;
    }

    public final void setPlaceholderResId(int r) {
        placeholderResId = r;
    }

    public final int getErrorResId() {
        return errorResId;
    }

    public final void setErrorResId(int r) {
        errorResId = r;
    }
}
