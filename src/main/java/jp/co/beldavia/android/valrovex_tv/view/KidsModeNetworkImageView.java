/*
 * Rounds the corners of jacket images by overriding the transform hook of the parent image view,
 * so every load it starts is first cropped and then given rounded corners.
 */
package jp.co.beldavia.android.valrovex_tv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.media.KidsModeBitmapCrop;

import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import jp.co.beldavia.android.valrovex_tv.R;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * KidsMode用のNetworkImageView.
 * 画像は角丸
 */
public final class KidsModeNetworkImageView extends JacketImageView {

    public KidsModeNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidsModeNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected RequestBuilder<Drawable> applyTransform(RequestBuilder<Drawable> builder) {
        // Glide applies the transformations in order: the crop runs first, then the corner
        // rounding. getDimension returns float pixels, and the int cast truncates them, so 12.7
        // becomes a radius of 12.
        BaseRequestOptions transform = builder.transform(
                new KidsModeBitmapCrop(),
                new RoundedCorners((int)getResources().getDimension(R.dimen.kidsmode_jacket_corner_radius)));
        // transform returns the same builder it was called on, which is why the cast back to
        // RequestBuilder holds.
        return (RequestBuilder<Drawable>)transform;
    }
}
