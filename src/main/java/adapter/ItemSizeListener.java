/*
 * Sizes a banner header once its root layout has been measured. It picks side padding from whether
 * the device is a tablet and its orientation, then applies that padding to the banner pager. It
 * derives a height from the width left over and writes it to both the root's RecyclerView params
 * and the pager. Finally it unregisters itself.
 */
package adapter;

import android.content.res.Configuration;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

class ItemSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TopListAdapter2 parent;

	ItemSizeListener(TopListAdapter2 parent) {
		this.parent = parent;
	}

	@Override
	public void onGlobalLayout() {
		int leftPadding = 10;
		int rightPadding = 10;
		if (parent.app.getTablet()
				&& parent.rootLayout.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			leftPadding = 50;
			rightPadding = 50;
		} else if (parent.app.getTablet()) {
			leftPadding = 200;
			rightPadding = 200;
		}
		parent.bannerPager.setPadding(parent.dpToPx(parent.context, leftPadding), 0, parent.dpToPx(parent.context, rightPadding), 0);
		// Example: with the padding converting to 60 px in total and a root 1080 px wide, width is
		// 1020 and height is floor(1020 × 0.583) = floor(594.66) = 594.
		int width = parent.rootLayout.getWidth() - parent.dpToPx(parent.context, leftPadding + rightPadding);
		int height = (int) Math.floor(width * .583f);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) parent.rootLayout.getLayoutParams();
		params.height = height;
		parent.bannerPager.getLayoutParams().height = height;
		params.setMargins(0, parent.dpToPx(parent.context, 20), 0, 0);
		// Removing the listener makes this run on one layout pass only; the layout-param changes
		// above would otherwise call it again on each later pass.
		parent.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
