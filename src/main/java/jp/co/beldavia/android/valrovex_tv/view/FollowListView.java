package jp.co.beldavia.android.valrovex_tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * This is a ListView that measures to the height of all its rows rather than to the height its
 * parent offers.
 */
public class FollowListView extends ListView {
    public FollowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parent's height spec is discarded and width passes through unchanged. Shifting by 2
     * keeps the size clear of the mode bits in the spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest possible AT_MOST height so the list expands to show all its rows
        int specHeightSize = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, specHeightSize);
    }
}
