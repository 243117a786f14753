/*
 * Shows one brand's content titles as a paged grid or list. onCreateView reads the brand from the
 * fragment arguments, sets default filters, and either requests the first page or redraws retained
 * data. Each page from /searchContentTitleList/ goes to handleBrandResponse, which appends titles
 * and advances the offset; for logged-in users it also asks /getUserBookmarkStatus/ about the new
 * titles before the adapters are built or updated. The filter listeners write genre and filter
 * state into this fragment and may push prefetched results through the same handler, and onDestroy
 * cancels every request still tracked.
 */
package app.brand;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adapter.GenreItemAdapter;
import adapter.ResponseCodeChecker;
import app.media.DataRecord;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment2;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

public class BrandListFragment2<T> extends ContentListFragment2<T> {

    /**
     * Request setup and running task for the bookmark status call; keeping the task lets its
     * callbacks remove that exact task from pendingTasks.
     */
    private RequestParams bookmarkRequest = null;
    private PurchaseListRequest bookmarkTask = null;

    /**
     * Shared entry point for page results and for the filter listeners: morePage false treats the
     * result as the first page, and true appends it as a later page.
     */
    static void handleBrandResponse(BrandListFragment2 fragment, API001_01_ResultDataBean result,
            boolean morePage) {
        List<ContentTitleList> contentTitleList = result.getContent_title_list();
        // The total count becomes the limit shown in the header; a missing count becomes 0, which
        // sends a first page to the no-data branch.
        fragment.setLimit(Integer.valueOf((result.getCount() == null) ? "0" : result.getCount()));
        if (!morePage) {
            if (fragment.getLimit() != 0) {
                fragment.contentTitles.addAll(contentTitleList);
                // The next offset is the number of titles held, e.g. 24 after one phone page, so
                // loadNextPage asks from item 24.
                fragment.offsetParam = new BasicNameValuePair("offset",
                        String.valueOf(fragment.contentTitles.size()));
                // Logged-in users get bookmark status fetched first, and the adapters are built in
                // its callback; otherwise bookmarks are merged locally and the screen is drawn at
                // once.
                if (TvPlayerApp.isLoggedIn()) {
                    fragment.loadBookmarkStatus(false, fragment.contentTitles);
                } else {
                    fragment.updateBookmarkList(fragment.contentTitles);
                    fragment.setupAdapters();
                    fragment.refreshGenreHeader();
                    fragment.refreshListView();
                }
            } else {
                // On a first page with count 0, both the title bar and the empty message show the
                // maker name.
                fragment.getActionBar().settitle(fragment.makerName);
                fragment.showNoDataMessage(fragment.makerName);
            }
        } else {
            fragment.contentTitles.addAll(contentTitleList);
            fragment.offsetParam = new BasicNameValuePair("offset",
                    String.valueOf(fragment.contentTitles.size()));
            if (TvPlayerApp.isLoggedIn()) {
                // Only the titles of the new page are sent for bookmark status, not the whole
                // list.
                fragment.loadBookmarkStatus(true, contentTitleList);
            } else {
                fragment.updateBookmarkList(contentTitleList);
                fragment.updateAdapterState();
            }
        }
    }

    /**
     * Host activity captured in onCreateView; the genre listener checks it for null before reading
     * resources.
     */
    Activity activity;

    /**
     * Titles loaded so far and their bookmark entries. The filter listeners clear both before
     * pushing a new first page, and onDestroy nulls them.
     */
    ArrayList<ContentTitleList> contentTitles = new ArrayList<>();
    ArrayList<ContentTitleList> bookmarkedTitles = new ArrayList<>();
    /**
     * Set by BrandGenreFilterListener and sent as hide_genre on every content request.
     */
    boolean hideGenre = false;

    private TvPlayerApp app;
    private String makerName;
    private BasicNameValuePair offsetParam;
    private RequestParams brandRequest = null;
    private PurchaseListRequest brandTask = null;
    private BasicNameValuePair brandIdParam;

    private BasicNameValuePair limitParam;
    private List<BasicNameValuePair> queryParams;
    private BasicNameValuePair adultFlagParam;

    /**
     * Requests still running. Each is added after execute and removed in its own callback, and
     * onDestroy cancels whatever remains.
     */
    private List<BaseRequest> pendingTasks = new ArrayList<>();

    /**
     * Builds the query from the current filters, paging values and keyword, then runs it; morePage
     * is passed through to handleBrandResponse.
     */
    private void requestContentTitles(final boolean morePage) {
        brandRequest = new RequestParams();
        brandRequest.setEndpoint("/searchContentTitleList/");
        brandRequest.setTimeout(2);
        // The same list is reused and cleared for each request, so values from an earlier filter
        // never carry over.
        if (queryParams == null) {
            queryParams = new ArrayList<>();
        }
        queryParams.clear();
        if (adultFlagParam != null) {
            queryParams.add(adultFlagParam);
        }
        // The genre key goes out as big_genre_id and the value as medium_genre_id, each only when
        // set.
        if (getGenreFilter().getKey() != null) {
            queryParams.add(new BasicNameValuePair("big_genre_id", getGenreFilter().getKey()));
        }
        if (getGenreFilter().getValue() != null) {
            queryParams.add(new BasicNameValuePair("medium_genre_id", getGenreFilter().getValue()));
        }
        if (brandIdParam != null) {
            queryParams.add(brandIdParam);
        }
        // Fields of the other-filter record map to query names as they stand: director to
        // sort_content_title, title to release, subtitle to plan, genre to trailer and rating to
        // free_content.
        if (getOtherFilter().getDirector() != null) {
            queryParams.add(new BasicNameValuePair("sort_content_title", getOtherFilter().getDirector()));
        }
        // hide_genre is always sent, as "1" or "0".
        queryParams.add(hideGenre ? new BasicNameValuePair("hide_genre", "1") : new BasicNameValuePair("hide_genre", "0"));
        if (getOtherFilter().getTitle() != null) {
            queryParams.add(new BasicNameValuePair("release", getOtherFilter().getTitle()));
        }
        if (getOtherFilter().getSubtitle() != null) {
            queryParams.add(new BasicNameValuePair("plan", getOtherFilter().getSubtitle()));
        }
        if (getOtherFilter().getGenre() != null) {
            queryParams.add(new BasicNameValuePair("trailer", getOtherFilter().getGenre()));
        }
        if (getOtherFilter().getRating() != null) {
            queryParams.add(new BasicNameValuePair("free_content", getOtherFilter().getRating()));
        }
        // Set from onCreateView to the number of titles held and replaced after each page in
        // handleBrandResponse.
        if (offsetParam != null) {
            queryParams.add(offsetParam);
        }
        if (limitParam != null) {
            queryParams.add(limitParam);
        }
        if (getKeyWord() != null) {
            queryParams.add(new BasicNameValuePair("keyword", getKeyWord()));
        }
        FormParams.addParam("rating_flag", "1", queryParams);

        brandRequest.setParams(queryParams);

        brandTask = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onError() {
                pendingTasks.remove(brandTask);
                // A failed request leaves the held titles and offsetParam unchanged, so the next
                // attempt asks for the same offset.
                BrandListFragment2.this.resetLoadingMore();
                showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                pendingTasks.remove(brandTask);
                API001_01_ResultDataBean apiResult = (API001_01_ResultDataBean) result;

                // Response code 1 counts as success; any other code shows the error page for this
                // endpoint.
                if (ResponseCodeChecker.matchesResponseCode(apiResult, 1)) {
                    handleBrandResponse(BrandListFragment2.this, apiResult, morePage);

                } else {
                    showLoading();
                    showErrorPage(apiResult.getResponse_msg(), apiResult.getResponse_code(),
                            apiResult.getResponse_note(), "/searchContentTitleList/");
                }
            }
        }, brandRequest);

        brandTask.execute();
        // Tracked after execute so onDestroy can cancel it through ApiClient.
        pendingTasks.add(brandTask);
    }

    /**
     * Builds two adapters over the same title and bookmark lists, with the true flag for the grid
     * and false for the list, and sets column counts for the layout.
     */
    private void setupAdapters() {
        GenreItemAdapter masterAdapter = new GenreItemAdapter(activity, contentTitles, bookmarkedTitles, true);
        GenreItemAdapter detailAdapter = new GenreItemAdapter(activity, contentTitles, bookmarkedTitles, false);

        if (isTabletLayout()) {
            // Orientation value 1 gives 4 grid columns and any other value gives 6; tablets show 2
            // list columns, while phones use a fixed 3 columns.
            setGridColumnCount(responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
            setListColumnCount(2);
            setGridAdapter(masterAdapter);
            setListAdapter(detailAdapter);

        } else {
            setNumColumns(3);
            setGridAdapter(masterAdapter);
            setListAdapter(detailAdapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only tablets change the grid column count on rotation, and the list is redrawn only when
        // it is the visible style.
        if (isTabletLayout()) {
            setGridColumnCount(responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
            if (!isGridViewStyle()) {
                try {
                    refreshListView();
                } catch (NullPointerException e) {
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The activity must be captured before app, the resource lookups and the adapters use it.
        activity = getActivity();

        app = (TvPlayerApp) activity.getApplicationContext();

        // The maker_id argument becomes the brand_id value sent with every content request.
        makerName = getArguments().getString("maker_name");
        setMakerId(getArguments().getString("maker_id"));

        brandIdParam = new BasicNameValuePair("brand_id", getMakerId());
        getActionBar().settitle(makerName);
        fragmentFlag = getTag();
        getFilterView().setFilterGenreVisibility(View.VISIBLE);
        getFilterView().setFilterOtherVisibility(View.VISIBLE);
        DataRecord defaultFilter = getOtherFilter();
        adultFlagParam = new BasicNameValuePair("adult_flag", "0");

        new BasicNameValuePair("sort_content_title", "1");

        // Starts at the number of retained titles, 0 on a fresh instance.
        offsetParam = new BasicNameValuePair("offset", String.valueOf(
                contentTitles == null ? 0 : contentTitles.size()));
        // Page size is 40 titles on tablets and 24 otherwise.
        limitParam = app.getTablet() ? new BasicNameValuePair("limit", "40") : new BasicNameValuePair("limit", "24");

        // With no sort chosen, the director field defaults to "1", which is sent as
        // sort_content_title.
        if (TextUtils.isEmpty(defaultFilter.getDirector())) {
            defaultFilter.setDirector("1");
        }

        setOtherFilter(defaultFilter);

        // Registers listeners with the search fragments so their results are written back into
        // this instance.
        SearchChooseFragment.setSearchListener(new BrandGenreFilterListener(this));

        SearchInputFragment.setResultCallback(new BrandOtherFilterListener(this));

        // An empty list means nothing was loaded yet, so the first page is requested; retained
        // titles are drawn without a new request.
        if (contentTitles == null || contentTitles.size() == 0) {
            if (contentTitles == null) {
                contentTitles = new ArrayList<>();
            } else {
                contentTitles.clear();
            }
            requestContentTitles(false);
        } else {
            setupAdapters();
            refreshGenreHeader();
            refreshListView();
        }

        // update adobe analytics
        AnalyticsEvents analyticsEvents = new AnalyticsEvents();
        String referrerEvent = getResources().getString(R.string.adobe_brand_list);
        String currentEvent = getResources().getString(R.string.adobe_brand_list) + ":" + makerName;
        analyticsEvents.trackChannelView(referrerEvent, currentEvent);

        return root;
    }

    /**
     * Looks up bookmark status for titleList, then builds the adapters (first page) or updates
     * them (later page).
     */
    private void loadBookmarkStatus(final boolean morePage, final List<ContentTitleList> titleList) {

        // With nothing to look up, the screen is drawn or updated straight away with no request.
        if (titleList == null || titleList.size() == 0) {
            if (morePage) {
                updateAdapterState();
            } else {
                setupAdapters();
                refreshGenreHeader();
                refreshListView();
            }
            return;
        }

        bookmarkRequest = new RequestParams();
        bookmarkRequest.setEndpoint("/getUserBookmarkStatus/");
        bookmarkRequest.setTimeout(2);

        List<BasicNameValuePair> params = new ArrayList<>();
        for (ContentTitleList titles : titleList) {
            params.add(new BasicNameValuePair("content_title_id", titles.getContent_title_id()));

        }
        bookmarkRequest.setParams(params);

        // Without a login or token, the request is skipped and the screen is drawn without
        // bookmark data.
        if (!TvPlayerApp.isLoggedIn() || TvPlayerApp.getLoginToken() == null) {
            if (morePage) {
                updateAdapterState();
            } else {
                setupAdapters();
                refreshGenreHeader();
                refreshListView();
            }
            return;
        }

        bookmarkRequest.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

        bookmarkTask = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onError() {
                // On error the bookmarks are merged locally so the titles still show; for a later
                // page, updateBookmarkList already updates the adapters.
                pendingTasks.remove(bookmarkTask);
                resetLoadingMore();
                updateBookmarkList(titleList);
                showLoading();
                if (!morePage) {
                    setupAdapters();
                    refreshGenreHeader();
                    refreshListView();
                }
            }

            @Override
            public void onSuccess(Object result) {
                pendingTasks.remove(bookmarkTask);
                API001_01_ResultDataBean apiResult = (API001_01_ResultDataBean) result;
                List<ContentTitleList> bookmarkList;

                // For code 1, a first page replaces the bookmark list and a later page appends to
                // it.
                if (ResponseCodeChecker.matchesResponseCode(apiResult, 1)) {
                    if (!morePage) {
                        if (bookmarkedTitles == null) {
                            bookmarkedTitles = new ArrayList<>();
                        } else {
                            bookmarkedTitles.clear();
                        }
                        bookmarkList = apiResult.getContent_title_list();
                        bookmarkedTitles.addAll(bookmarkList);
                        setupAdapters();
                        refreshGenreHeader();
                        refreshListView();
                    } else {
                        bookmarkList = apiResult.getContent_title_list();
                        bookmarkedTitles.addAll(bookmarkList);
                        updateAdapterState();
                    }
                } else if (ResponseCodeChecker.matchesResponseCode(apiResult, 15)) {
                    List<ContentTitleList> neverBeenBookmarked = new ArrayList<>();
                    ContentTitleList tempContent;
                    for (ContentTitleList contentTitle : titleList) {
                        tempContent = new ContentTitleList();
                        tempContent.setContent_title_id(contentTitle.getContent_title_id());
                        tempContent.setBookmark_entry_flag("0");
                        neverBeenBookmarked.add(tempContent);
                    }

                    if (bookmarkedTitles == null) {
                        bookmarkedTitles = new ArrayList<>();
                    } else if (!morePage) {
                        bookmarkedTitles.clear();
                    }

                    bookmarkedTitles.addAll(neverBeenBookmarked);

                    if (!morePage) {
                        setupAdapters();
                        refreshGenreHeader();
                        refreshListView();
                    } else {
                        updateAdapterState();
                    }
                } else {
                    showLoading();
                    showErrorPage(apiResult.getResponse_msg(), apiResult.getResponse_code(),
                            apiResult.getResponse_note(), "/getUserBookmarkStatus/");
                }
            }
        }, bookmarkRequest);

        bookmarkTask.execute();
        pendingTasks.add(bookmarkTask);
    }

    /**
     * Collects the ids of the given titles, skipping null entries and null ids, merges them into
     * bookmarkedTitles and refreshes the adapters; null or empty input changes nothing.
     */
    private void updateBookmarkList(List<ContentTitleList> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        ArrayList<String> contentTitleIds = new ArrayList<>();
        for (ContentTitleList result : results) {
            if (result == null || result.getContent_title_id() == null) {
                continue;
            } else {
                contentTitleIds.add(result.getContent_title_id());
            }
        }
        BookmarkMerger.mergeBookmarkEntries(contentTitleIds, bookmarkedTitles);
        updateAdapterState();
    }

    /**
     * Writes the genre label, the other-filter text and the count line to the header.
     */
    public void refreshGenreHeader() {
        getFilterView().setFilterGenre(getGenreShownContent());
        updateFilterOtherShown();
        // The regex puts a comma before each group of three digits counted from the right, so
        // 1234567 becomes "1,234,567"; numbers with fewer than four digits stay as they are.
        String countText = getResources().getString(R.string.content_count,
                String.valueOf(getLimit()).replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ","));
        getContentCountView().setText(countText);
    }

    @Override
    public void loadNextPage() {
        requestContentTitles(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As a retained instance, the title lists survive configuration changes, which is why
        // onCreateView can redraw from them without a new request.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentTitles != null) {
            contentTitles.clear();
            contentTitles = null;
        }

        if (bookmarkedTitles != null) {
            bookmarkedTitles.clear();
            bookmarkedTitles = null;
        }
        ApiClient api = ApiClient.peekInstance();
        // Cancels from a copy of pendingTasks, then clears the original.
        List<BaseRequest> tasks = new ArrayList<>(pendingTasks);
        for (int i = 0; i < tasks.size(); i++) {
            api.cancelRequest(tasks.get(i).getMessage());
        }
        pendingTasks.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
