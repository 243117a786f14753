/*
 * Builds the rows of the top screen's vertical list, one row per TtvTopLists entry, with
 * getItemViewType choosing a layout from the entry's data. onBindViewHolder fills each row as a
 * banner carousel, a poster ViewPager or a horizontal RecyclerView of items. State that must
 * outlive view recycling (cached poster pagers and adapters, last poster page, first-bind flags,
 * horizontal scroll offsets, recorded view types) sits in adapter-level maps keyed by row
 * position, so rebinding a row reattaches and restores it instead of rebuilding it. A poster's
 * detail button logs an analytics event and, for logged-in users, starts a server request whose
 * callback is handed the Runnable that opens the content detail screen. onViewRecycled detaches
 * child adapters, and removePosterState drops cached poster state so the next bind sets that row
 * up again.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.playback2.ContentDetailLauncher;
import app.params.PlayRequest;
import app.request.PurchaseListRequest;
import app.request.SearchPackContentTitleTask;
import app.search.FormParams;
import app.util.ContentUtils;
import app.util.MediaUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopLists;

import org.apache.http.message.BasicNameValuePair;

/**
 * RecyclerView adapter for the top screen, whose row view types 1 to 9 and 0 select the layouts
 * inflated in onCreateViewHolder.
 */
public class TopListAdapter2 extends RecyclerView.Adapter {
    public static final int DEFAULT_INDEX = 0;
    /** Log tag number of this adapter, read where the release build dropped the guarded log calls. */
    static int logId;
    ResponsiveUIActivity responsiveActivity;
    TvPlayerApp app;
    Context context;
    List<TtvTopLists> topLists;
    /**
     * Banner page to restore when the banner row is rebound; -1 means there is none, and the
     * constructor sets -1.
     */
    int pendingPosition;
    /**
     * Last poster page per row position, read with -1 as the default; a single-poster row stores 0
     * on its first bind.
     */
    SparseIntArray posterPages;
    /**
     * Per row position, a pair of first visible item index and pixel offset that is passed to
     * scrollToPositionWithOffset when the horizontal list is rebound.
     */
    Map<Integer, Integer[]> scrollPositions = new HashMap<>();
    /**
     * Container of the banner row, kept so that onConfigurationChanged can register layoutListener
     * on it again.
     */
    RelativeLayout rootLayout;
    /**
     * Stays null until the first banner bind; that null check decides between full banner setup
     * and reattaching the cached bannerAdapter.
     */
    ViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    Button bannerPrevButton;
    Button bannerNextButton;
    private Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FragmentNavigator navigator;
    /**
     * Read with true as the default, so the first bind of a poster row sees true and stores false;
     * the page listener and starting page are set only on that bind.
     */
    private SparseBooleanArray firstBindFlags = new SparseBooleanArray();
    /**
     * Whether a row position has an entry here decides if a poster row gets first-time setup or is
     * only reattached.
     */
    private SparseArray<ViewPager> posterPagers = new SparseArray<>();
    /**
     * Poster pager adapter per row position, reattached to a new holder's pager on rebinds.
     */
    private SparseArray<TopListPagerAdapter> posterAdapters = new SparseArray<>();
    /**
     * View type recorded per bound row position; removePosterState searches it to find a poster
     * row.
     */
    private SparseIntArray viewTypes = new SparseIntArray();
    /**
     * The clicked view, kept so that the deferred launch Runnable can pass it to the launcher's
     * onClick.
     */
    View lastClickedView;
    /**
     * Content item last sent to checkAuthorityAndPlay, left on the adapter for the authority
     * callback to read.
     */
    ContentItemList contentItemList;

    /**
     * Takes the data list as given, without copying it, gets the shared FragmentNavigator
     * instance, and starts with no pending banner page.
     */
    public TopListAdapter2(TvPlayerApp app, Context context, Activity activity, ResponsiveUIActivity responsiveActivity, List<TtvTopLists> topLists) {
        this.posterPages = new SparseIntArray();
        this.app = app;
        this.context = context;
        this.activity = activity;
        this.responsiveActivity = responsiveActivity;
        this.navigator = FragmentNavigator.getInstance();
        this.topLists = topLists;
        this.pendingPosition = -1;
    }

    /**
     * Maps view types to layouts: 1 banner, 2 newest releases, 3 last row, 4 to 6 the shared
     * feature poster layout, 7 free watch, 8 rental, 9 feature items, and any other value, 0
     * included, the plain list row. Every layout gets the same holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        if (viewType == 1) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_banner_item, parent, false);
            return new TopListViewHolder(itemView);
        } else if (viewType == 2) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_new_item, parent, false);
            return new TopListViewHolder(itemView);
        } else if (viewType == 3) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_bottom_item, parent, false);
            return new TopListViewHolder(itemView);
        } else if (viewType >= 4 && viewType <= 6) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_feature_poster, parent, false);
            return new TopListViewHolder(itemView);
        } else if (viewType == 7) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_freewatch, parent, false);
            return new TopListViewHolder(itemView);
        } else if (viewType == 8) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_rental, parent, false);
            return new TopListViewHolder(itemView);
        } else if (viewType == 9) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_feature_item, parent, false);
            return new TopListViewHolder(itemView);
        } else {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.top_list_item, parent, false);
            return new TopListViewHolder(itemView);
        }
    }

    /**
     * Clears the pager and list adapters from a view that is being recycled, so it no longer holds
     * the previous row's adapter. The adapters stay cached in bannerAdapter and posterAdapters and
     * are attached again on the next bind.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        TopListAdapter2.TopListViewHolder topListViewHolder = (TopListAdapter2.TopListViewHolder) holder;
        if (topListViewHolder.posterPager != null) {
            topListViewHolder.posterPager.setAdapter((PagerAdapter) null);
        }

        if (topListViewHolder.bannerViewPager != null) {
            topListViewHolder.bannerViewPager.setAdapter((PagerAdapter) null);
        }

        if (topListViewHolder.horizontalList != null) {
            // Passing true removes and recycles the child list's current views together with its
            // adapter.
            topListViewHolder.horizontalList.swapAdapter((RecyclerView.Adapter) null, true);
        }

    }

    /**
     * Binds a row by view type: type 1 sets up or reattaches the banner, 4 to 6 set up or reattach
     * a poster pager, and 0, 2, 3 and 9 get a horizontal list. Positions past the end of topLists,
     * null entries and rows of type 7 or 8 are left as they are.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TopListViewHolder vh = (TopListAdapter2.TopListViewHolder) holder;
        if (this.topLists != null && this.topLists.size() > position) {
            if (this.topLists.get(position) == null) {
                return;
            }

            // Recorded on every bind so that removePosterState can later find which row holds a
            // given poster type.
            this.viewTypes.put(position, vh.getItemViewType());
            if (vh.getItemViewType() == 1) {
                // First banner bind: takes the banner adapter from the data, sets a 5 dp page gap,
                // adds ItemSizeListener to the container and attaches the adapter. The page
                // buttons and page listener are added only when there is more than one banner
                // page.
                if (this.bannerPager == null) {
                    this.bannerAdapter = this.topLists.get(position).getTop_banner_adapter();
                    this.bannerPager = vh.bannerViewPager;
                    this.bannerPager.setClipToPadding(false);
                    this.bannerPager.setPageMargin(this.dpToPx(this.context, 5));
                    this.rootLayout = vh.bannerContainer;
                    this.layoutListener = new ItemSizeListener(this);
                    this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                    this.bannerPager.setAdapter(this.bannerAdapter);
                    this.bannerPrevButton = vh.nextButton;
                    this.bannerNextButton = vh.prevButton;
                    if (1 < this.bannerAdapter.getCount()) {
                        this.bannerPrevButton.setVisibility(View.VISIBLE);
                        this.bannerPrevButton.setOnClickListener(new NextPageClickListener2(this));
                        this.bannerNextButton.setOnClickListener(new PrevPageClickListener(this));
                        this.bannerPager.addOnPageChangeListener(new PageChangeListener(this));
                    }

                    // The views on both sides of the banner get their touch listeners during this
                    // one-time setup.
                    vh.leftTouchBlocker.setOnTouchListener(new PagerTouchBlocker(this));
                    vh.rightTouchBlocker.setOnTouchListener(new PagerSwipeBlocker(this));
                } else {
                    // Later binds, for example after recycling, attach the cached adapter to the
                    // new holder's pager and move to pendingPosition when it is set.
                    this.bannerPager = vh.bannerViewPager;
                    this.bannerPager.setAdapter(this.bannerAdapter);
                    if (-1 != this.pendingPosition) {
                        this.bannerPager.setCurrentItem(this.pendingPosition);
                    }
                }
            } else if (vh.getItemViewType() >= 4 && vh.getItemViewType() <= 6) {
                // Adapter 和 ポスター画像 のバインド処理
                if (this.app.getTablet()) {
                    vh.gradientTabletBottom.setVisibility(View.VISIBLE);
                    vh.gradientTabletLeft.setVisibility(View.VISIBLE);
                    vh.gradientTabletRight.setVisibility(View.VISIBLE);
                    vh.gradientBottom.setVisibility(View.GONE);
                } else {
                    vh.gradientTabletBottom.setVisibility(View.GONE);
                    vh.gradientTabletLeft.setVisibility(View.GONE);
                    vh.gradientTabletRight.setVisibility(View.GONE);
                    vh.gradientBottom.setVisibility(View.VISIBLE);
                }

                // First-time setup for this row position: caches the pager and the adapter from
                // the data, then sizes the pager for the screen.
                if (this.posterPagers.get(position, null) == null) {
                    this.posterPagers.put(position, vh.posterPager);
                    TopListPagerAdapter pagerAdapter = this.topLists.get(position).getTop_poster_adapter();
                    this.posterAdapters.put(position, pagerAdapter);
                    vh.posterPager.setAdapter(pagerAdapter);
                    boolean firstFlag = false;
                    if (this.firstBindFlags.get(position, true)) {
                        this.firstBindFlags.put(position, false);
                        firstFlag = true;
                    }
                    vh.posterPager.setClipToPadding(false);
                    // Phones size the pager from the shorter screen side; tablets switch to the
                    // longer side.
                    int targetWidth = Math.min(LayoutVariant.screenWidth, LayoutVariant.screenHeight);
                    int pagerSideMargin;
                    if (this.app.getTablet()) {
                        targetWidth = Math.max(LayoutVariant.screenWidth, LayoutVariant.screenHeight);
                        // Side padding in dp for tablets. Example: a 1920 px long side at density
                        // 2 gives (1919.5 / 2) = 959.75, truncated to 959, then 959 / 2.7 = 355.2,
                        // truncated to 355, plus 20, which is 375 dp or 750 px of padding per
                        // side.
                        pagerSideMargin = (int) ((int) ((targetWidth - 0.5) / this.context.getResources().getDisplayMetrics().density) / 2.7F) + 20;
                        vh.posterPager.setPadding(dpToPx(this.context, pagerSideMargin), 0, dpToPx(this.context, pagerSideMargin), 0);
                        vh.posterPager.setPageMargin(dpToPx(this.context, 20));
                    } else {
                        pagerSideMargin = 0;
                    }

                    // Base width for the tablet height. With the numbers above, 1920 - 750 = 1170
                    // px, times 1.3955 is 1632 after flooring. On phones the margin is 0, so this
                    // is simply the width times 1.3955.
                    int imageWidth = targetWidth - this.dpToPx(this.context, pagerSideMargin);
                    imageWidth = (int) Math.floor((double) ((float) imageWidth * 1.3955F));
                    // The poster layout's params are cast to RecyclerView.LayoutParams, so it must
                    // be the item's root view inside this RecyclerView.
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) vh.posterLayout.getLayoutParams();
                    // The first row gets no top gap and every other row 20 dp; the row height
                    // below adds this gap so that it is not taken from the pager.
                    int topMargin = position == 0 ? 0 : this.dpToPx(this.context, 20);
                    layoutParams.setMargins(0, topMargin, 0, 0);
                    ViewGroup.LayoutParams pagerLayoutParams = vh.posterPager.getLayoutParams();
                    pagerLayoutParams.width = targetWidth;
                    int pagerHeight;
                    // Tablet pager height is the scaled width over 2.8, for example 1632 / 2.8 =
                    // 582 px. A phone with a 1080 px short side gets floor(1080 * 1.3955) = 1507
                    // px.
                    if (this.app.getTablet()) {
                        pagerHeight = (int) ((float) imageWidth / 2.8F);
                        layoutParams.height = topMargin + pagerHeight;
                    } else {
                        layoutParams.height = (int) Math.floor((double) ((float) targetWidth * 1.3955F)) + topMargin;
                        pagerHeight = (int) Math.floor((double) ((float) targetWidth * 1.3955F));
                    }

                    pagerLayoutParams.height = pagerHeight;
                    // A saved page is restored only when this is not the row's first bind, because
                    // a first bind picks its own starting page below.
                    int position2 = this.posterPages.get(position, -1);
                    if (!firstFlag && -1 != position2) {
                        vh.posterPager.setCurrentItem(position2);
                    }

                    // Keeps two pages on each side alive when there is more than one poster, and
                    // one otherwise.
                    int targetViewPageLimit = 1;
                    if (1 < pagerAdapter.getItemCount()) {
                        targetViewPageLimit = 2;
                    }

                    vh.posterPager.setOffscreenPageLimit(targetViewPageLimit);

                    if (vh.detailButton.getVisibility() != View.VISIBLE) {
                        vh.detailButton.setVisibility(View.VISIBLE);
                    }

                    // The arrows exist only on phones (the holder looks them up only there), so on
                    // tablets this block is skipped.
                    if (vh.leftArrow != null && vh.rightArrow != null) {
                        vh.leftArrow.setVisibility(View.VISIBLE);
                        vh.rightArrow.setVisibility(View.VISIBLE);
                        // ポスター画像の左右ボタンをクリックした処理
                        vh.leftArrow.setOnClickListener(new PrevPageClickListener2(this, vh));
                        vh.rightArrow.setOnClickListener(new NextPageClickListener(this, vh));
                    }

                    // On the first bind of a multi-poster row, the page listener is added once,
                    // the detail button padding is set and the pager starts on the middle page
                    // without animation, for example page 2 of 5.
                    if (1 < pagerAdapter.getCount() && firstFlag) {
                        vh.posterPager.addOnPageChangeListener(new TopListPageListener(this, position, vh, pagerAdapter));
                        if (this.app.getTablet()) {
                            vh.detailButton.setPadding(this.dpToPx(this.context, 48), this.dpToPx(this.context, 10), this.dpToPx(this.context, 48), this.dpToPx(this.context, 10));
                        } else {
                            vh.detailButton.setPadding(this.dpToPx(this.context, 50), this.dpToPx(this.context, 8), this.dpToPx(this.context, 50), this.dpToPx(this.context, 8));
                            if (!this.app.getTablet()) {
                                vh.leftArrow.setVisibility(View.VISIBLE);
                                vh.rightArrow.setVisibility(View.VISIBLE);
                            }
                        }

                        vh.posterPager.setCurrentItem(pagerAdapter.getCount() / 2, false);
                    } else if (1 == pagerAdapter.getCount() && firstFlag) {
                        vh.posterPager.clearOnPageChangeListeners();
                        vh.posterPager.setCurrentItem(0, false);
                        pagerAdapter.setCurrentPosition(0);
                        this.posterPages.put(position, 0);
                        // 「詳細を見る」ボタンをクリックした処理
                        // 遷移処理あり
                        this.bindDetailButton(vh, (TtvTopList) ((TtvTopLists) this.topLists.get(position)).getTop_list().get(0), ((TtvTopLists) this.topLists.get(position)).getTop_category_name());
                        vh.detailButton.setEnabled(true);
                        // Disables both arrows; on phones they are then hidden, which must come
                        // after this call because updateNavArrows makes them visible.
                        this.updateNavArrows(false, vh);
                        if (!this.app.getTablet()) {
                            vh.leftArrow.setVisibility(View.GONE);
                            vh.rightArrow.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A pager is already cached for this position, so the new holder's pager
                    // replaces it, the cached adapter is attached and the saved page restored;
                    // sizing and listeners are not redone here.
                    this.posterPagers.put(position, vh.posterPager);
                    ((ViewPager) this.posterPagers.get(position)).setAdapter((PagerAdapter) this.posterAdapters.get(position));
                    if (-1 != this.posterPages.get(position, -1)) {
                        ((ViewPager) this.posterPagers.get(position)).setCurrentItem(this.posterPages.get(position, -1));
                    }
                }
            } else if (vh.getItemViewType() < 7 || vh.getItemViewType() > 8) {
                // 横スクロールのビューバインド処理
                RecyclerView horizontalList = vh.horizontalList;
                horizontalList.setTag(position);
                // Each bind creates a fresh layout manager, so the saved offset in scrollPositions
                // has to be applied again below.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
                horizontalList.setLayoutManager(layoutManager);
                vh.titleText.setText(this.topLists.get(position).getTop_category_name());
                // The category name is stored as the tag on both title views;
                // CategoryClickListener reads it back with getTag to log the click and pick where
                // to navigate.
                vh.titleText.setTag(this.topLists.get(position).getTop_category_name());
                // Kind 1 is the title text and kind 2 the whole title area, which is logged as a
                // view-all click.
                vh.titleText.setOnClickListener(new TopListAdapter2.CategoryClickListener(1, this.topLists.get(position).getPlanType()));
                vh.titleLayout.setTag(this.topLists.get(position).getTop_category_name());
                vh.titleLayout.setOnClickListener(new TopListAdapter2.CategoryClickListener(2, this.topLists.get(position).getPlanType()));
                // Clears scroll listeners before adding one, so a reused list does not collect a
                // listener on every bind.
                horizontalList.clearOnScrollListeners();
                horizontalList.addOnScrollListener(new ScrollPositionListener(this));
                this.getItemCount();
                this.getItemCount();

                // The child adapter and scroll restore happen only when the row has a list; the
                // saved pair is [item index, pixel offset].
                if (this.topLists.get(position).getTop_list() != null) {
                    horizontalList.setAdapter(new TopListAdapter(this.context, this.activity, this.responsiveActivity, this.topLists.get(position).getTop_list(), this.topLists.get(position).getTop_category_name(), position, this.topLists.get(position).getPlanType()));
                    if (this.scrollPositions.get(position) != null) {
                        layoutManager.scrollToPositionWithOffset(((Integer[]) this.scrollPositions.get(position))[0], ((Integer[]) this.scrollPositions.get(position))[1]);
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * Wires the poster detail button to the entry's main content item. With no main item the
     * button is marked not activated, disabled and given no click listener; the activated flag is
     * what updateDetailButton later checks before enabling it.
     */
    final void bindDetailButton(TopListViewHolder vh, final TtvTopList topList, final String categoryName) {
        final ContentItemList mainItem = ContentUtils.findMainItem(topList.getContent_item_list());
        if (mainItem == null) {
            vh.detailButton.setActivated(false);
            vh.detailButton.setEnabled(false);
            vh.detailButton.setOnClickListener((View.OnClickListener) null);
        } else {
            vh.detailButton.setActivated(true);
            vh.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics poster number is 1 or 2 for the two fixed category name values
                    // compared below, and 3 for any other category.
                    int posterNumber;
                    if ("1000001073".equals(categoryName)) {
                        posterNumber = 1;
                    } else if ("1000001074".equals(categoryName)) {
                        posterNumber = 2;
                    } else {
                        posterNumber = 3;
                    }
                    AnalyticsEvents.addVariables("TOP", MediaUtils.appendIndex("ポスター", posterNumber));
                    TopListAdapter2.this.lastClickedView = view;
                    // Opening the detail screen is wrapped in a Runnable so that it can run at
                    // once or be handed to a request callback that runs after the server answers.
                    Runnable launch = new Runnable() {
                        @Override
                        public void run() {
                            // An IllegalArgumentException from the launcher is caught and
                            // discarded, so the click ends without opening anything.
                            try {
                                ContentDetailLauncher.createFromTopList(TopListAdapter2.this.responsiveActivity, topList, true).onClick(TopListAdapter2.this.lastClickedView);
                            } catch (IllegalArgumentException e) {
                                e.getMessage();
                            }

                        }
                    };
                    // Logged-out users open the detail screen directly. Logged-in users first go
                    // through a pack title search when the item is content type three, and through
                    // an authority check for any other item.
                    if (TvPlayerApp.isLoggedIn()) {
                        if (ContentUtils.isContentTypeThree(mainItem)) {
                            String contentItemId = mainItem.getContent_item_id();
                            PlayRequest param = new PlayRequest();
                            param.setLoginToken(TvPlayerApp.getLoginToken());
                            // A null or empty id leaves the content id unset; a non-numeric id
                            // makes parseInt throw a NumberFormatException.
                            if (contentItemId != null && contentItemId.length() > 0) {
                                param.setContentItemId(Integer.parseInt(contentItemId));
                            }

                            // Requests the first page of pack titles, at most 20 entries starting
                            // from offset 0.
                            param.setOffset(0);
                            param.setLimit(20);
                            (new SearchPackContentTitleTask(new SearchPackCallback(TopListAdapter2.this, launch), param)).execute();
                        } else {
                            TopListAdapter2.checkAuthorityAndPlay(TopListAdapter2.this, mainItem, launch);
                        }
                    } else {
                        launch.run();
                    }

                }
            });
        }

    }

    /**
     * Asks the server for the user's watch authority on the item, sending the login token and
     * content item id. The item is stored on the adapter and the Runnable goes to
     * ContentDetailCallback, which receives the result. The loading indicator is shown before the
     * request starts.
     */
    static void checkAuthorityAndPlay(final TopListAdapter2 adapter, ContentItemList contentItem, final Runnable runnable) {
        adapter.contentItemList = contentItem;
        String contentItemId3 = contentItem.getContent_item_id();
        RequestParams params = new RequestParams();
        FormParams.addNameValuePair(params.getParams(), new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()), "content_item_id", contentItemId3);
        params.setEndpoint("/getAuthorityWatch/");
        params.setTimeout(2);
        PurchaseListRequest request = new PurchaseListRequest(new ContentDetailCallback(adapter, runnable), params);
        adapter.responsiveActivity.showLoading();
        request.execute();
    }

    /**
     * Enables the detail button only when focus is in the pager and the button was marked
     * activated by bindDetailButton. For example, focus in the pager with no main item still
     * leaves it disabled. The arrows are updated with the same focus flag.
     */
    static void updateDetailButton(TopListAdapter2 adapter, boolean focusInPager, TopListViewHolder vh) {
        vh.detailButton.setEnabled(focusInPager && vh.detailButton.isActivated());
        adapter.updateNavArrows(focusInPager, vh);
    }

    /**
     * Returns 0 when no data list has been set.
     */
    @Override
    public int getItemCount() {
        return this.topLists != null ? this.topLists.size() : 0;
    }

    /**
     * Chooses a row type by checks in priority order: banner 1, newest release category 2, last
     * row 3, poster rows 4 to 6 by category name, free watch 7, rental 8, then 0 when the first
     * list entry is not a feature and 9 when the list is empty or starts with a feature. A banner
     * or newest row at the last position keeps type 1 or 2.
     */
    @Override
    public int getItemViewType(int position) {
        int i;
        if (this.topLists.get(position).hasTopBanner()) {
            i = 1;
        } else if (this.context.getResources().getString(R.string.release_newest).equals(this.topLists.get(position).getTop_category_name())) {
            i = 2;
        } else if (position == this.getItemCount() - 1) {
            i = 3;
        } else if (this.topLists.get(position).hasPoster()) {
            if ("1000001073".equals(this.topLists.get(position).getTop_category_name())) {
                i = 4;
            } else if ("1000001074".equals(this.topLists.get(position).getTop_category_name())) {
                i = 5;
            } else {
                i = 6;
            }
        } else if (this.context.getResources().getString(R.string.category_freewatch).equals(this.topLists.get((int) position).getTop_category_name())) {
            i = 7;
        } else if (this.context.getResources().getString(R.string.category_rental).equals(this.topLists.get((int) position).getTop_category_name())) {
            i = 8;
        } else if (this.topLists.get((int) position).getTop_list().size() != 0 && !((TtvTopList) this.topLists.get((int) position).getTop_list().get((int) 0)).isFeature()) {
            i = 0;
        } else {
            i = 9;
        }
        return i;
    }

    /* ポスター左右矢印の表示と有効状態を更新する */
    private void updateNavArrows(boolean focusInPager, TopListViewHolder vh) {
        if (vh.leftArrow == null || vh.rightArrow == null) {
            return;
        }
        PagerAdapter adapter = vh.posterPager.getAdapter();
        int nPosters = (null != adapter) ? adapter.getCount() : 0;
        int posterIndex = vh.posterPager.getCurrentItem();
        boolean navigable = (focusInPager && 1 < nPosters) ? true : false;
        vh.leftArrow.setVisibility(View.VISIBLE);
        vh.rightArrow.setVisibility(View.VISIBLE);
        vh.leftArrow.setEnabled(navigable && posterIndex > 0);
        vh.rightArrow.setEnabled(navigable && posterIndex < (nPosters - 1));
    }

    /**
     * Orientation values 1 and 2 are portrait and landscape. The banner layout listener is
     * registered again so that it runs on the next layout pass after rotation; nothing happens
     * before the banner row has been bound.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == 2 || newConfig.orientation == 1) {
            if (this.rootLayout != null) {
                this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            }
        }

    }

    /**
     * Converts dp to pixels, rounding to nearest: 20 dp at density 2.625 gives 52.5 + 0.5 = 53 px.
     */
    final int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5);
    }

    /**
     * Maps the argument to a poster row type (1 to 4, 2 to 5, 3 to 6) and takes the lowest
     * recorded row position with that type. Its cached pager and first-bind flag are deleted, so
     * its next bind redoes the full setup as a first bind and starts on the middle page again.
     * Other arguments or no match change nothing.
     */
    public void removePosterState(int view) {
        int posposter = -1;

        int kee;
        int typ;
        for(int k = 0; k < this.viewTypes.size(); ++k) {
            kee = this.viewTypes.keyAt(k);
            typ = this.viewTypes.get(kee);
            if ((1 != view || 4 != typ) && (2 != view || 5 != typ) && (3 != view || 6 != typ)) {
                continue;
            }

            posposter = kee;
            break;
        }

        if (posposter != -1) {
            this.posterPagers.delete(posposter);
            this.firstBindFlags.delete(posposter);
        }

    }

    /**
     * Handles clicks on a horizontal row's title. It logs an analytics event, builds the
     * navigation arguments and opens the page whose string resource matches the clicked view's
     * tag.
     */
    class CategoryClickListener implements View.OnClickListener {
        private int kind;
        private int planType;

        public CategoryClickListener(int kind, int planType) {
            this.kind = kind;
            this.planType = planType;
        }

        @Override
        public void onClick(View v) {

            String categoryStr;
            String eventStr1;
            // Kind 1 logs the tag text as the title; any other kind logs the tag with a view-all
            // suffix under the view-all header.
            if (this.kind == 1) {
                categoryStr = TopListAdapter2.this.context.getString(R.string.analytics_title_text);
                eventStr1 = v.getTag().toString();
            } else {
                categoryStr = TopListAdapter2.this.context.getString(R.string.adobe_view_all_header);
                String tmp = v.getTag().toString();
                eventStr1 = tmp != null ? tmp + "　全て見る＞" : "";
            }

            AnalyticsEvents.addVariables("TOP", eventStr1);
            Bundle activity = new Bundle();
            activity.putBoolean("isTop", true);
            activity.putString("Classification", categoryStr);
            // The plan type is added to the arguments only when it is not 0.
            if (this.planType != Integer.parseInt("0")) {
                activity.putInt("Plan", this.planType);
            }

            String s;
            // The first matching resource wins. All genre branches open the same page and differ
            // only in the GenreTitle they add; a tag that matches none still records the analytics
            // event but opens no page.
            if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.page_name_watich_history, v.getTag())) {
                s = "watchhistory";
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.release_newest, v.getTag())) {
                s = "release_newest";
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.ranking_list, v.getTag())) {
                s = "ranking_list";
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.ANIMFREEWATCH, v.getTag())) {
                s = "anim_free_watch";
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.FOREIGNGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get(s));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.OVERSEASGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get("overseas_genre"));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.ASIAGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get("asia_genre"));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.JAPANGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get("japan_genre"));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.NATIONALGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get("national_genre"));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.ANIMGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get("anim_genre"));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.SPORTGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get("sport_genre"));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.HOWTOGENRE, v.getTag())) {
                s = "foreigngenre";
                activity.putString("GenreTitle", (String) AppConfig.genreTitles.get("howto_genre"));
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            } else if (StringResourceMatcher.matchesStringResource(TopListAdapter2.this.context, R.string.release_category_release_soon, v.getTag())) {
                s = "release_soon_list";
                TopListAdapter2.this.navigator.showBaseFragment(TopListAdapter2.this.responsiveActivity, AppConfig.getPageName(s, null), activity);
            }

        }
    }

    /**
     * One holder serves every row layout; findViewById gives null for ids a layout does not
     * contain, so bind code uses only the fields its view type's layout provides.
     */
    class TopListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bannerContainer;
        ViewPager bannerViewPager;
        Button prevButton;
        Button nextButton;
        RelativeLayout titleLayout;
        TextView titleText;
        RecyclerView horizontalList;
        View leftTouchBlocker;
        View rightTouchBlocker;
        ConstraintLayout posterLayout;
        ImageView gradientBottom;
        ImageView gradientTabletBottom;
        ImageView gradientTabletLeft;
        ImageView gradientTabletRight;
        View leftArrow;
        View rightArrow;
        Button detailButton;
        ViewPager posterPager;

        public TopListViewHolder(View itemView) {
            super(itemView);
            this.bannerContainer = (RelativeLayout) itemView.findViewById(R.id.top_banner_layout);
            this.bannerViewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
            this.prevButton = (Button) itemView.findViewById(R.id.top_banner_prev);
            this.nextButton = (Button) itemView.findViewById(R.id.top_banner_next);
            this.titleLayout = (RelativeLayout) itemView.findViewById(R.id.top_category_title_layout);
            this.titleText = (TextView) itemView.findViewById(R.id.top_category_title);
            this.horizontalList = (RecyclerView) itemView.findViewById(R.id.top_horizontal_lrecyclerview);
            this.leftTouchBlocker = itemView.findViewById(R.id.left_touch_inhibition);
            this.rightTouchBlocker = itemView.findViewById(R.id.right_touch_inhibition);
            this.posterLayout = (ConstraintLayout) itemView.findViewById(R.id.top_feature_poster_layout_layout);
            this.gradientBottom = (ImageView) itemView.findViewById(R.id.top_feature_poster_gradient_bottom);
            this.gradientTabletBottom = (ImageView) itemView.findViewById(R.id.top_feature_poster_gradient_tablet_bottom);
            this.gradientTabletLeft = (ImageView) itemView.findViewById(R.id.top_feature_poster_gradient_tablet_left);
            this.gradientTabletRight = (ImageView) itemView.findViewById(R.id.top_feature_poster_gradient_tablet_right);
            // The arrows are looked up only on phones and stay null on tablets, which is what the
            // null checks in the poster code depend on.
            if (!TopListAdapter2.this.app.getTablet()) {
                this.leftArrow = itemView.findViewById(R.id.top_feature_poster_arrow_left);
                this.rightArrow = itemView.findViewById(R.id.top_feature_poster_arrow_right);
            }

            this.detailButton = (Button) itemView.findViewById(R.id.top_feature_poster_detail_button);
            this.posterPager = (ViewPager) itemView.findViewById(R.id.top_feature_poster_view_pager);
        }
    }
}
