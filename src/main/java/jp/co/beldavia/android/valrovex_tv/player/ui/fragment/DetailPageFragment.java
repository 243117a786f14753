/*
 * Shows the detail page for one content title and pages its episode list into a tabbed list.
 * onCreateView sends a one-title request to /searchContentTitleList/, and handleTitleResponse then
 * builds the first /searchContentItemList/ page and calls loadItems. loadItems' listener treats
 * the first reply (adapter still null) as setup: it binds the header, creates the adapter and
 * shows the layout. Later replies append items, and loadNextPage keeps requesting pages until the
 * items held reach the reply's count. The replies share allItems, freeWatchItems, packItems,
 * offset, reloadPending and ratingMode, and kids mode chooses whether loading and error pages go
 * through kidsActivity or responsiveActivity.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.brand.FormParams;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.playback2.ContentDetailLauncher;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import android.os.Build;
import androidx.core.content.res.ResourcesCompat;
import app.util.ContentUtils;
import app.util.RatingUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

import org.apache.http.message.BasicNameValuePair;

/**
 * InflateParams covers the list rows inflated with a null parent, and DefaultLocale covers the
 * String.format calls that format ratings without an explicit locale.
 */
@SuppressLint({"InflateParams", "DefaultLocale"})
public class DetailPageFragment extends BaseFragment {

    // After onCreateView this holds the container returned by inflate, not the detail layout's own
    // root; see onCreateView.
    private LinearLayout rootView;
    // Passed to showErrorPage with every reply.
    FragmentNavigator apiHelper;
    ContentListAdapter adapter;
    private NetworkImageView thumbnail;
    TextView titleText;
    private ImageView rightIcon;
    private TextView freeBadgeText;
    private TextView copyrightText;
    private TextView episodeCountText;
    private LinearLayout ratingLayout;
    RatingBar ratingBar;
    TextView averageRatingText;
    TextView ratingCountText;
    private ImageView pointIcon;
    TextView storyText;
    private PullToRefreshListView movieList;
    // Captured in onAttach; used for row inflation, detail launches and analytics strings.
    Activity activity;

    // Row view cache stored as each row's tag, so a recycled row reaches its child views without
    // another findViewById.
    static class MovieListItemHolder {
        private ViewGroup container;
        private TextView titleView;
        private ImageView otherImage;
        private ImageView unlimitedIcon;

        MovieListItemHolder() {
        }
    }

    // Backs the episode list. showCategory swaps its list reference through setItems, so the rows
    // are whichever category list is selected, and items later appended to that same list appear
    // after notifyDataSetChanged.
    class ContentListAdapter extends BaseAdapter {
        private Context context;
        private List<ContentItemList> items;

        /**
         * Stores the reference itself, so the adapter reads the fragment's own list and sees later
         * appends to it.
         */
        static void setItems(ContentListAdapter contentListAdapter, List list) {
            contentListAdapter.items = list;
        }

        public ContentListAdapter(Context context, List<ContentItemList> items) {
            this.context = context;
            this.items = items;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            // A null list counts as empty, so zero rows are reported until a list is set.
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            if (this.items == null) {
                return null;
            }
            return this.items.get(i);
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override // android.widget.Adapter
        @SuppressLint({"InflateParams", "NewApi"})
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view2;
            ContentItemList contentItemList = this.items == null ? null : this.items.get(i);
            MovieListItemHolder movieListItemHolder = null;
            // A new row is inflated with a null parent and gets a fresh holder as its tag; a
            // recycled row brings its holder back through getTag.
            if (view == null) {
                view2 = LayoutInflater.from(this.context).inflate(R.layout.goods_movie_list_item, (ViewGroup) null);
                MovieListItemHolder movieListItemHolder2 = new MovieListItemHolder();
                movieListItemHolder2.titleView = (TextView) view2.findViewById(R.id.text_info);
                movieListItemHolder2.otherImage = (ImageView) view2.findViewById(R.id.image_other);
                movieListItemHolder2.unlimitedIcon = (ImageView) view2.findViewById(R.id.image_icon_unlimited_viewing);
                movieListItemHolder2.container = (ViewGroup) view2.findViewById(R.id.linearlayout);
                view2.setTag(movieListItemHolder2);
                movieListItemHolder = movieListItemHolder2;
            } else {
                view2 = view;
                movieListItemHolder = (MovieListItemHolder) view.getTag();
            }
            if (contentItemList.getEpisode_number() == null || contentItemList.getEpisode_number().isEmpty() || contentItemList.getSubtitle() == null || contentItemList.getSubtitle().isEmpty()) {
                movieListItemHolder.titleView.setText(contentItemList.getContent_item_name());
            } else {
                movieListItemHolder.titleView.setText(new StringBuilder("＃").append(ContentUtils.toFullWidth(contentItemList.getEpisode_number())).append("　").append(contentItemList.getSubtitle()).toString());
            }
            // A missing category is written back into the item as "0", so this and every later
            // bind of the same item take the hidden-badge case.
            if (contentItemList.getRelease_category() == null) {
                contentItemList.setRelease_category("0");
            }
            movieListItemHolder.otherImage.getLayoutParams();
            // A category of 1 shows the "new" icon and 2 shows the "release soon" icon. Any other
            // value hides the badge.
            switch (ContentUtils.parseIntOrDefault(contentItemList.getRelease_category(), 0)) {
                case 0:
                    movieListItemHolder.otherImage.setVisibility(View.GONE);
                    break;
                case 1: {
                    movieListItemHolder.otherImage.setVisibility(View.VISIBLE);
                    int noId = Build.VERSION.SDK_INT;
                    movieListItemHolder.otherImage.setImageDrawable(DetailPageFragment.this.getResources().getDrawable(R.drawable.jacket_icon_new_transparent, null));
                    break;
                }
                case 2: {
                    movieListItemHolder.otherImage.setVisibility(View.VISIBLE);
                    int noId = Build.VERSION.SDK_INT;
                    movieListItemHolder.otherImage.setImageDrawable(DetailPageFragment.this.getResources().getDrawable(R.drawable.jacket_icon_release_soon_black, null));
                    break;
                }
                default:
                    movieListItemHolder.otherImage.setVisibility(View.GONE);
                    break;
            }
            // The unlimited-viewing icon shows only for a free_watch_flag of exactly "1".
            movieListItemHolder.unlimitedIcon.setVisibility("1".equals(contentItemList.getFree_watch_flag()) ? View.VISIBLE : View.GONE);
            // The item type is parsed with 0 as the fallback and mapped by resolveLayoutTypeFor to
            // the screen type the launcher opens. The bundle passes the item id and name to that
            // screen.
            int contentTypeFromNativeValue = BaseFragment.resolveLayoutTypeFor(ContentUtils.parseIntOrDefault(contentItemList.getContent_item_type(), 0));
            Bundle bundle = new Bundle();
            bundle.putString("ContentItemId", contentItemList.getContent_item_id());
            bundle.putString("ContentItemName", contentItemList.getContent_item_name());
            // A new listener is set on every bind, so a recycled row opens the item now bound to
            // it rather than the one it showed before.
            movieListItemHolder.container.setOnClickListener(new ContentDetailLauncher(DetailPageFragment.this.activity, contentTypeFromNativeValue, bundle));
            return view2;
        }
    }

    void handleTitleResponse(Object obj) {
        if (isKidsMode()) {
            API001_01_ResultDataBean aPI001_01_ResultDataBean = (API001_01_ResultDataBean) obj;
            // In kids mode both icons stay hidden even for a free title; only the text badge can
            // be shown.
            this.rightIcon.setVisibility(View.GONE);
            this.pointIcon.setVisibility(View.GONE);
            if (this.app.showErrorPage(aPI001_01_ResultDataBean.getResponse_msg(), aPI001_01_ResultDataBean.getResponse_code(), aPI001_01_ResultDataBean.getResponse_note(), "/searchContentTitleList/", this.apiHelper, this.kidsActivity)) {
                this.kidsActivity.dismissLoading();
                return;
            }
            this.rightIcon.setVisibility(View.GONE);
            this.freeBadgeText.setVisibility(View.GONE);
            if (aPI001_01_ResultDataBean.getContent_title_list() != null && !aPI001_01_ResultDataBean.getContent_title_list().isEmpty() && "1".equals(((ContentTitleList) aPI001_01_ResultDataBean.getContent_title_list().get(0)).getFree_flag())) {
                this.freeBadgeText.setVisibility(View.VISIBLE);
            }
            // A fresh item request is built each time. Its offset starts at the number of items
            // already held (0 on a first load), and its limit matches the step loadNextPage adds:
            // 40 on tablets, 24 on phones.
            this.itemRequest = new RequestParams();
            List<BasicNameValuePair> params = this.itemRequest.getParams();
            if (TvPlayerApp.getLoginToken() != null) {
                params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
            }
            FormParams.addParam("adult_flag", "0", params);
            if (this.contentTitleId != null) {
                FormParams.addParam("content_title_id", this.contentTitleId, params);
            }
            params.add(new BasicNameValuePair("offset", "" + this.allItems.size()));
            if (this.app.getTablet()) {
                params.add(new BasicNameValuePair("limit", "40"));
            } else {
                params.add(new BasicNameValuePair("limit", "24"));
            }
            this.itemRequest.setEndpoint("/searchContentItemList/");
            this.itemRequest.setTimeout(2);
            // loadItems sends whatever itemRequest holds, so it must come after the request is
            // fully built.
            loadItems();
            int parseIntOrDefault = ContentUtils.parseIntOrDefault(aPI001_01_ResultDataBean.getCount(), 0);
            // totalCount is a one-time guard: once a positive count has been stored, the header is
            // not bound again. A count of 0 or an unparsable one leaves the header unbound. The
            // first title entry is read below, so a positive count is taken to mean the title list
            // has an entry.
            if (parseIntOrDefault <= 0 || this.totalCount != 0) {
                return;
            }
            this.totalCount = parseIntOrDefault;
            ContentTitleList contentTitleList2 = (ContentTitleList) aPI001_01_ResultDataBean.getContent_title_list().get(0);
            this.thumbnail.setImageURI(contentTitleList2.getContent_title_image_m());
            if (contentTitleList2.getStory() != null) {
                this.storyText.setText(contentTitleList2.getStory());
            }
            if (contentTitleList2.getCopyright() == null) {
                return;
            }
            this.copyrightText.setText(contentTitleList2.getCopyright());
            return;
        }
        API001_01_ResultDataBean aPI001_01_ResultDataBean2 = (API001_01_ResultDataBean) obj;
        // Responsive-layout branch: the same steps as the kids branch, but it uses
        // responsiveActivity, and a free title shows both the icon and the badge.
        if (this.app.showErrorPage(aPI001_01_ResultDataBean2.getResponse_msg(), aPI001_01_ResultDataBean2.getResponse_code(), aPI001_01_ResultDataBean2.getResponse_note(), "/searchContentTitleList/", this.apiHelper, this.responsiveActivity)) {
            this.responsiveActivity.dismissLoading();
            return;
        }
        this.rightIcon.setVisibility(View.GONE);
        this.freeBadgeText.setVisibility(View.GONE);
        if (aPI001_01_ResultDataBean2.getContent_title_list() != null && !aPI001_01_ResultDataBean2.getContent_title_list().isEmpty() && "1".equals(((ContentTitleList) aPI001_01_ResultDataBean2.getContent_title_list().get(0)).getFree_flag())) {
            this.rightIcon.setVisibility(View.VISIBLE);
            this.freeBadgeText.setVisibility(View.VISIBLE);
        }
        this.itemRequest = new RequestParams();
        List<BasicNameValuePair> params2 = this.itemRequest.getParams();
        if (TvPlayerApp.getLoginToken() != null) {
            params2.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        }
        FormParams.addParam("adult_flag", "0", params2);
        if (this.contentTitleId != null) {
            FormParams.addParam("content_title_id", this.contentTitleId, params2);
        }
        params2.add(new BasicNameValuePair("offset", "" + this.allItems.size()));
        if (this.app.getTablet()) {
            params2.add(new BasicNameValuePair("limit", "40"));
        } else {
            params2.add(new BasicNameValuePair("limit", "24"));
        }
        this.itemRequest.setEndpoint("/searchContentItemList/");
        this.itemRequest.setTimeout(2);
        loadItems();
        int parseIntOrDefault2 = ContentUtils.parseIntOrDefault(aPI001_01_ResultDataBean2.getCount(), 0);
        if (parseIntOrDefault2 <= 0 || this.totalCount != 0) {
            return;
        }
        this.totalCount = parseIntOrDefault2;
        ContentTitleList contentTitleList3 = (ContentTitleList) aPI001_01_ResultDataBean2.getContent_title_list().get(0);
        this.thumbnail.setImageURI(contentTitleList3.getContent_title_image_m());
        if (contentTitleList3.getStory() != null) {
            this.storyText.setText(contentTitleList3.getStory());
        }
        if (contentTitleList3.getCopyright() == null) {
            return;
        }
        this.copyrightText.setText(contentTitleList3.getCopyright());
    }

    // Sends itemRequest as one page and records the request in requests. For each reply the
    // listener chooses a path. With no adapter yet it sets up the list. With an adapter it appends
    // the page. With ratingMode set it updates only the rating summary. It then either hides the
    // loading bar or asks loadNextPage for another page.
    private void loadItems() {
        this.itemListLoader = new PurchaseListRequest(new BaseRequest.MessageListener() {
            @Override
            public void onMessage(String str) {
                // A message from the request marks the page for retry: loadNextPage and onResume
                // then resend the same offset instead of advancing it.
                DetailPageFragment.this.reloadPending = true;
            }

            @Override
            public void onSuccess(Object obj) {
                API001_01_ResultDataBean aPI001_01_ResultDataBean = (API001_01_ResultDataBean) obj;
                // While a rating refresh is pending, the response code is overwritten with "M"
                // before the reply reaches showErrorPage.
                if (DetailPageFragment.this.ratingMode) {
                    aPI001_01_ResultDataBean.setResponse_code("M");
                }
                if (DetailPageFragment.this.isKidsMode()) {
                    if (!DetailPageFragment.this.app.showErrorPage(aPI001_01_ResultDataBean.getResponse_msg(), aPI001_01_ResultDataBean.getResponse_code(), aPI001_01_ResultDataBean.getResponse_note(), "/searchContentItemList/", DetailPageFragment.this.apiHelper, DetailPageFragment.this.kidsActivity)) {
                        int parseIntOrDefault = ContentUtils.parseIntOrDefault(aPI001_01_ResultDataBean.getCount(), 0);
                        if (parseIntOrDefault > 0) {
                            // The adapter is created before appendItems because appendItems can
                            // call showCategory, which points this adapter at a category list.
                            // When ratingMode is set and no adapter exists, the first-page setup
                            // is skipped.
                            if (DetailPageFragment.this.adapter == null) {
                                if (!DetailPageFragment.this.ratingMode) {
                                    if (aPI001_01_ResultDataBean.getContent_item_list() != null) {
                                        DetailPageFragment.this.bindTitleInfo(aPI001_01_ResultDataBean);
                                        DetailPageFragment.this.adapter = new ContentListAdapter(DetailPageFragment.this.activity, DetailPageFragment.this.allItems);
                                        DetailPageFragment.this.movieList.setAdapter(DetailPageFragment.this.adapter);
                                        DetailPageFragment.this.appendItems(aPI001_01_ResultDataBean.getContent_item_list());
                                    }
                                    // Phones size the list to its full content height; tablets
                                    // skip this.
                                    if (!DetailPageFragment.this.app.getTablet()) {
                                        DetailPageFragment.this.setListHeight(DetailPageFragment.this.movieList);
                                    }
                                    // rootView was set INVISIBLE in onCreateView and is made
                                    // visible only here, after the first page is bound.
                                    DetailPageFragment.this.rootView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (DetailPageFragment.this.ratingMode) {
                                    DetailPageFragment.this.ratingMode = false;
                                    // Rating refresh: ratingMode is cleared and the summary is
                                    // rebound from myrating_total, leaving the item list
                                    // untouched. For example, a parsed 3.5 shows as "3.50".
                                    float parseRating = RatingUtils.parseRating(aPI001_01_ResultDataBean.getMyrating_total());
                                    String format = String.format("%.2f", Float.valueOf(parseRating));
                                    DetailPageFragment.this.averageRatingText.setText("平均評価：   " + format);
                                    DetailPageFragment.this.ratingCountText.setText(new StringBuilder("総評価件数：").append(aPI001_01_ResultDataBean.getMyrating_count()).toString());
                                    DetailPageFragment.this.ratingBar.setRating(parseRating);
                                } else {
                                    if (aPI001_01_ResultDataBean.getContent_item_list() != null) {
                                        DetailPageFragment.this.appendItems(aPI001_01_ResultDataBean.getContent_item_list());
                                    }
                                    DetailPageFragment.this.adapter.notifyDataSetChanged();
                                    if (!DetailPageFragment.this.app.getTablet()) {
                                        DetailPageFragment.this.setListHeight(DetailPageFragment.this.movieList);
                                    }
                                    DetailPageFragment.this.movieList.onRefreshComplete();
                                }
                            }
                        }
                        // In kids mode the episode count shows how many free-watch items are held
                        // so far, refreshed after every page.
                        DetailPageFragment.this.episodeCountText.setText(new StringBuilder("エピソードリスト( ").append(DetailPageFragment.this.freeWatchItems.size()).append(" )").toString());
                        // Kids mode keeps pack items out of allItems (see appendItems), so
                        // packItems is added back to compare every received item with the reply's
                        // count. For example, with a count of 30 on a phone, 24 < 30 after the
                        // first page so the next page is requested; after the second page 30 ≥ 30
                        // and the loading bar is hidden.
                        if (DetailPageFragment.this.allItems.size() + DetailPageFragment.this.packItems.size() >= parseIntOrDefault) {
                            DetailPageFragment.setLoading(DetailPageFragment.this, false);
                        } else {
                            DetailPageFragment.this.loadNextPage();
                        }
                    } else {
                        // On an error page only the pull-to-refresh spinner is stopped, and no
                        // further page is requested.
                        DetailPageFragment.this.movieList.onRefreshComplete();
                    }
                    DetailPageFragment.this.kidsActivity.dismissLoading();
                    return;
                }
                // Responsive-layout path: the same paging as the kids branch, using
                // responsiveActivity.
                if (!DetailPageFragment.this.app.showErrorPage(aPI001_01_ResultDataBean.getResponse_msg(), aPI001_01_ResultDataBean.getResponse_code(), aPI001_01_ResultDataBean.getResponse_note(), "/searchContentItemList/", DetailPageFragment.this.apiHelper, DetailPageFragment.this.responsiveActivity)) {
                    int parseIntOrDefault2 = ContentUtils.parseIntOrDefault(aPI001_01_ResultDataBean.getCount(), 0);
                    if (parseIntOrDefault2 > 0) {
                        if (DetailPageFragment.this.adapter != null) {
                            if (DetailPageFragment.this.ratingMode) {
                                DetailPageFragment.this.ratingMode = false;
                                float parseRating2 = RatingUtils.parseRating(aPI001_01_ResultDataBean.getMyrating_total());
                                String format2 = String.format("%.2f", Float.valueOf(parseRating2));
                                DetailPageFragment.this.averageRatingText.setText("平均評価：   " + format2);
                                DetailPageFragment.this.ratingCountText.setText(new StringBuilder("総評価件数：").append(aPI001_01_ResultDataBean.getMyrating_count()).toString());
                                DetailPageFragment.this.ratingBar.setRating(parseRating2);
                            } else {
                                if (aPI001_01_ResultDataBean.getContent_item_list() != null) {
                                    DetailPageFragment.this.appendItems(aPI001_01_ResultDataBean.getContent_item_list());
                                }
                                DetailPageFragment.this.adapter.notifyDataSetChanged();
                                if (!DetailPageFragment.this.app.getTablet()) {
                                    DetailPageFragment.this.setListHeight(DetailPageFragment.this.movieList);
                                }
                                DetailPageFragment.this.movieList.onRefreshComplete();
                            }
                        } else if (!DetailPageFragment.this.ratingMode) {
                            if (aPI001_01_ResultDataBean.getContent_item_list() != null) {
                                // Here the episode count is the total reported by the server, set
                                // once with the first page.
                                DetailPageFragment.this.episodeCountText.setText(new StringBuilder("エピソードリスト( ").append(aPI001_01_ResultDataBean.getCount()).append(" )").toString());
                                DetailPageFragment.this.bindTitleInfo(aPI001_01_ResultDataBean);
                                DetailPageFragment.this.adapter = new ContentListAdapter(DetailPageFragment.this.activity, DetailPageFragment.this.allItems);
                                DetailPageFragment.this.movieList.setAdapter(DetailPageFragment.this.adapter);
                                DetailPageFragment.this.appendItems(aPI001_01_ResultDataBean.getContent_item_list());
                            }
                            if (!DetailPageFragment.this.app.getTablet()) {
                                DetailPageFragment.this.setListHeight(DetailPageFragment.this.movieList);
                            }
                            DetailPageFragment.this.rootView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Outside kids mode allItems holds every received item, pack items included,
                    // so its size alone is compared with the reported count.
                    if (DetailPageFragment.this.allItems.size() >= parseIntOrDefault2) {
                        DetailPageFragment.setLoading(DetailPageFragment.this, false);
                    } else {
                        DetailPageFragment.this.loadNextPage();
                    }
                } else {
                    DetailPageFragment.this.movieList.onRefreshComplete();
                }
                DetailPageFragment.this.responsiveActivity.dismissLoading();
            }

            @Override
            public void onError() {
                // A failed page stops the overlay, the pull-to-refresh spinner and the loading
                // bar. reloadPending is not set here, so onResume does not retry the page.
                if (DetailPageFragment.this.isKidsMode()) {
                    DetailPageFragment.this.kidsActivity.dismissLoading();
                } else {
                    DetailPageFragment.this.responsiveActivity.dismissLoading();
                }
                boolean z = DetailPageFragment.this.ratingMode;
                DetailPageFragment.this.movieList.onRefreshComplete();
                DetailPageFragment.setLoading(DetailPageFragment.this, false);
            }
        }, this.itemRequest);
        this.itemListLoader.execute();
        // The request is kept in the base fragment's requests collection along with the title
        // request.
        this.requests.add(this.itemListLoader);
    }

    // True from onRatingSaved until a reply has rebound the rating summary; while it is set,
    // replies through loadItems update only the rating widgets.
    boolean ratingMode = false;
    // After a rating is saved, requests the first item of this title (offset 0, limit 1) so the
    // reply's rating totals can be shown. The reply goes to RatingResponseCallback rather than the
    // paging listener, and this request replaces itemListLoader.
    RatingFragment.RatingListener refreshListener = new RatingFragment.RatingListener() {
        @Override
        public void onRatingSaved(Bundle bundle) {
            // Re-fetch a single item to refresh the rating summary
            DetailPageFragment.this.ratingMode = true;
            RequestParams requestParams = new RequestParams();
            List<BasicNameValuePair> params = requestParams.getParams();
            if (TvPlayerApp.getLoginToken() != null) {
                params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
            }
            FormParams.addParam("adult_flag", "0", params);
            if (DetailPageFragment.this.contentTitleId != null) {
                FormParams.addParam("content_title_id", DetailPageFragment.this.contentTitleId, params);
            }
            params.add(new BasicNameValuePair("offset", "0"));
            params.add(new BasicNameValuePair("limit", "1"));
            requestParams.setEndpoint("/searchContentItemList/");
            requestParams.setTimeout(2);
            DetailPageFragment.this.itemListLoader = new PurchaseListRequest(new RatingResponseCallback(DetailPageFragment.this), requestParams);
            DetailPageFragment.this.itemListLoader.execute();
            DetailPageFragment.this.requests.add(DetailPageFragment.this.itemListLoader);
        }
    };
    // Maps each tab to its list; filled in onCreateView and read by showCategory.
    private final Map<CategoryType, List<ContentItemList>> itemsByCategory = new HashMap();
    // Outside kids mode this holds every item, with non-pack items ahead of pack items; in kids
    // mode it holds non-pack items only.
    private final List<ContentItemList> allItems = new ArrayList();
    // Free-watch items, with non-pack ones kept ahead of pack ones.
    private final List<ContentItemList> freeWatchItems = new ArrayList();
    // Items for which ContentUtils.isContentTypeThree holds, in the order they arrived.
    private final List<ContentItemList> packItems = new ArrayList();
    // Offset of the last page requested through loadNextPage; it advances by the page size unless
    // a retry is pending.
    private int offset = 0;
    private boolean reloadPending = false;
    private RequestParams titleRequest;
    private RequestParams itemRequest;
    private PurchaseListRequest titleLoader;
    private PurchaseListRequest itemListLoader;
    // Stays 0 until the title reply first reports a positive count, and guards the one-time header
    // binding.
    private int totalCount = 0;
    private String contentTitleName;
    // Read from the arguments. Together with horizontalPosition and genreName it forms the
    // analytics label in bindTitleInfo, but only when all three are set.
    private int verticalPosition = 0;
    private int horizontalPosition = 0;
    private String genreName = null;
    private ProgressBar loadingBar;
    TextView freeWatchTab;
    TextView packTab;
    TextView allTab;
    String contentTitleId;
    private Bundle arguments;
    private LinearLayout categoriesLayout;
    TvPlayerApp app;

    // One key per category tab in itemsByCategory.
    enum CategoryType {
        FREE_WATCH,
        PACK,
        ALL
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // app must be set first, because the tablet check chooses the layout below.
        this.app = (TvPlayerApp) getActivity().getApplication();
        RelativeLayout relativeLayout = (RelativeLayout) super.onCreateView(layoutInflater, viewGroup, bundle);
        LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.base_content_layout);
        // inflate with a non-null parent attaches the layout and returns that parent, so rootView
        // is the base_content_layout container. Hiding it therefore hides the whole detail page
        // until the first page arrives.
        this.rootView = (LinearLayout) layoutInflater.inflate(!this.app.getTablet() ? R.layout.moviedetail_layout : R.layout.moviedetail_layout_tablet, linearLayout);
        this.rootView.setVisibility(View.INVISIBLE);
        this.apiHelper = FragmentNavigator.getInstance();
        ImageView viewStyleButton = getActionBar().getViewStyleButton();
        viewStyleButton.setVisibility(View.GONE);
        this.arguments = getArguments();
        // Missing arguments leave the default positions of 0, a null genre and a null
        // contentTitleId.
        if (this.arguments != null) {
            this.verticalPosition = getArguments().getInt("verticalPosition", 0);
            this.horizontalPosition = getArguments().getInt("horizontalPosition", 0);
            this.genreName = getArguments().getString("genreName", null);
            this.contentTitleId = this.arguments.getString("ContentTitleId");
        }
        this.thumbnail = (NetworkImageView) this.rootView.findViewById(R.id.imageview);
        this.ratingLayout = (LinearLayout) this.rootView.findViewById(R.id.linear_rating);
        this.ratingBar = (RatingBar) this.rootView.findViewById(R.id.evaluation_RatingBars);
        this.ratingBar.setClickable(true);
        this.storyText = (TextView) this.rootView.findViewById(R.id.textview_inf);
        View findViewById = this.rootView.findViewById(R.id.more_introduction_text);
        View findViewById2 = this.rootView.findViewById(R.id.introduction_layout);
        // The "more" toggle is wired only when the layout variant contains both views.
        if (findViewById != null && findViewById2 != null) {
            this.storyText.addOnLayoutChangeListener(new ShareLinkLayoutListener(this, findViewById, findViewById2));
        }
        this.ratingCountText = (TextView) this.rootView.findViewById(R.id.star_num);
        this.averageRatingText = (TextView) this.rootView.findViewById(R.id.all_commit);
        this.titleText = (TextView) this.rootView.findViewById(R.id.text_title);
        this.rightIcon = (ImageView) this.rootView.findViewById(R.id.text_right);
        this.freeBadgeText = (TextView) this.rootView.findViewById(R.id.space_right);
        this.pointIcon = (ImageView) this.rootView.findViewById(R.id.point_available);
        this.copyrightText = (TextView) this.rootView.findViewById(R.id.text_bottom);
        this.episodeCountText = (TextView) this.rootView.findViewById(R.id.textview_count);
        this.movieList = (PullToRefreshListView) this.rootView.findViewById(R.id.movie_list);
        this.categoriesLayout = (LinearLayout) this.rootView.findViewById(R.id.movie_list_categories);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.movie_list_loading);
        if (isKidsMode()) {
            this.rightIcon.setVisibility(View.GONE);
            this.pointIcon.setVisibility(View.GONE);
        }
        // On tablets the list has no pull-to-refresh, a transparent selector and no click handling
        // of its own, since rows handle clicks through their container listeners. Two empty
        // footers are added below the rows.
        if (this.app.getTablet()) {
            this.movieList.setMode(PullToRefreshBase.Mode.DISABLED);
            Resources resources = getResources();
            this.movieList.getRefreshableView().setSelector(new ColorDrawable(ResourcesCompat.getColor(resources, android.R.color.transparent, null)));
            this.movieList.setClickable(false);
            this.movieList.getRefreshableView().addFooterView(new TextView(this.activity));
            this.movieList.getRefreshableView().addFooterView(new TextView(this.activity));
        }
        this.ratingLayout.setOnClickListener(new RatingClickListener(this));
        CategoryTabClickListener categoryTabClickListener = new CategoryTabClickListener(this);
        this.freeWatchTab = (TextView) this.rootView.findViewById(R.id.text_list_category_free_watch);
        this.packTab = (TextView) this.rootView.findViewById(R.id.text_list_category_pack);
        this.allTab = (TextView) this.rootView.findViewById(R.id.text_list_category_all);
        // Kids mode offers only the free-watch tab.
        if (isKidsMode()) {
            this.packTab.setVisibility(View.GONE);
            this.allTab.setVisibility(View.GONE);
        }
        this.freeWatchTab.setOnClickListener(categoryTabClickListener);
        this.packTab.setOnClickListener(categoryTabClickListener);
        this.allTab.setOnClickListener(categoryTabClickListener);
        this.itemsByCategory.put(CategoryType.FREE_WATCH, this.freeWatchItems);
        this.itemsByCategory.put(CategoryType.PACK, this.packItems);
        this.itemsByCategory.put(CategoryType.ALL, this.allItems);
        // The category bar stays hidden until appendItems finds a free-watch or pack item.
        this.categoriesLayout.setVisibility(View.GONE);
        if (isKidsMode()) {
            this.kidsActivity.showLoading();
        } else {
            this.responsiveActivity.showLoading();
        }
        // Asks for one title with rating_flag 1; content_title_id is sent only when it is
        // non-empty.
        this.titleRequest = new RequestParams();
        List<BasicNameValuePair> params = this.titleRequest.getParams();
        if (this.contentTitleId != null && this.contentTitleId.length() > 0) {
            params.add(new BasicNameValuePair("content_title_id", this.contentTitleId));
        }
        params.add(new BasicNameValuePair("rating_flag", "1"));
        params.add(new BasicNameValuePair("adult_flag", "0"));
        params.add(new BasicNameValuePair("offset", "0"));
        params.add(new BasicNameValuePair("limit", "1"));
        this.titleRequest.setEndpoint("/searchContentTitleList/");
        this.titleRequest.setTimeout(2);
        // Clearing these sends the coming title and item replies down their first-time paths,
        // including when the view is recreated.
        this.totalCount = 0;
        this.adapter = null;
        // On success the title reply goes to handleTitleResponse, which starts paging. On failure
        // only the loading overlay is closed, so no items are requested.
        this.titleLoader = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                DetailPageFragment.this.handleTitleResponse(obj);
            }

            @Override
            public void onError() {
                if (DetailPageFragment.this.isKidsMode()) {
                    DetailPageFragment.this.kidsActivity.dismissLoading();
                } else {
                    DetailPageFragment.this.responsiveActivity.dismissLoading();
                }
            }
        }, this.titleRequest);
        this.titleLoader.execute();
        this.requests.add(this.titleLoader);
        return relativeLayout;
    }

    // Binds the rating summary, title name and point icon, and sends analytics. It runs once, from
    // the first item page, just before the adapter is created.
    void bindTitleInfo(API001_01_ResultDataBean aPI001_01_ResultDataBean) {
        String str;
        // Ratings are shown only when review_right is "1"; otherwise the three rating widgets
        // become INVISIBLE, which keeps their space in the layout.
        if (aPI001_01_ResultDataBean.getReview_right() != null && "1".equals(aPI001_01_ResultDataBean.getReview_right())) {
            float parseRating = RatingUtils.parseRating(aPI001_01_ResultDataBean.getMyrating_total());
            String format = String.format("%.2f", Float.valueOf(parseRating));
            this.averageRatingText.setText("平均評価：   " + format);
            this.ratingBar.setRating(parseRating);
            // The regex puts a comma before each following group of three digits, but only after a
            // digit, so "1234567" becomes "1,234,567" and "999" stays "999". The count line is set
            // only when a count is present.
            if (aPI001_01_ResultDataBean.getMyrating_count() != null) {
                // Insert thousands separators into the count
                this.ratingCountText.setText(new StringBuilder("総評価件数：").append(aPI001_01_ResultDataBean.getMyrating_count().replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ",")).toString());
            }
        } else {
            this.averageRatingText.setVisibility(View.INVISIBLE);
            this.ratingCountText.setVisibility(View.INVISIBLE);
            this.ratingBar.setVisibility(View.INVISIBLE);
        }
        if (aPI001_01_ResultDataBean.getContent_title_name() != null) {
            // The name is kept for the analytics label and page name below.
            this.contentTitleName = aPI001_01_ResultDataBean.getContent_title_name();
            this.titleText.setText(aPI001_01_ResultDataBean.getContent_title_name());
        }
        // The point icon shows only outside kids mode and only when user_point_flag parses to 1; a
        // missing or unparsable flag counts as 0.
        int parseIntOrDefault = ContentUtils.parseIntOrDefault(aPI001_01_ResultDataBean.getUser_point_flag(), 0);
        if (isKidsMode() || parseIntOrDefault != 1) {
            this.pointIcon.setVisibility(View.GONE);
        } else {
            this.pointIcon.setVisibility(View.VISIBLE);
        }
        if (this.allItems != null) {
            AnalyticsEvents analyticsEvents = new AnalyticsEvents();
            // The label needs both positions non-zero and a genre, e.g. positions 2 and 5 with
            // genre "anime" and title "X" give "2_5_anime_X"; otherwise null is sent.
            if (this.verticalPosition == 0 || this.horizontalPosition == 0 || TextUtils.isEmpty(this.genreName)) {
                str = null;
            } else {
                str = this.verticalPosition + "_" + this.horizontalPosition + "_" + this.genreName + "_" + this.contentTitleName;
            }
            // No detail-view event is sent in kids mode.
            if (!isKidsMode()) {
                analyticsEvents.trackDetailView(this.activity.getResources().getString(R.string.adobe_gooddetail), this.activity.getResources().getString(R.string.adobe_gooddetail) + ":" + this.contentTitleName, this.activity.getResources().getString(R.string.adobe_tvw) + ":" + this.contentTitleId, str);
                return;
            }
            return;
        }
    }

    // Returns the index of the first pack item, or the given default
    private int findInsertPosition(List<ContentItemList> list, int i) {
        // Pack items are always kept after all others, so the first pack item's index is where new
        // non-pack items belong; with no pack item the default, the list size here, appends at the
        // end.
        for (ContentItemList contentItemList : list) {
            if (ContentUtils.isContentTypeThree(contentItemList)) {
                return list.indexOf(contentItemList);
            }
        }
        return i;
    }

    // Returns a new list of the items whose free_watch_flag is "1", in their original order.
    private List<ContentItemList> filterFreeWatch(List<ContentItemList> list) {
        ArrayList arrayList = new ArrayList();
        for (ContentItemList contentItemList : list) {
            if ("1".equals(contentItemList.getFree_watch_flag())) {
                arrayList.add(contentItemList);
            }
        }
        return arrayList;
    }

    // Splits a page into pack items (isContentTypeThree) and the rest, then merges them into the
    // three category lists so non-pack items stay ahead of pack items. It also shows and
    // initialises the category tabs once any free-watch or pack item exists. A null or empty page
    // changes nothing.
    void appendItems(List<ContentItemList> list) {
        View findViewById;
        CategoryType categoryType;
        if (!ContentUtils.isNullOrEmpty(list)) {
            // Works on a copy, so the reply's own list is left unchanged while pack items are
            // removed from arrayList.
            ArrayList arrayList = new ArrayList(list);
            ArrayList arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ContentItemList contentItemList = (ContentItemList) it.next();
                if (ContentUtils.isContentTypeThree(contentItemList)) {
                    arrayList2.add(contentItemList);
                }
            }
            arrayList.removeAll(arrayList2);
            List<ContentItemList> filterFreeWatch = filterFreeWatch(arrayList);
            List<ContentItemList> filterFreeWatch2 = filterFreeWatch(arrayList2);
            // In kids mode pack items go only to packItems and freeWatchItems, never to allItems.
            if (!isKidsMode() && !ContentUtils.isNullOrEmpty(arrayList2)) {
                this.allItems.addAll(arrayList2);
            }
            if (!filterFreeWatch2.isEmpty()) {
                this.freeWatchItems.addAll(filterFreeWatch2);
            }
            if (!ContentUtils.isNullOrEmpty(arrayList2)) {
                this.packItems.addAll(arrayList2);
            }
            // Example: allItems [e1, e2, p1] and a page [e3, p2]. p2 is appended first, giving
            // [e1, e2, p1, p2]. Then e3 is inserted at index 2, before p1, giving [e1, e2, e3, p1,
            // p2].
            if (!ContentUtils.isNullOrEmpty(arrayList)) {
                List<ContentItemList> list2 = this.allItems;
                list2.addAll(findInsertPosition(list2, list2.size()), arrayList);
            }
            if (!filterFreeWatch.isEmpty()) {
                List<ContentItemList> list3 = this.freeWatchItems;
                list3.addAll(findInsertPosition(list3, list3.size()), filterFreeWatch);
            }
            // A getVisibility of 0 is View.VISIBLE, so the default tab is chosen only on the first
            // page that has category items. Outside kids mode with no free-watch items it is All;
            // otherwise it is Free watch.
            if (!this.freeWatchItems.isEmpty() || !this.packItems.isEmpty()) {
                if (this.categoriesLayout.getVisibility() != 0) {
                    View findViewById2 = this.rootView.findViewById(R.id.movie_list_head_divider);
                    if (findViewById2 != null) {
                        findViewById2.setVisibility(View.GONE);
                    }
                    this.categoriesLayout.setVisibility(View.VISIBLE);
                    if (this.freeWatchItems.isEmpty() && !isKidsMode()) {
                        findViewById = this.allTab;
                        categoryType = CategoryType.ALL;
                    } else {
                        findViewById = this.freeWatchTab;
                        categoryType = CategoryType.FREE_WATCH;
                    }
                    showCategory((TextView) findViewById, categoryType);
                }
                // Tab visibility is refreshed on every page, so a tab appears once its list gains
                // an item.
                this.freeWatchTab.setVisibility(this.freeWatchItems.isEmpty() ? View.GONE : View.VISIBLE);
                if (!isKidsMode()) {
                    this.packTab.setVisibility(this.packItems.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    // Needs the adapter to exist. An empty category changes nothing, so the previous list and
    // highlight stay in place.
    final void showCategory(TextView textView, CategoryType categoryType) {
        List<ContentItemList> list = this.itemsByCategory.get(categoryType);
        if (!ContentUtils.isNullOrEmpty(list)) {
            ContentListAdapter.setItems(this.adapter, list);
            this.adapter.notifyDataSetChanged();
            if (!this.app.getTablet()) {
                setListHeight(this.movieList);
            }
            // Every tab is dimmed first, so exactly the chosen tab ends up highlighted.
            setTabSelected(this.freeWatchTab, false);
            setTabSelected(this.packTab, false);
            setTabSelected(this.allTab, false);
            setTabSelected(textView, true);
        }
    }

    // The selected tab gets white text and the others deep grey.
    private void setTabSelected(TextView textView, boolean z) {
        Resources resources = getResources();
        int i = R.color.white;
        if (!z) {
            i = R.color.deepgrey;
        }
        textView.setTextColor(ResourcesCompat.getColor(resources, i, null));
    }

    // Requests the page after the current offset, or the same page again after a retry message.
    private void loadNextPage() {
        // The bar is shown only while offset is still 0, i.e. when the first extra page is
        // requested.
        if (this.offset <= 0 && this.loadingBar != null) {
            this.loadingBar.setVisibility(View.VISIBLE);
        }
        if (!this.reloadPending) {
            // On a phone the offset goes 0 → 24 → 48. A pending retry leaves it unchanged, so the
            // same page is resent.
            this.offset += Integer.parseInt(this.app.getTablet() ? "40" : "24");
        }
        this.reloadPending = false;
        List<BasicNameValuePair> params = this.itemRequest.getParams();
        // Every existing offset entry is removed, so the request carries exactly one offset.
        for (Iterator<BasicNameValuePair> it = params.iterator(); it.hasNext(); ) {
            if ("offset".equals(it.next().getName())) {
                it.remove();
            }
        }
        params.add(new BasicNameValuePair("offset", new StringBuilder().append(this.offset).append("").toString()));
        // The other parameters of itemRequest, such as limit and title id, carry over unchanged.
        loadItems();
    }

    // Static helper used from the listeners; it does nothing when there is no loading bar in the
    // layout.
    static void setLoading(DetailPageFragment detailPageFragment, boolean z) {
        ProgressBar progressBar = detailPageFragment.loadingBar;
        if (progressBar != null) {
            progressBar.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The activity is stored before super.onAttach; rows, launches and analytics use this
        // field.
        this.activity = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        isKidsMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        isKidsMode();
        // A page that reported a message is retried here at the same offset.
        if (this.reloadPending) {
            loadNextPage();
        }
    }

    // Sets the list's height to the sum of all row heights, the dividers and a page_bottom_margin
    // dimension, so the whole list is laid out at once. It does nothing without an adapter, when
    // the fragment is not added, or when neither activity reference is set.
    public void setListHeight(PullToRefreshListView pullToRefreshListView) {
        ListAdapter adapter = pullToRefreshListView.getRefreshableView().getAdapter();
        if (adapter != null && isAdded()) {
            if (this.responsiveActivity != null || this.kidsActivity != null) {
                Resources resources = getResources();
                // The margin dimension is looked up by name in the app's package.
                int identifier = resources.getIdentifier("page_bottom_margin", "dimen", this.app.getPackageName());
                int dimensionPixelSize = resources.getDimensionPixelSize(identifier) + 0;
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, limiting rows to the list's width; the
                // height spec 0 is UNSPECIFIED, so each row reports its natural height.
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(pullToRefreshListView.getWidth(), Integer.MIN_VALUE);
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Every row is inflated and bound anew for measuring, so the cost grows with
                    // the number of items shown.
                    View view = adapter.getView(i, null, pullToRefreshListView);
                    view.measure(makeMeasureSpec, 0);
                    dimensionPixelSize += view.getMeasuredHeight();
                }
                ViewGroup.LayoutParams layoutParams = pullToRefreshListView.getLayoutParams();
                // Example: 3 rows of 100 px, 2 px dividers and a 20 px margin give 2 × 2 + 20 +
                // 300 = 324 px.
                layoutParams.height = (adapter.getCount() - 1) * pullToRefreshListView.getRefreshableView().getDividerHeight();
                layoutParams.height += dimensionPixelSize;
                pullToRefreshListView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void closeDialog() {
        // An empty session id is passed on as null.
        String string = getArguments().getString("SessionId");
        if (TextUtils.isEmpty(string)) {
            string = null;
        }
        showDialog(this.contentTitleId, string);
    }
}
