/*
 * ListView that measures itself tall enough for all of its rows, so it can sit inside a ScrollView
 * without scrolling on its own.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ScrollViewに含めるListView
 */
public class ListViewForScorllView extends ListView {
	
	// CONSTRUCTOR
	public ListViewForScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// MEASURE
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
	    // size it can hold; AT_MOST lets the list take the height of all its rows.
	    heightMeasureSpec = 
	    		MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
