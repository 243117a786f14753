/*
 * ViewPager with swiping off by default. While swipeHold is true, both touch hooks return false,
 * so drags never change the page; setSwipeHold(false) restores normal paging.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TabViewPager extends ViewPager {

    /**
     * Starts true, so a freshly inflated pager ignores swipes until told otherwise.
     */
    private boolean swipeHold = true;

    public TabViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return swipeHold ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeHold ? false : super.onTouchEvent(event);
    }

    public void setSwipeHold(boolean swipeHold) {
        this.swipeHold = swipeHold;
    }
}
