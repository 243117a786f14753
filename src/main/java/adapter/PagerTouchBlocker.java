/*
 * Returns true for every touch event, so the view it guards never handles touches itself.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;


class PagerTouchBlocker implements View.OnTouchListener {
	PagerTouchBlocker ( TopListAdapter2 adapter ) {
	}


	@Override
	public boolean onTouch ( View v, MotionEvent event ) {
		int logId = TopListAdapter2.logId;
		// タッチイベントの消費
		return true;
	}
}
