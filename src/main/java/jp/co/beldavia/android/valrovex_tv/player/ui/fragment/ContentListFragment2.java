/*
 * Base for screens that show a paged content list as either a pull-to-refresh list or a
 * pull-to-refresh grid, with a filter bar, a no-data panel and ranking headers. Subclasses hand in
 * adapters through setListAdapter, setGridAdapter or setListAdapterToGrid, set a page limit and
 * implement loadNextPage. This class picks the view and adapter to show from premium membership
 * and the view-style flag, and stops further loading once an adapter's count reaches the limit.
 * onCreateView must run first, because it binds every view the setters touch, and setListType
 * should come before setGridAdapter so that watch-history mode is applied. Filter state is kept
 * across recreation by onSaveInstanceState and is passed to the filter screens as bundle extras.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig;
import app.media.DataRecord;
import app.media.FragmentNavigator;
import app.media.KeyValue;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.FilterView;
import app.bundle.BundleFactory;

/**
 * Holds the view references bound in onCreateView, together with the filter and paging state that
 * subclasses read and change through the accessors below.
 */
public abstract class ContentListFragment2<T> extends BaseFragment {

    /**
     * Last first-visible grid position seen by the watch-history scroll listener; comparing the
     * new position with it gives the scroll direction.
     */
    private int lastVisiblePosition;

    private LinearLayout baseLayout;

    public FragmentNavigator navigator;
    private Context context;

    private BaseAdapter listAdapter;
    private BaseAdapter gridAdapter;

    public String fragmentFlag;

    private LinearLayout orderItemTitle;
    private LinearLayout showLayout;
    private LinearLayout noDataLayout;
    private TextView noDataText;

    PullToRefreshListView listView;
    /**
     * Page limit, where -1 means not set yet. Every adapter count is at least 0, so while the
     * limit is -1 any count meets count >= limit and each setter switches pulling off.
     */
    private int limit = -1;
    PullToRefreshGridView gridView;

    /**
     * When true, the grid/list choice is read from and written to the app preference "ViewStyle"
     * instead of the gridStyle field.
     */
    private boolean persistViewStyle = false;

    public FilterView filterView;

    private KeyValue genreFilter;
    private DataRecord otherFilter;
    private String genreShownContent;

    private TextView searchKeyView;
    private String keyWord;
    private String artistId;

    private String listType;

    /**
     * Used by isGridViewStyle only while persistViewStyle is false.
     */
    private boolean gridStyle = true;
    private ImageView viewStyleButton;

    /**
     * refreshListView applies this count with the grid adapter; listColumnCount applies when a
     * premium member sees the list adapter inside the grid view.
     */
    private int gridColumnCount = 4;
    private int listColumnCount = 2;

    /**
     * Sent as adult_flag "0" when true and "1" when false, only for the "ordeitemlist" fragment
     * flag.
     */
    private boolean adultFilter = true;
    private String makerId;

    /**
     * In watch-history mode this keeps a second loadNextPage call from starting before the
     * subclass calls resetLoadingMore.
     */
    private boolean loadingMore;
    private TextView contentCountView;

    @Override
    protected void dismissDialog() {
        // A null screen type means the screen is not tracked at all.
        final ContentTracker.ScreenType screenType = getDialogKey();
        if (screenType == null) {
            return;
        }

        // Free-supported screens report the genre key and value and whether the other filter is
        // on; alt-path screens report the maker id; every other type sends a plain event.
        if (screenType.isFreeSupported()) {
            final KeyValue genreKeyValue = getGenreFilter();
            final DataRecord otherKeyValue = getOtherFilter();
            if (genreKeyValue != null) {
                ContentTracker.getInstance().trackScreen(
                        screenType,
                        genreKeyValue.getKey(),
                        genreKeyValue.getValue(),
                        isFilterOn(otherKeyValue));
            }
        } else if (screenType.isAltPath()) {
            ContentTracker.getInstance().trackEventWithParam(screenType, this.makerId);
        } else {
            ContentTracker.getInstance().trackEvent(screenType);
        }
    }

    public void showNoDataMessage(String message) {
        // Shown first so the loading indicator is dismissed before the no-data panel replaces the
        // list area.
        showContentView();
        if (viewStyleButton == null) {
            viewStyleButton = getActionBar().getViewStyleButton();
        }
        // The style button is disabled because there is no list to switch.
        viewStyleButton.setEnabled(false);
        showLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(context.getString(R.string.no_data_show_msg,
                message));
    }

    /**
     * Attaches and shows the adapter that matches the current mode. Premium members always see the
     * grid view: in grid style it holds listAdapter with listColumnCount columns, otherwise
     * gridAdapter with gridColumnCount columns. Non-premium members switch between listView (grid
     * style) and gridView, and the shown view scrolls back to its first item. The adapter for the
     * branch taken must already be set.
     */
    public void refreshListView() {
        if (isPremiumMember()) {
            if (listView.getVisibility() != View.GONE) {
                listView.setVisibility(View.GONE);
            }
            // The previous adapter is detached before the chosen one is attached.
            gridView.setAdapter(null);
            if (isGridViewStyle()) {
                gridView.setAdapter(listAdapter);
                gridView.getRefreshableView().setNumColumns(listColumnCount);
                // Once the adapter holds at least limit items there are no more pages. For
                // example, with limit 20 a count of 20 disables pulling, while a count of 19
                // leaves the current mode as it is.
                if (listAdapter.getCount() >= getLimit()) {
                    gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                gridView.setAdapter(gridAdapter);
                gridView.getRefreshableView().setNumColumns(gridColumnCount);
                if (gridAdapter.getCount() >= getLimit()) {
                    // Watch history keeps pull-from-start even when full, so the user can still
                    // pull down to reload from the top.
                    if (!"watchhistory".equals(listType)) {
                        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        } else {
            if (isGridViewStyle()) {
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.getRefreshableView().setSelection(0);

                if (listAdapter.getCount() >= getLimit()) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.getRefreshableView().setSelection(0);

                if (gridAdapter.getCount() >= getLimit()) {
                    if (!"watchhistory".equals(listType)) {
                        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        }

        if (viewStyleButton == null) {
            viewStyleButton = getActionBar().getViewStyleButton();
        }
        viewStyleButton.setEnabled(true);
        showContentView();
    }


    /**
     * Flips the style and redraws. Returns with no change when the adapter checked for the current
     * style is null: listAdapter in grid style, gridAdapter otherwise. The icon is set to the
     * drawable of the new style, matching what onResume sets.
     */
    protected void toggleViewStyle() {

        // This local shadows the field. The field is changed only through setGridStyle, so the
        // preference is saved as well.
        boolean gridStyle;

        if (isGridViewStyle()) {
            if (listAdapter == null) {
                return;
            }
            viewStyleButton
                    .setImageResource(R.drawable.view_style_list);
            gridStyle = false;
        } else {
            if (gridAdapter == null) {
                return;
            }
            viewStyleButton
                    .setImageResource(R.drawable.view_style_grid);
            gridStyle = true;
        }

        setGridStyle(gridStyle);
        refreshListView();
    }

    /**
     * With persistence on, a missing "ViewStyle" preference gives false, and Boolean.parseBoolean
     * gives false for any string other than "true" in any letter case.
     */
    public boolean isGridViewStyle() {
        if (persistViewStyle) {
            TvPlayerApp app = (TvPlayerApp) attachedActivity.getApplication();
            String viewStyle = app.getPreference("ViewStyle");
            boolean result = false;
            if (viewStyle != null) {
                result = Boolean.parseBoolean(viewStyle);
            }
            return result;
        }
        return gridStyle;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both filter branches build the same bundle and differ only in the AppConfig key that
        // names the screen to open: "SEARCH_CHOOSE" for genre and "SEARCH_INPUT" for other.
        String key;
        Bundle bundle;

        final int id = v.getId();
        switch (id) {
            case R.id.list_gridImage:
                toggleViewStyle();
                break;
            case R.id.filter_textview_genre:
                bundle = new Bundle();
                key = AppConfig.getString(
                        "SEARCH_CHOOSE", null);
                bundle.putString(
                        "BUNDLE_KEY_FRAGMENT_FLAG",
                        fragmentFlag);
                bundle.putSerializable(
                        "BUNDLE_KEY_FILTER_GENRE",
                        getGenreFilter());
                bundle.putSerializable(
                        "BUNDLE_KEY_FILTER_OTHER",
                        getOtherFilter());
                // Only one source identifier is added: on search results the artist id takes
                // precedence over the keyword.
                if ("search_result_list".equals(fragmentFlag)) {
                    if (artistId != null) {
                        bundle.putString("artist_id", artistId);
                    } else if (keyWord != null) {
                        bundle.putString("key_word", keyWord);
                    }
                } else if ("brandlist".equals(fragmentFlag) && makerId != null) {
                    bundle.putString("maker_id", makerId);
                } else if ("ordeitemlist".equals(fragmentFlag)) {
                    bundle.putString("adult_flag", adultFilter ? "0" : "1");
                }

                // Kids mode opens the screen through kidsActivity; otherwise the navigator shows
                // it on responsiveActivity.
                if (isKidsMode()) {
                    kidsActivity.openScreen(key, bundle);
                } else {
                    navigator.showBaseFragment(responsiveActivity, key, bundle);
                }
                break;
            case R.id.filter_other_layout:
                key = AppConfig.getString(
                        "SEARCH_INPUT", null);
                bundle = new Bundle();
                bundle.putString(
                        "BUNDLE_KEY_FRAGMENT_FLAG",
                        fragmentFlag);
                bundle.putSerializable(
                        "BUNDLE_KEY_FILTER_GENRE",
                        getGenreFilter());
                bundle.putSerializable(
                        "BUNDLE_KEY_FILTER_OTHER",
                        getOtherFilter());
                if ("search_result_list".equals(fragmentFlag)) {
                    if (artistId != null) {
                        bundle.putString("artist_id", artistId);
                    } else if (keyWord != null) {
                        bundle.putString("key_word", keyWord);
                    }
                } else if ("brandlist".equals(fragmentFlag) && makerId != null) {
                    bundle.putString("maker_id", makerId);
                } else if ("ordeitemlist".equals(fragmentFlag)) {
                    bundle.putString("adult_flag", adultFilter ? "0" : "1");
                }

                if (isKidsMode()) {
                    kidsActivity.openScreen(key, bundle);
                } else {
                    navigator.showBaseFragment(responsiveActivity, key, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class's view must be a RelativeLayout that contains base_content_layout, or
        // this cast and the later lookups fail.
        RelativeLayout view = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.base_content_layout);

        navigator = FragmentNavigator.getInstance();

        context = getActivity();

        // When a root is given, inflate attaches the layout to it and returns the root, so
        // baseLayout is base_content_layout itself and the lookups below search inside it.
        baseLayout = (LinearLayout) inflater.inflate(R.layout.base_list_fragment,
                layout);
        showLayout = (LinearLayout) baseLayout.findViewById(R.id.show_layout);
        noDataLayout = (LinearLayout) baseLayout.findViewById(R.id.no_data_show_layout);
        noDataText = (TextView) baseLayout.findViewById(R.id.no_data_show_textview);

        listView = (PullToRefreshListView) baseLayout.findViewById(R.id.base_list);
        gridView = (PullToRefreshGridView) baseLayout.findViewById(R.id.base_grid);
        viewStyleButton = getActionBar().getViewStyleButton();

        orderItemTitle = (LinearLayout) baseLayout.findViewById(R.id.orderitem_title);
        filterView = (FilterView) baseLayout.findViewById(R.id.filter_view);
        contentCountView = (TextView) baseLayout.findViewById(R.id.content_count);
        searchKeyView = (TextView) baseLayout.findViewById(R.id.search_key);
        // If no limit was set before the view was created, the content stays hidden behind the
        // loading indicator until refreshListView or showContentView runs.
        if (limit == -1) {
            hideContentView();
        }

        viewStyleButton.setOnClickListener(this);
        filterView.getFilterGenreLayout()
                .setOnClickListener(this);
        filterView.getFilterOtherLayout().setOnClickListener(this);

        // These last-item listeners drive paging. In watch-history mode, setListType later sets
        // its own grid listener in place of this one.
        listView.setOnLastItemVisibleListener(new LastItemListener(this));
        gridView.setOnLastItemVisibleListener(new LastItemListener2(this));


        // genreShownContent is saved with putSerializable, but it is a String, so getString reads
        // it back.
        if (savedInstanceState != null) {
            genreShownContent = savedInstanceState
                    .getString("genreShownContent");
            otherFilter = (DataRecord) savedInstanceState
                    .getSerializable("BUNDLE_KEY_FILTER_OTHER");
            genreFilter = (KeyValue) savedInstanceState
                    .getSerializable("BUNDLE_KEY_FILTER_GENRE");
        }

        return view;
    }

    /**
     * Stored as "true" or "false" when persistence is on, which is the format isGridViewStyle
     * parses.
     */
    public void setGridStyle(boolean b) {
        gridStyle = b;
        if (persistViewStyle) {
            TvPlayerApp app = (TvPlayerApp) attachedActivity.getApplication();
            app.putPreference("ViewStyle", String.valueOf(b));
        }
    }

    /**
     * Rebuilds the summary labels of the "other" filter in the order they are added. Several
     * values become a resource name by appending the value to a prefix; for example, director "1"
     * looks up filter_other_sort_1. Such a value must match an existing string resource, because
     * getIdentifier returns 0 when nothing matches and getString(0) throws
     * Resources.NotFoundException. getOtherFilter creates an empty record when there is none, so
     * null fields add no label.
     */
    public void updateFilterOtherShown() {

        List<String> filterOtherShown = new ArrayList<String>();
        if (getOtherFilter().getDirector() != null) {
            filterOtherShown
                    .add(attachedActivity.getString(attachedActivity
                            .getResources()
                            .getIdentifier(
                                    "filter_other_sort_"
                                            + getOtherFilter().getDirector(),
                                    "string",
                                    attachedActivity.getPackageName())));
        }
        // The release label is skipped on the "release_newest" screen and for the value "0".
        if (!"release_newest".equals(fragmentFlag)
                && getOtherFilter().getTitle() != null
                && !"0".equals(getOtherFilter().getTitle())) {
            filterOtherShown
                    .add(attachedActivity.getString(attachedActivity
                            .getResources()
                            .getIdentifier(
                                    "filter_other_release_"
                                            + getOtherFilter().getTitle(),
                                    "string",
                                    attachedActivity.getPackageName())));
        }

        if ("anim_free_watch".equals(fragmentFlag)
                || "kids_mode_top".equals(fragmentFlag)) {
            // no plan label on these screens

        } else if (getOtherFilter().getSubtitle() != null
                && "1".equals(getOtherFilter().getSubtitle())) {
            filterOtherShown
                    .add(attachedActivity
                            .getString(R.string.filter_other_plan_1));
        }

        // Genre and rating only need a non-null value other than "0", and each adds a fixed label
        // whatever the value is.
        if (getOtherFilter().getGenre() != null
                && !"0".equals(getOtherFilter().getGenre())) {
            filterOtherShown
                    .add(attachedActivity
                            .getString(R.string.filter_other_trailer_1));
        }

        if (getOtherFilter().getRating() != null
                && !"0".equals(getOtherFilter().getRating())) {
            filterOtherShown
                    .add(attachedActivity
                            .getString(R.string.filter_other_free_content_1));
        }

        // Cast and studio add a label for any non-null value, "0" included, unlike the checks
        // above.
        if (getOtherFilter().getCast() != null) {
            filterOtherShown
                    .add(attachedActivity.getString(attachedActivity
                            .getResources()
                            .getIdentifier(
                                    "filter_other_period_"
                                            + getOtherFilter().getCast(),
                                    "string",
                                    attachedActivity.getPackageName())));
        }

        if (getOtherFilter().getStudio() != null) {
            filterOtherShown
                    .add(attachedActivity
                            .getString(attachedActivity
                                    .getResources()
                                    .getIdentifier(
                                            "filter_other_sort_ordered_"
                                                    + getOtherFilter()
                                                    .getStudio(),
                                            "string",
                                            attachedActivity.getPackageName())));
        }

        if (getOtherFilter().getReleaseDate() != null
                && !"0".equals(getOtherFilter().getReleaseDate())) {
            filterOtherShown
                    .add(attachedActivity
                            .getString(attachedActivity
                                    .getResources()
                                    .getIdentifier(
                                            "filter_other_sale_type_"
                                                    + getOtherFilter()
                                                    .getReleaseDate(),
                                            "string",
                                            attachedActivity.getPackageName())));
        }
        if (getOtherFilter().getDuration() != null
                && !"0".equals(getOtherFilter().getDuration())) {
            filterOtherShown
                    .add(attachedActivity
                            .getString(attachedActivity
                                    .getResources()
                                    .getIdentifier(
                                            "filter_other_watch_status_"
                                                    + getOtherFilter()
                                                    .getDuration(),
                                            "string",
                                            attachedActivity.getPackageName())));
        }
        getFilterView().setFilterOtherShown(filterOtherShown);
    }

    /**
     * Ends the refresh indicator on the view that refreshListView shows for the current mode:
     * listView only for non-premium members in grid style.
     */
    public void completeRefresh() {
        if (!isPremiumMember() && isGridViewStyle()) {
            listView.onRefreshComplete();
        } else {
            gridView.onRefreshComplete();
        }
    }

    /**
     * Empty hook that the watch-history pull-down calls; subclasses override it to reload.
     */
    public void refreshData() {
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void hideContentView() {
        // INVISIBLE rather than GONE keeps the layout space while the loading indicator shows.
        if (showLayout.getVisibility() != View.INVISIBLE) {
            showLayout.setVisibility(View.INVISIBLE);
        }
        showLoading();
    }

    public void showContentView() {
        dismissLoading();
        if (showLayout.getVisibility() != View.VISIBLE) {
            showLayout.setVisibility(View.VISIBLE);
        }
    }

    protected int getLimit() {
        return limit;
    }

    public TextView getContentCountView() {
        if (contentCountView == null) {
            // getView() returns null before the fragment's view exists or after it is destroyed,
            // so this lazy lookup needs a live view.
            contentCountView = (TextView) getView().findViewById(R.id.content_count);
        }
        return contentCountView;
    }

    public KeyValue getGenreFilter() {
        // Never returns null: an empty KeyValue is created on first use, so bundles and callers
        // always get an object.
        if (genreFilter == null) {
            genreFilter = new KeyValue();
        }
        return genreFilter;
    }

    public DataRecord getOtherFilter() {
        if (otherFilter == null) {
            otherFilter = new DataRecord();
        }
        return otherFilter;
    }

    public FilterView getFilterView() {
        if (filterView == null) {
            filterView = (FilterView) getView().findViewById(R.id.filter_view);
        }
        return filterView;
    }

    public String getGenreShownContent() {
        return genreShownContent;
    }

    public TextView getSearchKeyView() {
        if (searchKeyView == null) {
            searchKeyView = (TextView) getView().findViewById(R.id.search_key);
        }
        // Calling this getter also makes the search key view visible.
        searchKeyView.setVisibility(View.VISIBLE);
        return searchKeyView;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getMakerId() {
        return makerId;
    }

    /**
     * In watch-history mode it runs once per loadingMore cycle; no further page is requested until
     * resetLoadingMore is called.
     */
    public abstract void loadNextPage();

    public PullToRefreshGridView getGridView() {
        return gridView;
    }

    public LinearLayout getOrderItemTitle() {
        if (orderItemTitle == null) {
            orderItemTitle = (LinearLayout) baseLayout
                    .findViewById(R.id.orderitem_title);
        }
        return orderItemTitle;
    }

    public String getArtistId() {
        return artistId;
    }

    public boolean getGridStyle() {
        return gridStyle;
    }

    public boolean isAdultFilter() {
        return adultFilter;
    }

    /**
     * update adapter state
     */
    public void updateAdapterState() {
        // The branches mirror refreshListView's choice of view and adapter: after new data, end
        // the refresh indicator, notify the adapter, and stop paging once the count reaches the
        // limit. The grid branches end the refresh indicator before the null check, so it stops
        // even when no adapter is set.
        if (!isPremiumMember() && isGridViewStyle()) {
            if (listAdapter == null) {
                return;
            }
            listView.onRefreshComplete();
            listAdapter.notifyDataSetChanged();
            if (listAdapter.getCount() < getLimit()) {
                return;
            }
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            gridView.onRefreshComplete();
            if (isPremiumMember() && isGridViewStyle()) {

                if (listAdapter == null) {
                    return;
                }

                listAdapter.notifyDataSetChanged();
                if (listAdapter.getCount() < getLimit()) {
                    return;
                }

                // Watch history keeps pull-from-start so a full list can still be pulled to
                // reload.
                if (!"watchhistory".equals(listType)) {
                    gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else {
                if (gridAdapter == null) {
                    return;
                }

                gridAdapter.notifyDataSetChanged();
                if (gridAdapter.getCount() < getLimit()) {
                    return;
                }

                if (!"watchhistory".equals(listType)) {
                    gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }
    }

    /**
     * Set this before the adapter setters, which compare counts against it, and before
     * onCreateView if the content should not start hidden.
     */
    protected void setLimit(int limit) {
        this.limit = limit;
    }

    public void showAttributeRanking(String rankingNum) {
        // Shows the ranking number and clears any click listener, so the header does not respond
        // to taps.
        LinearLayout layout = (LinearLayout) baseLayout.findViewById(R.id.attrbute_ranking_linear);
        layout.setVisibility(View.VISIBLE);
        TextView tv = (TextView) baseLayout.findViewById(R.id.attrbute_ranking_text);
        tv.setText("" + rankingNum);
        layout.setOnClickListener(null);
    }

    public void showErrorPage(String errorMsg, String errorCode, String errorNote, String errorUrl) {
        // Loading is dismissed first, then the screen named by AppConfig key "error_page" opens
        // with the four error values as extras.
        showContentView();
        String key = AppConfig.getString(
                "error_page", null);

        final Bundle bundle = BundleFactory.create("ERROR_MESSAGE", errorMsg, "ERROR_CODE", errorCode);
        bundle.putString("ERROR_NOTE", errorNote);
        bundle.putString("ERROR_URL", errorUrl);
        if (isKidsMode()) {
            kidsActivity.openScreen(key, bundle);
        } else {
            navigator.showBaseFragment(responsiveActivity, key, bundle);
        }
    }

    public void setGenreFilter(KeyValue genreFilter) {
        this.genreFilter = genreFilter;
    }

    public void setOtherFilter(DataRecord otherFilter) {
        this.otherFilter = otherFilter;
    }

    /**
     * Stores the list type. For "watchhistory" it adds a pull-down refresh, a last-item listener
     * and a scroll listener, so the grid switches between pull-from-start near the top and manual
     * paging while scrolling down. gridView must already be bound.
     */
    protected void setListType(String listType) {
        this.listType = listType;
        if ("watchhistory".equals(listType)) {
            gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<GridView> refreshView) {
                    refreshData();
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<GridView> refreshView) {
                }
            });

            gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    // Pages only while the grid is in MANUAL_REFRESH_ONLY (set when scrolling
                    // down) and no refresh is running. A full adapter switches back to
                    // pull-from-start; otherwise the refresh indicator shows and one page request
                    // is made.
                    if (!gridView.isRefreshing()
                            && gridView.getMode().equals(
                            PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY)) {
                        if (gridAdapter.getCount() >= getLimit()) {
                            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            gridView.setRefreshing();
                            if (!loadingMore) {
                                loadingMore = true;
                                loadNextPage();
                            }
                        }
                    }
                }
            });

            // Seeded with the current position so the first onScroll compares against where the
            // grid is now.
            lastVisiblePosition = gridView.getRefreshableView().getFirstVisiblePosition();
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int currentFirstVisiblePosition = view.getFirstVisiblePosition();
                    // Scrolling down switches to manual so the last-item listener can page;
                    // scrolling back up ends any paging indicator and restores pull-from-start.
                    // For example, 4 then 8 sets manual, and a later 6 calls completeRefresh and
                    // sets pull-from-start.
                    if(currentFirstVisiblePosition > lastVisiblePosition) {
                        gridView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    }
                    if (currentFirstVisiblePosition < lastVisiblePosition) {
                        completeRefresh();
                        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    lastVisiblePosition = currentFirstVisiblePosition;
                }
            });
        }
    }

    public void setGenreShownContent(String genreShownContent) {
        this.genreShownContent = genreShownContent;
    }

    /**
     * Binds the grid adapter to the grid view. Watch history uses pull-from-start with overscroll
     * off and the progress drawable; other types use manual refresh so the last-item listener
     * pages. getContext must be non-null, so the fragment must be attached.
     */
    public void setGridAdapter(BaseAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
        if ("watchhistory".equals(listType)) {
            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            gridView.setPullToRefreshOverScrollEnabled(false);
            gridView.getLoadingLayoutProxy().setLoadingDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress));
        } else {
            gridView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        }
        gridView.setAdapter(this.gridAdapter);
        // A full adapter disables pulling, except that watch history keeps pull-from-start.
        if (gridAdapter.getCount() >= getLimit()) {
            if ("watchhistory".equals(listType)) {
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                gridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    public void setNumColumns(int gridColumnCount) {
        // Changes only the current grid; the next refreshListView sets columns again from
        // gridColumnCount or listColumnCount.
        gridView.getRefreshableView().setNumColumns(gridColumnCount);
    }

    public void setPersistViewStyle(boolean b) {
        persistViewStyle = b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (viewStyleButton == null) {
            viewStyleButton = getActionBar().getViewStyleButton();
        }
        // Brings the action-bar icon in line with the current style each time the screen resumes.
        if (isGridViewStyle()) {
            viewStyleButton.setImageResource(R.drawable.view_style_grid);
        } else {
            viewStyleButton.setImageResource(R.drawable.view_style_list);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fields are saved directly, so null filters are saved and restored as null, and the
        // getters then recreate them.
        outState.putSerializable("genreShownContent", genreShownContent);
        outState.putSerializable("BUNDLE_KEY_FILTER_OTHER",
                otherFilter);
        outState.putSerializable("BUNDLE_KEY_FILTER_GENRE",
                genreFilter);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setListAdapter(BaseAdapter listAdapter) {
        // Manual refresh lets the last-item listener drive paging until the adapter reaches the
        // limit.
        this.listAdapter = listAdapter;
        listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        listView.setAdapter(this.listAdapter);
        if (listAdapter.getCount() >= getLimit()) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    protected void resetLoadingMore() {
        this.loadingMore = false;
    }

    public void setMakerId(String makerId) {
        this.makerId = makerId;
    }

    public void setAdultFilter(boolean adultFilter) {
        this.adultFilter = adultFilter;
    }

    public void showRankingTitle(boolean isAttriRanking, String fromDate, String toDate) {
        // Does nothing until onCreateView has bound baseLayout.
        if (baseLayout != null) {
            LinearLayout rankingExpandLayout = (LinearLayout) baseLayout.findViewById(R.id.ranking_expand_title);
            rankingExpandLayout.setVisibility(View.VISIBLE);
            TextView name = (TextView) baseLayout.findViewById(R.id.ranking_name);
            TextView time = (TextView) baseLayout.findViewById(R.id.ranking_daterange);

            String rankingName;
            // The title names the attribute ranking, or the ranking period chosen by whether cast
            // equals "1".
            if (isAttriRanking) {
                rankingName = attachedActivity.getString(R.string.attri_ranking_period_title);
            } else {
                if (getOtherFilter() != null && getOtherFilter().getCast() != null
                        && "1".equals(getOtherFilter().getCast())) {
                    rankingName = attachedActivity.getString(R.string.ranking_period_title, attachedActivity.getString(R.string.filter_other_period_1));
                } else {
                    rankingName = attachedActivity.getString(R.string.ranking_period_title, attachedActivity.getString(R.string.filter_other_period_0));
                }

            }
            name.setText(rankingName);

            // The date range is set only when both dates are given; otherwise the old text stays.
            if (fromDate != null && toDate != null) {
                time.setText(attachedActivity.getString(R.string.ranking_period, fromDate, toDate));
            }
        }
    }

    /**
     * Takes effect at the next refreshListView.
     */
    public void setGridColumnCount(int gridColumnCount) {
        this.gridColumnCount = gridColumnCount;
    }

    /**
     * Puts the list adapter into the grid view, the arrangement refreshListView uses for premium
     * members in grid style, with the same limit rule as setListAdapter.
     */
    public void setListAdapterToGrid(BaseAdapter listAdapter) {
        this.listAdapter = listAdapter;
        gridView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        gridView.setAdapter(this.listAdapter);
        if (listAdapter.getCount() >= getLimit()) {
            gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Takes effect at the next refreshListView, and only for premium members in grid style.
     */
    public void setListColumnCount(int listColumnCount) {
        this.listColumnCount = listColumnCount;
    }
}
