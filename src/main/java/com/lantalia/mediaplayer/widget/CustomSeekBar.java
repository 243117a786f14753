/*
 * A SeekBar that also keeps the drawable last passed to setThumb, so getSeekBarThumb can return it
 * after forwarding it to SeekBar unchanged.
 */
package com.lantalia.mediaplayer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
    private Drawable mThumb;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getSeekBarThumb() {
        return mThumb;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumb = thumb;
    }
}
