/*
 * Supplies a ViewPager with banner pages. Every added banner is kept in allBanners, while
 * displayed holds at most maxCount of them and alone drives getCount and page creation.
 * refreshBanners shuffles the full list and refills displayed from its front, so each call can
 * show a different subset. isDuplicate lets a caller filter banners by image URL before calling
 * addBanner. Each page inflates a layout, loads the banner image and attaches a
 * FeatureClickListener only when the banner has an id, and destroyItem clears the image and
 * listener before removing the view.
 */
package adapter;

import android.net.Uri;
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

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BannerList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Holds the activity weakly, so this adapter does not keep the activity reachable.
     */
    final WeakReference<BaseFragmentActivity> activityRef;
    /**
     * A copy-on-write list, so each add or clear copies the backing array while iteration works on
     * a snapshot.
     */
    private final List<BannerList> displayed = new CopyOnWriteArrayList<>();
    private final List<BannerList> allBanners = new ArrayList();
    /**
     * Upper bound on the size of displayed, applied by both addBanner and refreshBanners.
     */
    private final int maxCount;

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.imageView);
        if (imageView != null) {
            // Clearing the image and the listener drops the page's references to the image URI and
            // to this adapter before the view is removed.
            imageView.setImageURI((Uri) null);
            imageView.setOnClickListener((View.OnClickListener) null);
        }
        container.removeView(view);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.top_list_banner_page_item, container, false);
        // -1 is MATCH_PARENT, so the page fills the container in both directions.
        container.addView(view, new LinearLayout.LayoutParams(-1, -1));
        // The id and name pair becomes the payload handed to FeatureClickListener.
        String[] viewTag = {this.displayed.get(position).getBanner_id(), this.displayed.get(position).getBanner_name()};
        NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.imageView);
        String url = this.displayed.get(position).getBanner_image_url();
        imageView.setPlaceholderResId(R.color.black);
        imageView.setErrorResId(R.color.gray);
        imageView.setImageURI(url);
        String bannerId = viewTag[0];
        String bannerName = viewTag[1];
        // A banner without an id gets no click listener, so its page only shows the image.
        if (viewTag[0] != null) {
            imageView.setOnClickListener(new FeatureClickListener(this, viewTag, position));
        }
        return view;
    }

    public BannerPagerAdapter(BaseFragmentActivity activity, int maxBanners) {
        this.activityRef = new WeakReference<>(activity);
        this.maxCount = maxBanners;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.displayed.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == ((LinearLayout) obj);
    }

    public void addBanner(BannerList banner) {
        // Banners past the cap are stored only in allBanners until refreshBanners picks them; for
        // example, with maxCount 3, adding 5 banners leaves 3 displayed and 5 in total.
        if (this.displayed.size() < this.maxCount) {
            this.displayed.add(banner);
        }
        this.allBanners.add(banner);
    }

    // A banner without an image URL is treated as a duplicate
    public boolean isDuplicate(BannerList banner) {
        if (banner.getBanner_image_url() == null) {
            return true;
        }
        // A linear scan that compares image URLs only, so two banners with different ids but the
        // same image count as duplicates.
        for (BannerList b : this.allBanners) {
            if (banner.getBanner_image_url().equals(b.getBanner_image_url())) {
                return true;
            }
        }
        return false;
    }

    public void refreshBanners() {
        // Shuffles allBanners in place, which also changes the order later refreshes start from.
        Collections.shuffle(this.allBanners);
        this.displayed.clear();
        List<BannerList> banners = this.displayed;
        int size = this.allBanners.size();
        int i = this.maxCount;
        List<BannerList> banners2 = this.allBanners;
        // For example, 5 banners with maxCount 3 show the first 3 after the shuffle, while 2
        // banners are all shown.
        if (size < i) {
            banners.addAll(banners2);
        } else {
            banners.addAll(banners2.subList(0, i));
        }
    }
}
