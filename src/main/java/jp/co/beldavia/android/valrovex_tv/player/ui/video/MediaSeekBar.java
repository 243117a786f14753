/*
 * Seek bar that remembers the thumb drawable passed to setThumb, so callers can get it back
 * through getSeekBarThumb.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MediaSeekBar extends AppCompatSeekBar {

    private Drawable thumbDrawable;

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getSeekBarThumb() {
        return thumbDrawable;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Recorded after the superclass call, so the field holds the drawable from the most recent
        // setThumb on this object.
        thumbDrawable = thumb;
    }
}
