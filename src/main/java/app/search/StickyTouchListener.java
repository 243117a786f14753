package app.search;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import jp.co.beldavia.android.valrovex_tv.view.StickyLayout;

/**
 * Lets the sticky layout of the genre chooser pull its header back down only when the genre list
 * is scrolled to its very top.
 */
class StickyTouchListener implements StickyLayout.OnGiveUpTouchEventListener {
    final SearchChooseFragment fragment;

    StickyTouchListener(SearchChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        ExpandableListView list = fragment.expandableList;
        if (list == null || list.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = list.getChildAt(0);
        return first == null || first.getTop() >= list.getPaddingTop();
    }
}
