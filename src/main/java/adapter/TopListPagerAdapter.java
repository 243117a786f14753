/*
 * Supplies poster pages for a top-list ViewPager from a capped list of entries. allItems receives
 * every added entry, while items receives only the first maxCount, and getCount and
 * instantiateItem read only items. shuffleItems reorders allItems and refills items with up to
 * maxCount of them; the pager is not notified here. currentPosition and pendingPosition start at
 * -1 and are read by TopListItemClickListener to gate clicks and to label analytics.
 */
package adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

public class TopListPagerAdapter extends PagerAdapter {
    public static final int DEFAULT_INDEX = 0;
    /**
     * A copy-on-write list, so code iterating the list returned by getItems does not fail if the
     * items are replaced during a shuffle.
     */
    private final List<TtvTopList> items = new CopyOnWriteArrayList<>();
    private final List<TtvTopList> allItems = new ArrayList<>();
    /**
     * Held weakly so the adapter does not keep the activity alive.
     */
    final WeakReference<BaseFragmentActivity> activityRef;
    private final int maxCount;
    int currentPosition;
    int pendingPosition;

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        View view = (View) obj;
        NetworkImageView networkImageView = (NetworkImageView) view.findViewById(R.id.imageView);
        if (networkImageView != null) {
            networkImageView.setImageURI((Uri) null);
            networkImageView.setOnClickListener((View.OnClickListener) null);
        }
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, -1);
        LinearLayout top_list_feature_poster_item = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.top_list_feature_poster_item, container, false);
        NetworkImageView imageView = top_list_feature_poster_item.findViewById(R.id.imageView);
        TtvTopList ttvTopList = this.items.get(position);
        String uploadPath = ttvTopList.getContent_title_image_l();
        // An empty path, or one equal to the dummy string resource, shows the view's placeholder
        // instead of loading an image.
        if (TextUtils.isEmpty(uploadPath) || uploadPath.equals(imageView.getContext().getString(R.string.dummy))) {
            imageView.setImageResource(imageView.getPlaceholderResId());
        } else {
            imageView.setImageURI(uploadPath);
        }
        // Posters for entries with no content items get no click listener, so tapping them does
        // nothing.
        if (!ContentUtils.isNullOrEmpty(ttvTopList.getContent_item_list())) {
            imageView.setOnClickListener(new TopListItemClickListener(this, position, ttvTopList));
        }
        container.addView(top_list_feature_poster_item, layoutParams);
        return top_list_feature_poster_item;
    }

    public TopListPagerAdapter(BaseFragmentActivity activity, int i) {
        this.activityRef = new WeakReference<>(activity);
        this.maxCount = i;
        this.currentPosition = -1;
        this.pendingPosition = -1;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void addItem(TtvTopList ttvTopList) {
        // With maxCount 5 and seven entries added, items holds the first 5 and allItems holds all
        // 7.
        if (this.items.size() < this.maxCount) {
            this.items.add(ttvTopList);
        }
        this.allItems.add(ttvTopList);
    }

    /**
     * Both lists are emptied together, so a later shuffle cannot bring back entries that were
     * removed.
     */
    public void clearItems() {
        this.items.clear();
        this.allItems.clear();
    }

    public List<TtvTopList> getItems() {
        return this.items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void setCurrentPosition(int i) {
        this.currentPosition = i;
    }

    public void setPendingPosition(int i) {
        this.pendingPosition = i;
    }

    public void shuffleItems() {
        Collections.shuffle(this.allItems);
        this.items.clear();
        List<TtvTopList> list = this.items;
        // With 7 entries and maxCount 5, the first 5 in the shuffled order are shown. With 3
        // entries, all 3 are shown. At exactly maxCount, the subList covers the whole list, so the
        // result is the same either way.
        list.addAll(this.allItems.size() < this.maxCount ? this.allItems : this.allItems.subList(0, this.maxCount));
    }
}
