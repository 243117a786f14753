/*
 * Network image view that shows the noimage drawable while an image loads and when loading fails.
 */
package jp.co.beldavia.android.valrovex_tv.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.beldavia.android.valrovex_tv.R;

/**
 * サムネイルなど、ジャケット画像付きのNetworkImageView。
 */
public class JacketImageView extends NetworkImageView {

    public JacketImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JacketImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both resources are set in the three-argument constructor, which the two-argument one
        // calls with defStyle 0, so both ways of creating the view get them.
        setPlaceholderResId(R.drawable.noimage);
        setErrorResId(R.drawable.noimage);
    }
}
