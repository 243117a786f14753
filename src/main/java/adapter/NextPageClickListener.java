/*
 * Moves the holder's poster pager forward one page with a smooth scroll on each click, and does
 * nothing when the pager has no adapter or is already on its last page.
 */
package adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

class NextPageClickListener implements View.OnClickListener {

    final TopListAdapter2 adapter;
    final TopListAdapter2.TopListViewHolder holder;

    @Override
    public void onClick(View view) {
        ViewPager viewPager = holder.posterPager;
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            // Checking against getCount keeps the target index in range, so a click on the last
            // page is ignored.
            int nextItem = viewPager.getCurrentItem() + 1;
            if (nextItem < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(nextItem, true);
            }
        }
    }

    NextPageClickListener(TopListAdapter2 topListAdapter2, TopListAdapter2.TopListViewHolder holder) {
        this.adapter = topListAdapter2;
        this.holder = holder;
    }
}
