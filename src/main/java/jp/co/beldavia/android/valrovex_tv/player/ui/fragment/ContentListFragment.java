/*
 * Shows a paged grid or list of content titles from the /searchContentTitleList/ endpoint, each
 * with a bookmark entry. onCreateView sets the default query parameters and builds the adapters;
 * reload starts the first page when no titles are held, and loadNextPage fetches further pages
 * with the refresh flag set. Every search result goes through applySearchResult, which appends
 * titles to contentTitles, moves the offset to the held count, and then either queries
 * /getUserBookmarkStatus/ for logged-in users or fills default bookmark entries. Filter screens
 * report their choices, and sometimes ready results, through the listeners set in
 * registerFilterListeners. Request ids are kept in requestIds so pending requests can be
 * cancelled.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.brand.GenreContentFragment;
import app.media.DataRecord;
import app.media.KeyValue;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;
import adapter.ResponseCodeChecker;
import adapter.TitleListAdapter;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Title list fragment.
 *
 * @see TitleListAdapter
 * @see ContentTitleList
 */
public class ContentListFragment<T> extends ContentListFragment2<T> implements BaseFragment.Reloadable {
    /**
     * Request identifiers.
     */
    private List<String> requestIds;

    /**
     * Flag to hide genre.
     */
    private boolean hideGenre = false;

    /**
     * Title list.
     */
    private ArrayList<ContentTitleList> contentTitles = new ArrayList<ContentTitleList>();

    /**
     * Title list for bookmarked titles.
     */
    private ArrayList<ContentTitleList> bookmarkedTitles = new ArrayList<ContentTitleList>();

    /*
     * Request parameters for searching titles.
     */
    private RequestParams searchRequest = null;

    /**
     * Request parameters for requesting bookmarks.
     */
    private RequestParams bookmarkStatusRequest = null;

    /**
     * Request task for searching titles.
     */
    private PurchaseListRequest searchTask = null;

    /**
     * Request task for requesting bookmarks.
     */
    private PurchaseListRequest bookmarkTask = null;

    /**
     * Big-genre identifier.
     */
    private String bigGenreKey = null;

    /**
     * Mid-genre identifier.
     */
    private String midGenreKey = null;

    /**
     * Flag represents page type.
     */
    private boolean isTop = false;

    /**
     * Page type.
     */
    private String classification = null;

    /**
     * Indicates loading operation.
     */
    private boolean loading = false;

    /**
     * Application-wide context.
     */
    private TvPlayerApp app;

    /**
     * Activity context.
     */
    private Activity activity;

    /**
     * Query parameters of the title search.
     *
     * @see RequestParams
     * @see BasicNameValuePair
     */
    private List<BasicNameValuePair> queryParams;

    /**
     * Adult flag param.
     */
    private BasicNameValuePair adultFlagParam;

    /**
     * Offset from top of total record count, uses for setting from beginning of index of title.
     */
    private BasicNameValuePair offsetParam;

    /**
     * Count of limit of title per loading.
     */
    private BasicNameValuePair limitParam;

    /**
     * Apply a search result to the title list.
     *
     * @param result Result bean.
     * @param refresh Flag indicates loading refresh.
     */
    static void applySearchResult(ContentListFragment fragment, API001_01_ResultDataBean result, boolean refresh) {
        // Runs for each successful search, whether it comes from loadContentTitles or from a
        // filter screen; refresh is false for a first page or a filter result and true for a
        // following page.
        List<ContentTitleList> list = result.getContent_title_list();
        // A null count is read as 0, so the first-page branch shows the no-data message; a count
        // that is not a number makes Integer.valueOf throw NumberFormatException.
        fragment.setLimit(Integer.valueOf((result.getCount() == null) ? "0" : result.getCount()));
        if (!refresh) {
            // On a first page, a zero count or a missing list clears the action-bar title and
            // shows the no-data message, but the analytics call below still runs.
            if (fragment.getLimit() == 0 || list == null) {
                fragment.getActionBar().settitle(null);
                fragment.showNoDataMessage(null);
            } else if (fragment.contentTitles != null) {
                fragment.contentTitles.addAll(list);
                // The next offset equals the number of titles now held, so after a 24-title first
                // page on a phone the next request sends offset 24.
                fragment.offsetParam = new BasicNameValuePair("offset", String.valueOf(fragment.contentTitles.size()));
                // Logged-in users get their bookmark flags from the server before the grid is
                // built; for everyone else default entries are filled and the grid is built at
                // once.
                if (TvPlayerApp.isLoggedIn()) {
                    fragment.loadBookmarkStatus(false, list);
                } else {
                    fragment.addBookmarkDefaults(list);
                    fragment.setupGridLayout();
                    fragment.applyGenreFilter();
                    fragment.refreshListView();
                }
            } else {
                return;
            }
            // The analytics page title is the big-genre name, followed by ':' and the medium-genre
            // name when one exists, giving for example 'A:B'; when the result is empty the
            // adobe_type string is used.
            String title = GenreContentFragment.getBigGenreName(fragment.responsiveActivity, fragment.getGenreFilter().getKey());
            String media = GenreContentFragment.findMediumGenreName(fragment.getGenreFilter().getKey(), fragment.getGenreFilter().getValue());
            if (!TextUtils.isEmpty(media)) {
                title = title + ":" + media;
            }
            if (TextUtils.isEmpty(title)) {
                title = fragment.getString(R.string.adobe_type);
            }
            // A target is set only on the top page, using the classification argument read in
            // onCreate.
            String target = null;
            if (fragment.isTop) {
                target = new StringBuilder().append((String) null).append("_").append(fragment.classification).toString();
            }
            new AnalyticsEvents().trackListView(fragment.getString(R.string.adobe_freewatch), fragment.getResources().getString(R.string.adobe_type), fragment.getResources().getString(R.string.adobe_type), fragment.getString(R.string.adobe_freewatch), target, fragment.getString(R.string.adobe_freewatchpagename, title));
        } else {
            // A following page may bring no list; the offset is still recomputed from the held
            // count and so stays the same.
            if (list != null) {
                fragment.contentTitles.addAll(list);
            }
            fragment.offsetParam = new BasicNameValuePair("offset", String.valueOf(fragment.contentTitles.size()));
            if (TvPlayerApp.isLoggedIn()) {
                // On a following page the adapters are only updated through updateAdapterState,
                // not rebuilt.
                fragment.loadBookmarkStatus(true, list);
            } else {
                fragment.addBookmarkDefaults(list);
                fragment.updateAdapterState();
            }
        }
    }

    /**
     * Load title list from parameters.
     */
    private void loadContentTitles(final boolean refresh) {
        BasicNameValuePair param;

        // A new RequestParams object is built for each call, aimed at /searchContentTitleList/
        // with a timeout value of 2.
        this.searchRequest = new RequestParams();
        this.searchRequest.setEndpoint("/searchContentTitleList/");
        this.searchRequest.setTimeout(2);
        RequestParams request = this.searchRequest;

        // queryParams is reused and cleared, so each request carries only the pairs added below,
        // in this order: adult flag, genres, other filters, hide_genre, offset, limit.
        if (this.queryParams == null) {
            this.queryParams = new ArrayList<BasicNameValuePair>();
        }
        this.queryParams.clear();
        if (this.adultFlagParam != null) {
            this.queryParams.add(this.adultFlagParam);
        }
        // Genre parameters are sent only when set; a null big-genre key leaves out big_genre_id.
        if (getGenreFilter().getKey() != null) {
            param = new BasicNameValuePair("big_genre_id", getGenreFilter().getKey());
            this.queryParams.add(param);
        }
        if (getGenreFilter().getValue() != null) {
            param = new BasicNameValuePair("medium_genre_id", getGenreFilter().getValue());
            this.queryParams.add(param);
        }
        // Each other-filter field maps to the server parameter written beside it; onCreateView
        // defaults the director and subtitle fields to 1, so sort_content_title and plan are
        // normally sent.
        if (getOtherFilter().getDirector() != null) {
            BasicNameValuePair basicNameValuePair10 = new BasicNameValuePair("sort_content_title", getOtherFilter().getDirector());
            this.queryParams.add(basicNameValuePair10);
        }
        if (getOtherFilter().getTitle() != null) {
            BasicNameValuePair basicNameValuePair11 = new BasicNameValuePair("release", getOtherFilter().getTitle());
            this.queryParams.add(basicNameValuePair11);
        }
        if (getOtherFilter().getSubtitle() != null) {
            BasicNameValuePair basicNameValuePair12 = new BasicNameValuePair("plan", getOtherFilter().getSubtitle());
            this.queryParams.add(basicNameValuePair12);
        }
        if (getOtherFilter().getGenre() != null) {
            BasicNameValuePair basicNameValuePair13 = new BasicNameValuePair("trailer", getOtherFilter().getGenre());
            this.queryParams.add(basicNameValuePair13);
        }
        if (getOtherFilter().getRating() != null) {
            BasicNameValuePair basicNameValuePair14 = new BasicNameValuePair("free_content", getOtherFilter().getRating());
            this.queryParams.add(basicNameValuePair14);
        }
        // hide_genre is always sent, as 1 or 0, from the flag that the genre listener in
        // registerFilterListeners sets.
        if (this.hideGenre) {
            param = new BasicNameValuePair("hide_genre", "1");
        } else {
            param = new BasicNameValuePair("hide_genre", "0");
        }
        this.queryParams.add(param);
        // offset and limit are set first in onCreateView, and the offset is then moved forward by
        // applySearchResult after each page.
        if (this.offsetParam != null) {
            this.queryParams.add(this.offsetParam);
        }
        if (this.limitParam != null) {
            this.queryParams.add(this.limitParam);
        }
        request.setParams(this.queryParams);
        // Both callbacks clear loading, which is what lets reload start another search.
        this.searchTask = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onError() {
                // On error the loading indicator and the load-more state are reset and the held
                // titles stay as they are.
                ContentListFragment.this.loading = false;
                ContentListFragment.this.dismissLoading();
                ContentListFragment.this.resetLoadingMore();
            }

            @Override
            public void onSuccess(Object data) {
                ContentListFragment.this.loading = false;
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) data;
                // Only a result that ResponseCodeChecker matches to code 1 counts as success; any
                // other code resets load-more and shows the error page with the server message,
                // code and note.
                if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
                    // refresh is passed through, so a page requested by loadNextPage is appended
                    // without rebuilding the adapters.
                    ContentListFragment.applySearchResult(ContentListFragment.this, result, refresh);
                    return;
                }
                ContentListFragment.this.resetLoadingMore();
                ContentListFragment.this.showErrorPage(
                    result.getResponse_msg(),
                    result.getResponse_code(),
                    result.getResponse_note(),
                    "/searchContentTitleList/"
                );
            }
        }, this.searchRequest);
        // The value from getMessage is recorded as the request id, which cancelPendingRequests and
        // onDestroy pass to ApiClient to cancel it.
        this.searchTask.execute();
        // requestIds is null after onDestroy, so it is recreated here before the id is recorded.
        if (this.requestIds == null) {
            this.requestIds = new ArrayList<String>();
        }
        this.requestIds.add(this.searchTask.getMessage());
    }

    /**
     * Cancels every request this fragment has issued.
     */
    private void cancelPendingRequests() {
        // Cancels each recorded id through the shared ApiClient and then empties the list, so
        // every id is cancelled once; the list object itself is kept for later requests.
        if (this.requestIds != null) {
            for (String requestId : this.requestIds) {
                ApiClient.peekInstance().cancelRequest(requestId);
            }
            this.requestIds.clear();
        }
    }

    /**
     * Configure grid-layout.
     *
     * For premium members the grid has four or six columns depending on the orientation
     * and two rows; otherwise the list has three columns.
     */
    private void setupGridLayout() {
        // Both adapters share the same title and bookmark lists, so new titles or flags show in
        // both; the one built with false goes to the grid and the one built with true to the list.
        TitleListAdapter adapter1 = new TitleListAdapter(this.activity, this.contentTitles, this.bookmarkedTitles, false);
        TitleListAdapter adapter = new TitleListAdapter(this.activity, this.contentTitles, this.bookmarkedTitles, true);
        if (isPremiumMember()) {
            // A getScreenOrientation value of 1 selects 4 columns and any other value 6; the
            // premium branch sets its list adapter through setListAdapterToGrid and returns before
            // the common layout below.
            setGridColumnCount(this.responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
            setListColumnCount(2);
            setGridAdapter(adapter1);
            setListAdapterToGrid(adapter);
            return;
        }
        setNumColumns(3);
        setGridAdapter(adapter1);
        setListAdapter(adapter);
    }

    /**
     * Reload list of titles.
     */
    @Override
    public void reload() {
        // Listeners are registered on each reload so that filter screens report back to this
        // instance.
        registerFilterListeners();
        // loading is set before the emptiness check below and is cleared only by the search
        // callbacks of loadContentTitles.
        if (!this.loading) {
            this.loading = true;
            // A first page is requested only when no titles are held; titles already held are
            // shown as they are.
            if (this.contentTitles == null || this.contentTitles.size() == 0) {
                showLoading();
                // contentTitles is null after onDestroy and is recreated here before the search.
                if (this.contentTitles == null) {
                    this.contentTitles = new ArrayList<ContentTitleList>();
                } else {
                    this.contentTitles.clear();
                }
                loadContentTitles(false);
            }
        } else if (getScreenKey() != lastKey) {
            // While a search is running, a screen key that compares unequal to lastKey cancels the
            // pending requests.
            cancelPendingRequests();
            cancelPendingRequests();
        }
    }

    /**
     * Handler on change orientation.
     *
     * @param newConfig New screen configuration.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the premium grid depends on orientation, so only premium members get a new column
        // count and a redraw.
        if (isPremiumMember()) {
            setGridColumnCount(this.responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
            try {
                refreshListView();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Initialize user interface.
     *
     * @return Root view.
     *
     * @see ContentListFragment2#onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity and app are first set here; the cast requires the application context to be a
        // TvPlayerApp.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.activity = getActivity();
        this.app = (TvPlayerApp) this.activity.getApplicationContext();
        getActionBar().getBackButton().setEnabled(false);
        // The back button is disabled and hidden on this list.
        getActionBar().getBackButton().setVisibility(View.GONE);
        // fragmentFlag takes this fragment's tag, and updateKey is given the current screen key.
        this.fragmentFlag = getTag();
        setViewStyleVisible(true);
        getFilterView().setVisibility(View.VISIBLE);
        updateKey(getScreenKey());
        if (this.requestIds == null) {
            this.requestIds = new ArrayList<String>();
        }
        // The defaults are adult_flag 0 and the offset of the titles already held, with limit 40
        // on tablets and 24 otherwise.
        this.adultFlagParam = new BasicNameValuePair("adult_flag", "0");
        BasicNameValuePair basicNameValuePair2 = new BasicNameValuePair("sort_content_title", "1");
        BasicNameValuePair basicNameValuePair3 = new BasicNameValuePair("plan", "1");
        this.offsetParam = new BasicNameValuePair("offset", String.valueOf(
                this.contentTitles == null ? 0 : this.contentTitles.size()));
        if (this.app.getTablet()) {
            this.limitParam = new BasicNameValuePair("limit", "40");
        } else {
            this.limitParam = new BasicNameValuePair("limit", "24");
        }
        // Empty director and subtitle filters default to 1, which loadContentTitles then sends as
        // sort_content_title and plan.
        DataRecord culture = getOtherFilter();
        if (TextUtils.isEmpty(culture.getDirector())) {
            culture.setDirector("1");
        }
        if (TextUtils.isEmpty(culture.getSubtitle())) {
            culture.setSubtitle("1");
        }
        setOtherFilter(culture);
        // The grid is built from whatever titles are already held; no search starts here, since
        // reload starts one when no titles are held.
        registerFilterListeners();
        applyGenreFilter();
        setupGridLayout();
        dismissLoading();
        refreshListView();
        return view;
    }

    /**
     * Load bookmark status for posted titles.
     *
     * @param refresh Flag indicates loading refresh.
     * @param list Title list results.
     */
    private void loadBookmarkStatus(final boolean refresh, List<ContentTitleList> list) {
        // With no new titles there is nothing to ask about, so the view is finished at once: a
        // following page only updates the adapters and a first page builds the grid.
        if (list == null || list.size() == 0) {
            if (refresh) {
                updateAdapterState();
            } else {
                setupGridLayout();
                applyGenreFilter();
                refreshListView();
            }
        } else {
            // A single request asks for the flags of every title on this page, as the login token
            // followed by one content_title_id pair per title; a 24-title page therefore sends 25
            // pairs.
            this.bookmarkStatusRequest = new RequestParams();
            this.bookmarkStatusRequest.setEndpoint("/getUserBookmarkStatus/");
            this.bookmarkStatusRequest.setTimeout(2);
            ArrayList<BasicNameValuePair> arrayList = new ArrayList<BasicNameValuePair>();
            // list2 is the final reference the callbacks use to fill default entries for exactly
            // this page's titles.
            final List<ContentTitleList> list2 = list;
            arrayList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
            for (ContentTitleList contentTitleList : list) {
                arrayList.add(new BasicNameValuePair("content_title_id", contentTitleList.getContent_title_id()));
            }
            this.bookmarkStatusRequest.setParams(arrayList);
            this.bookmarkTask = new PurchaseListRequest(new BaseRequest.ResultListener() {

                @Override
                public void onError() {
                    // On error every title of the page gets default bookmark entries so the grid
                    // can still show; only a first page rebuilds the grid.
                    ContentListFragment.this.dismissLoading();
                    ContentListFragment.this.addBookmarkDefaults(list2);
                    if (!refresh) {
                        ContentListFragment.this.setupGridLayout();
                        ContentListFragment.this.applyGenreFilter();
                        ContentListFragment.this.refreshListView();
                    }
                    ContentListFragment.this.resetLoadingMore();
                }

                @Override
                public void onSuccess(Object data) {
                    API001_01_ResultDataBean result = (API001_01_ResultDataBean) data;
                    // On success a first page replaces the bookmark list with the server's entries
                    // and a following page appends to it.
                    if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
                        List<ContentTitleList> orgdata = result.getContent_title_list();
                        if (!refresh) {
                            if (ContentListFragment.this.bookmarkedTitles == null) {
                                ContentListFragment.this.bookmarkedTitles = new ArrayList<ContentTitleList>();
                            } else {
                                ContentListFragment.this.bookmarkedTitles.clear();
                            }
                            ContentListFragment.this.bookmarkedTitles.addAll(orgdata);
                            ContentListFragment.this.setupGridLayout();
                            ContentListFragment.this.applyGenreFilter();
                            ContentListFragment.this.refreshListView();
                        } else {
                            ContentListFragment.this.bookmarkedTitles.addAll(orgdata);
                            ContentListFragment.this.updateAdapterState();
                        }
                    } else if (ResponseCodeChecker.matchesResponseCode(result, 15)) {
                        // Code 15 creates one entry with bookmark flag 0 for each title of the
                        // page and appends them to bookmarkedTitles.
                        ArrayList<ContentTitleList> coupons = new ArrayList<ContentTitleList>();
                        for (ContentTitleList contentTitle : list2) {
                            ContentTitleList ctitle = new ContentTitleList();
                            ctitle.setContent_title_id(contentTitle.getContent_title_id());
                            ctitle.setBookmark_entry_flag("0");
                            coupons.add(ctitle);
                        }
                        if (ContentListFragment.this.bookmarkedTitles == null) {
                            ContentListFragment.this.bookmarkedTitles = new ArrayList<ContentTitleList>();
                        }
                        ContentListFragment.this.bookmarkedTitles.addAll(coupons);
                        if (refresh) {
                            ContentListFragment.this.updateAdapterState();
                        } else {
                            ContentListFragment.this.setupGridLayout();
                            ContentListFragment.this.applyGenreFilter();
                            ContentListFragment.this.refreshListView();
                        }
                    } else {
                        // Any other code resets load-more and shows the error page for
                        // /getUserBookmarkStatus/.
                        ContentListFragment.this.resetLoadingMore();
                        ContentListFragment.this.showErrorPage(
                            result.getResponse_msg(),
                            result.getResponse_code(),
                            result.getResponse_note(),
                            "/getUserBookmarkStatus/"
                        );
                    }
                }
            }, this.bookmarkStatusRequest);
            // The bookmark request id is recorded like the search id, so it is cancelled together
            // with the others.
            this.bookmarkTask.execute();
            if (this.requestIds == null) {
                this.requestIds = new ArrayList<String>();
            }
            this.requestIds.add(this.bookmarkTask.getMessage());
        }
    }

    /**
     * Add bookmark default values for display list.
     *
     * @param list Title list result.
     */
    private void addBookmarkDefaults(List<ContentTitleList> list) {
        // A null or empty list changes nothing and does not update the adapters.
        if (list != null && !list.isEmpty()) {
            ArrayList<String> ids = new ArrayList<String>();
            // Null titles and titles without an id are skipped; BookmarkMerger then merges the
            // remaining ids into bookmarkedTitles.
            for (ContentTitleList title : list) {
                if (title != null && title.getContent_title_id() != null) {
                    ids.add(title.getContent_title_id());
                }
            }
            BookmarkMerger.mergeBookmarkEntries(ids, this.bookmarkedTitles);
            updateAdapterState();
        }
    }

    /**
     * Apply filter by genre.
     */
    private void applyGenreFilter() {
        // Shows the chosen genre label in the filter view and refreshes the other-filter label;
        // this runs after each grid build.
        getFilterView().setFilterGenre(getGenreShownContent());
        updateFilterOtherShown();
        // The progress view is hidden once the filter is applied.
        dismissLoading();
    }

    /**
     * Register callback for filter events.
     */
    private void registerFilterListeners() {
        // The filter screens take their listeners through static setters, and this fragment
        // registers them again in reload and onResume.
        SearchChooseFragment.setSearchListener(new SearchChooseFragment.SearchListener() {

            @Override
            public void accept(Bundle bundle) {
                KeyValue key = (KeyValue) bundle.getSerializable("BUNDLE_KEY_FILTER_GENRE");
                ContentListFragment.this.bigGenreKey = bundle.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
                ContentListFragment.this.midGenreKey = bundle.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");
                // hideGenre becomes true only when the activity exists, the mid-genre key equals
                // the param_hide_genre string and the big-genre key equals the JAPANGENRE string;
                // it feeds the hide_genre parameter of the next search.
                if (ContentListFragment.this.midGenreKey == null || ContentListFragment.this.activity == null || !ContentListFragment.this.activity.getString(R.string.param_hide_genre).equals(ContentListFragment.this.midGenreKey) || !ContentListFragment.this.activity.getString(R.string.JAPANGENRE).equals(ContentListFragment.this.bigGenreKey)) {
                    ContentListFragment.this.hideGenre = false;
                } else {
                    ContentListFragment.this.hideGenre = true;
                }
                // The shown label prefers the mid-genre key and falls back to the big-genre key; a
                // key counts as absent when it is null or the text "null".
                String tag = null;
                if (ContentListFragment.this.midGenreKey != null && !"null".equals(ContentListFragment.this.midGenreKey)) {
                    tag = ContentListFragment.this.midGenreKey;
                } else if (ContentListFragment.this.bigGenreKey != null && !"null".equals(ContentListFragment.this.bigGenreKey)) {
                    tag = ContentListFragment.this.bigGenreKey;
                }
                // key becomes the genre filter from which loadContentTitles reads big_genre_id and
                // medium_genre_id.
                ContentListFragment.this.setGenreFilter(key);
                ContentListFragment.this.setGenreShownContent(tag);
                // When the filter screen sends its own search result, the held titles are cleared
                // and that result is applied as a first page, so no new search is sent.
                if (bundle.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
                    if (ContentListFragment.this.contentTitles != null) {
                        ContentListFragment.this.contentTitles.clear();
                    }
                    ContentListFragment.applySearchResult(ContentListFragment.this, (API001_01_ResultDataBean) bundle.getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
                }
            }
        });
        SearchInputFragment.setResultCallback(new SearchInputFragment.ResultCallback() {

            @Override
            public void onResult(Bundle bundle) {
                // The received filter replaces the current one; its fields become
                // sort_content_title, release, plan, trailer and free_content in the next search.
                DataRecord other = (DataRecord) bundle.getSerializable("BUNDLE_KEY_FILTER_OTHER");
                ContentListFragment.this.setOtherFilter(other);
                ContentListFragment.this.updateFilterOtherShown();
                if (bundle.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
                    // As with the genre filter, a ready result replaces the held titles instead of
                    // being appended.
                    if (ContentListFragment.this.contentTitles != null) {
                        ContentListFragment.this.contentTitles.clear();
                    }
                    ContentListFragment.applySearchResult(ContentListFragment.this, (API001_01_ResultDataBean) bundle.getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
                }
            }
        });
    }

    /**
     * Handler on refresh.
     *
     * @see ContentListFragment2#onRefresh
     */
    @Override
    public void loadNextPage() {
        // Requests the next page at the current offset; with refresh set to true, the titles are
        // appended and the adapters updated without rebuilding them.
        loadContentTitles(true);
    }

    /**
     * Handler on create fragment.
     *
     * @param savedInstanceState The previous saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so contentTitles and the request state survive configuration
        // changes.
        setRetainInstance(true);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // The isTop and Classification arguments default to false and null, and they only
            // shape the analytics target in applySearchResult.
            this.isTop = args.getBoolean("isTop", false);
            this.classification = args.getString("Classification", null);
        }
    }

    /**
     * Handler on fragment destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the held titles and cancels and forgets every pending request; reload and
        // loadContentTitles recreate both lists if the fragment is used again.
        if (this.contentTitles != null) {
            this.contentTitles.clear();
            this.contentTitles = null;
        }
        if (this.requestIds != null) {
            for (String requestId : this.requestIds) {
                ApiClient.peekInstance().cancelRequest(requestId);
            }
            this.requestIds.clear();
            this.requestIds = null;
        }
    }

    /**
     * Handler on pause.
     *
     * @see ContentListFragment2#onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        setGridStyle(getGridStyle());
    }

    /**
     * Handler on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registers the filter listeners again on each resume so that results from a filter screen
        // reach this fragment.
        registerFilterListeners();
    }
}
