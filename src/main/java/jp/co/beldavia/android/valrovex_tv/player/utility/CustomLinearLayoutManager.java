/*
 * Gives a RecyclerView a linear layout whose vertical scrolling can be switched off and back on at
 * run time. The flag is read each time the layout is asked whether it can scroll vertically.
 */
package jp.co.beldavia.android.valrovex_tv.player.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 縦スクロールの可否を切り替えられる LinearLayoutManager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts true, so a new instance scrolls like a plain LinearLayoutManager until
     * setScrollEnabled(false) is called.
     */
    protected boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold. A horizontal layout stays non-scrollable vertically even while the flag
        // is true.
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
