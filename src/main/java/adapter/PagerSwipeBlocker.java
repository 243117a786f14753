/*
 * Consumes every touch on its view by returning true, keeping events from the view's own handling.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;


class PagerSwipeBlocker implements View.OnTouchListener {
	PagerSwipeBlocker ( TopListAdapter2 adapter ) {
	}


	@Override
	public boolean onTouch ( View v, MotionEvent event ) {
		int logId = TopListAdapter2.logId;
		// 対象ViewのEventを消費する
		return true;
	}
}
