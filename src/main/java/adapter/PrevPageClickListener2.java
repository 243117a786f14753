/*
 * Moves the holder's poster pager back one page with a smooth scroll when clicked, and does
 * nothing on the first page.
 */
package adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

class PrevPageClickListener2 implements View.OnClickListener {
    final TopListAdapter2 adapter;
    final TopListAdapter2.TopListViewHolder holder;

    PrevPageClickListener2(TopListAdapter2 topListAdapter2, TopListAdapter2.TopListViewHolder topListViewHolder) {
        this.adapter = topListAdapter2;
        this.holder = topListViewHolder;
    }

    @Override
    public void onClick(View v) {
        TopListAdapter2 topListAdapter2 = this.adapter;
        ViewPager viewPager = this.holder.posterPager;
        // Throws NullPointerException if the listener was built without an adapter, before the
        // pager is touched.
        Objects.requireNonNull(topListAdapter2);
        int currentIndex = viewPager.getCurrentItem();
        int targetIndex = currentIndex - 1;
        // From index 0 the target is -1, so the click is ignored instead of wrapping to the last
        // page.
        if (targetIndex >= 0) {
            viewPager.setCurrentItem(targetIndex, true);
        }
    }
}
