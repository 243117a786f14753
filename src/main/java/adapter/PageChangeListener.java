/*
 * Records each selected banner page in TopListAdapter2.pendingPosition and toggles the adapter's
 * previous and next buttons to match the position.
 */
package adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final TopListAdapter2 controller;

	PageChangeListener ( TopListAdapter2 adapter ) {
		this.controller = adapter;
	}


	@Override
	public void onPageSelected ( int position ) {
		controller.pendingPosition= position;
		// The last-page test runs first, so with a single banner (count 1, position 0) the
		// previous button is hidden and the next button is shown.
		if ( controller.bannerAdapter.getCount() -1 == position ) {
			controller.bannerPrevButton.setVisibility( View.INVISIBLE );
			controller.bannerNextButton.setVisibility( View.VISIBLE );
		} else if ( position == 0 ) {
			controller.bannerPrevButton.setVisibility( View.VISIBLE );
			controller.bannerNextButton.setVisibility( View.INVISIBLE );
		} else {
			controller.bannerPrevButton.setVisibility( View.VISIBLE );
			controller.bannerNextButton.setVisibility( View.VISIBLE );
		}
	}
}
