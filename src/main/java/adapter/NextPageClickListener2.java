/*
 * Advances TopListAdapter2's banner pager by one page on click. First it hides the clicked view
 * when the current page is at or past count - 1, and it always sets the next button visible.
 */
package adapter;

import android.view.View;

class NextPageClickListener2 implements View.OnClickListener {
	final TopListAdapter2 controller;

	NextPageClickListener2 ( TopListAdapter2 adapter ) {
		this.controller = adapter;
	}


	@Override
	public void onClick ( View v ) {
		// 最後のPageであれば
		if ( controller.bannerAdapter.getCount() - 1 <= controller.bannerPager.getCurrentItem() ) {
			// ボタン非表示
			v.setVisibility( View.INVISIBLE );
		}

		// ボタン表示
		controller.bannerNextButton.setVisibility( View.VISIBLE );

		// ページ移動
		controller.bannerPager.setCurrentItem( controller.bannerPager.getCurrentItem() + 1 );
	}
}
