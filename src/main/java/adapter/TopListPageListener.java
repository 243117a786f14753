/*
 * Keeps one top-list row in step with its poster pager. While scrolling, it updates the row's
 * detail button. When a page is selected, it rebinds that button to the chosen entry, tells the
 * pager adapter which page is current, and records the page in posterPages under the row index.
 */
package adapter;

import androidx.viewpager.widget.ViewPager;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopLists;

class TopListPageListener extends ViewPager.SimpleOnPageChangeListener {
    final TopListAdapter2 adapter;
    final int viewIndex;
    final TopListAdapter2.TopListViewHolder holder;
    final TopListPagerAdapter pagerAdapter;

    TopListPageListener(TopListAdapter2 topListAdapter2, int i, TopListAdapter2.TopListViewHolder topListViewHolder, TopListPagerAdapter topListPagerAdapter) {
        this.adapter = topListAdapter2;
        this.viewIndex = i;
        this.holder = topListViewHolder;
        this.pagerAdapter = topListPagerAdapter;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so true is passed only once the pager has
        // settled; dragging or settling passes false.
        TopListAdapter2.updateDetailButton(this.adapter, i == 0, this.holder);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Ignores a selected page whose index is past the end of the row's top_list, so the get
        // below cannot go out of range.
        if (((TtvTopLists) this.adapter.topLists.get(this.viewIndex)).getTop_list().size() <= i) {
            return;
        }
        TopListAdapter2 topListAdapter2 = this.adapter;
        topListAdapter2.bindDetailButton(this.holder, (TtvTopList) ((TtvTopLists) topListAdapter2.topLists.get(this.viewIndex)).getTop_list().get(i), ((TtvTopLists) this.adapter.topLists.get(this.viewIndex)).getTop_category_name());
        // Clicks on posters are honoured only for this position (see TopListItemClickListener).
        this.pagerAdapter.setCurrentPosition(i);
        TopListAdapter2 topListAdapter22 = this.adapter;
        // Saves the selected page for this row, keyed by the row's index.
        topListAdapter22.posterPages.put(this.viewIndex, i);
    }
}
