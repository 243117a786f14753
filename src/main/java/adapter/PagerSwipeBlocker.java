package adapter;

import android.view.MotionEvent;
import android.view.View;

import logging.LogConfig;

class PagerSwipeBlocker implements View.OnTouchListener {
	PagerSwipeBlocker ( TopListAdapter2 adapter ) {
	}


	/**
	 * Returning true consumes every event, which blocks manual swiping.
	 */
	@Override
	public boolean onTouch ( View v, MotionEvent event ) {
		int logId = TopListAdapter2.logId;
		int logLevel = LogConfig.level;
		// 対象ViewのEventを消費する
		return true;
	}
}
