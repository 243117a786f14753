/*
 * Moves the banner pager back one page on click; the clicked view is hidden when the pager is
 * already at page 0 or below.
 */
package adapter;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
	final TopListAdapter2 controller;

	PrevPageClickListener ( TopListAdapter2 adapter ) {
		this.controller = adapter;
	}


	@Override
	public void onClick ( View v ) {
		if ( controller.bannerPager.getCurrentItem() <= 0 ) {
			v.setVisibility( View.INVISIBLE );
		}

		controller.bannerPrevButton.setVisibility( View.VISIBLE );

		controller.bannerPager.setCurrentItem( controller.bannerPager.getCurrentItem() - 1 );
	}
}
