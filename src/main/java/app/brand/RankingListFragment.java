/*
 * Shows a paged ranking list of content titles, with each title's bookmark state. onCreateView
 * fixes the request parameters and, when no titles are held, calls requestRanking(false). A
 * successful ranking response goes to handleRankingResult, which appends the titles and advances
 * the offset. Logged-in users then get a bookmark-status request before the list is built or
 * updated; other users get a local bookmark merge. The update flag separates the first page (new
 * adapter, filter view, tracking) from later pages loaded through loadNextPage. onPause cancels
 * every request tracked in requests and remembers whether a ranking request was in flight, and
 * onResume resends it.
 */
package app.brand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.RankingAdapter;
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
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.FilterView;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment2;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

public class RankingListFragment<T> extends ContentListFragment2<T> {
    /**
     * Titles from every page loaded so far; the paging offset is taken from its size. onDestroy
     * sets it to null, so other methods recreate it when null.
     */
    ArrayList<ContentTitleList> contentTitles = new ArrayList();
    /**
     * Bookmark entries for the loaded titles, handed to each new RankingAdapter together with
     * contentTitles.
     */
    ArrayList<ContentTitleList> bookmarkedTitles = new ArrayList();
    FragmentActivity activity;
    private TvPlayerApp app;
    private String title;
    private RequestParams rankingRequest = null;
    private RequestParams bookmarkRequest = null;
    private PurchaseListRequest rankingTask = null;
    private PurchaseListRequest bookmarkTask = null;
    private boolean isTop = false;
    private String classification = null;
    /**
     * Read from the "Plan" argument with a default of 0; a plan of 1 selects ranking_type "2", and
     * any nonzero plan seeds the filter subtitle.
     */
    private int plan;
    private List<BasicNameValuePair> filterParams;
    private BasicNameValuePair rankingTypeParam;
    private BasicNameValuePair adultFlagParam;
    /**
     * Rebuilt after each page from contentTitles' size; for example, two pages of 24 titles give
     * offset "48".
     */
    private BasicNameValuePair offsetParam;
    /**
     * Set in onCreateView to "40" on tablets and to "24" otherwise.
     */
    private BasicNameValuePair limitParam;
    /**
     * Display dates in yyyy/MM/dd form, taken from the first-page response and shown by
     * refreshRanking; they stay null until then or when parsing fails.
     */
    private String periodFrom;
    private String periodTo;
    /**
     * True from the moment requestRanking sends until either of its callbacks runs; onPause copies
     * it into reloadOnResume.
     */
    private boolean listRequestPending = false;
    private boolean reloadOnResume = false;
    /**
     * The update flag of the last ranking request, so that onResume can resend it as a first-page
     * load or a next-page load.
     */
    private boolean pendingUpdate = false;

    /**
     * Passes update=true, so the response is appended; the request carries the current offsetParam
     * and starts after the titles already held.
     */
    @Override
    public void loadNextPage() {
        requestRanking(true);
    }

    /**
     * Ignores its argument and reports the filter as on only when ranking_type is "2".
     * rankingTypeParam is assigned in onCreateView, so this throws NullPointerException if it is
     * called earlier.
     */
    @Override
    protected boolean isFilterOn(DataRecord filter) {
        return "2".equals(this.rankingTypeParam.getValue());
    }

    /**
     * Cancels the ranking and bookmark requests still tracked in requests.
     */
    private void cancelRequests() {
        for (BaseRequest request : this.requests) {
            ApiClient.peekInstance().cancelRequest(request.getMessage());
        }
        // Clearing the list keeps the next pause from cancelling the same messages again.
        this.requests.clear();
    }

    /**
     * Passes false together with the period strings stored from the first page; these may be null.
     */
    void refreshRanking() {
        showRankingTitle(false, this.periodFrom, this.periodTo);
    }

    private void requestRanking(final boolean update) {
        // These flags are set before sending so that a pause during the request makes onResume
        // resend it with the same update flag. Clearing reloadOnResume stops a resend from
        // repeating on the next resume.
        this.listRequestPending = true;
        this.reloadOnResume = false;
        this.pendingUpdate = update;
        this.rankingRequest = new RequestParams();
        this.rankingRequest.setEndpoint("/smt-searchRankingList/");
        this.rankingRequest.setTimeout(2);
        RequestParams requestParams = this.rankingRequest;
        // The parameter list is reused across ranking requests
        if (this.filterParams == null) {
            this.filterParams = new ArrayList<>();
        }
        // The shared list is emptied first so that parameters from an earlier filter or page do
        // not pile up. Each optional entry is added only when it is non-null.
        this.filterParams.clear();
        BasicNameValuePair basicNameValuePair = this.rankingTypeParam;
        if (basicNameValuePair != null) {
            this.filterParams.add(basicNameValuePair);
        }
        // The genre filter's key becomes big_genre_id and its value becomes medium_genre_id; each
        // is sent on its own, so a key without a value sends only the big genre.
        if (getGenreFilter().getKey() != null) {
            this.filterParams.add(new BasicNameValuePair("big_genre_id", getGenreFilter().getKey()));
        }
        if (getGenreFilter().getValue() != null) {
            this.filterParams.add(new BasicNameValuePair("medium_genre_id", getGenreFilter().getValue()));
        }
        BasicNameValuePair basicNameValuePair2 = this.adultFlagParam;
        if (basicNameValuePair2 != null) {
            this.filterParams.add(basicNameValuePair2);
        }
        // The other filter's cast field holds the period code, which onCreateView defaults to "0".
        if (getOtherFilter().getCast() != null) {
            this.filterParams.add(new BasicNameValuePair("period", getOtherFilter().getCast()));
        }
        BasicNameValuePair basicNameValuePair3 = this.offsetParam;
        if (basicNameValuePair3 != null) {
            this.filterParams.add(basicNameValuePair3);
        }
        BasicNameValuePair basicNameValuePair4 = this.limitParam;
        if (basicNameValuePair4 != null) {
            this.filterParams.add(basicNameValuePair4);
        }
        requestParams.setParams(this.filterParams);
        // Only response code 1 is passed on to handleRankingResult; any other code stops load-more
        // and shows the error page for this endpoint.
        this.rankingTask = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                // Cleared before the response is handled, so a pause after this point does not
                // resend a request that has already finished.
                RankingListFragment.this.listRequestPending = false;
                API001_01_ResultDataBean response = (API001_01_ResultDataBean) result;
                if (ResponseCodeChecker.matchesResponseCode(response, 1)) {
                    RankingListFragment.this.handleRankingResult(response, update);
                } else {
                    RankingListFragment.this.resetLoadingMore();
                    RankingListFragment.this.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(), "/smt-searchRankingList/");
                }
            }

            @Override
            public void onError() {
                // A failed request is not retried; the loading indicators are simply dismissed.
                RankingListFragment.this.listRequestPending = false;
                RankingListFragment.this.dismissLoading();
                RankingListFragment.this.resetLoadingMore();
            }
        }, this.rankingRequest);
        // Tracking the task in requests lets onPause cancel it.
        this.rankingTask.execute();
        this.requests.add(this.rankingTask);
    }

    /**
     * update=false handles the first page: it stores the period dates, builds the list and sends
     * tracking, or shows the no-data message. update=true only appends and refreshes the adapter.
     * When either response or its title list is null, nothing happens.
     */
    void handleRankingResult(API001_01_ResultDataBean response, boolean update) {
        // A filter's prefetched result applied while paused replaces the request cancelled in
        // onPause, so that request is not sent again on resume.
        this.reloadOnResume = false;
        if (response != null) {
            List<ContentTitleList> items = response.getContent_title_list();
            if (items != null) {
                if (this.contentTitles == null) {
                    this.contentTitles = new ArrayList<>();
                }
                // A null count is stored as 0. A count that is not numeric makes Integer.valueOf
                // throw NumberFormatException.
                setLimit(Integer.valueOf(response.getCount() == null ? "0" : response.getCount()));
                if (!update) {
                    this.periodFrom = formatDate(response.getRanking_period_from());
                    this.periodTo = formatDate(response.getRanking_period_to());
                    // getLimit() is read right after setLimit stored the response count, so a
                    // first page with a count of 0 shows the no-data message instead of a list.
                    if (getLimit() != 0) {
                        if (this.contentTitles == null) {
                            this.contentTitles = new ArrayList<>();
                        }
                        this.contentTitles.addAll(items);
                        // The offset points past every held title, for example "24" after a first
                        // page of 24.
                        this.offsetParam = new BasicNameValuePair("offset", String.valueOf(this.contentTitles.size()));
                        // For logged-in users, the list is built only when the bookmark response
                        // arrives, so setupList is not called here.
                        if (TvPlayerApp.isLoggedIn()) {
                            requestBookmarkStatus(false, items);
                        } else {
                            loadBookmarkFlags(items);
                            setupList();
                            updateFilterView();
                            refreshListView();
                        }
                        jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents adobeTracker = new jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents();
                        GenreContentFragment.getBigGenreName(this.responsiveActivity, getGenreFilter().getKey());
                        GenreContentFragment.findMediumGenreName(getGenreFilter().getKey(), getGenreFilter().getValue());
                        // The ranking name is sent only for top rankings, as title + "_" +
                        // classification; otherwise it is null.
                        String res_ranking_name = this.isTop ? this.title + "_" + this.classification : null;
                        adobeTracker.trackListView(getResources().getString(R.string.adobe_atrribute), getResources().getString(R.string.adobe_type), getResources().getString(R.string.adobe_type), getResources().getString(R.string.adobe_atrribute), res_ranking_name, getResources().getString(R.string.adobe_atrribute)+":"+getResources().getString(R.string.filter_other_period_0));
                    } else {
                        showNoDataMessage(this.title);
                    }
                } else {
                    // No new adapter is created here; the titles are appended to the list the
                    // existing adapter already holds.
                    this.contentTitles.addAll(items);
                    this.offsetParam = new BasicNameValuePair("offset", String.valueOf(this.contentTitles.size()));
                    if (TvPlayerApp.isLoggedIn()) {
                        requestBookmarkStatus(true, items);
                    } else {
                        loadBookmarkFlags(items);
                        updateAdapterState();
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter over the shared lists each time. Premium members get 4 columns when
     * getScreenOrientation() returns 1 and 6 otherwise, while other members keep the current
     * column count.
     */
    private void setupList() {
        RankingAdapter adapter = new RankingAdapter(this.activity, this.contentTitles, this.bookmarkedTitles);
        if (isPremiumMember()) {
            int columnCount = 6;
            if (this.responsiveActivity.getScreenOrientation() == 1) {
                columnCount = 4;
            }
            setListColumnCount(columnCount);
            setListAdapter(adapter);
            return;
        }
        setListAdapter(adapter);
    }

    /**
     * Looks up the period label by resource name, for example code "0" gives
     * filter_other_period_0. The period code must therefore match an existing string resource.
     */
    private void updateFilterView() {
        getFilterView().hideOtherShown();
        if (getOtherFilter().getCast() != null) {
            FilterView filterView = getFilterView();
            Activity activity2 = this.activity;
            filterView.setFilterOtherText(activity2.getString(activity2.getResources().getIdentifier("filter_other_period_" + getOtherFilter().getCast(), "string", this.activity.getPackageName())));
        }
        getFilterView().setFilterGenre(getGenreShownContent());
        // Run last so that the heading shows the period dates stored from the first page.
        refreshRanking();
    }

    /**
     * Uses the same column rule as setupList, applied only for premium members.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPremiumMember()) {
            int columnCount = 6;
            if (this.responsiveActivity.getScreenOrientation() == 1) {
                columnCount = 4;
            }
            setListColumnCount(columnCount);
            // A NullPointerException from refreshing the list is swallowed, so a rotation does not
            // end in a crash.
            try {
                refreshListView();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Request parameters are rebuilt on every view creation. Because the instance is retained,
     * contentTitles may still hold titles, and the offset then continues from them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.activity = getActivity();
        this.app = (TvPlayerApp) this.activity.getApplicationContext();
        this.title = getString(R.string.ranking_list);
        getActionBar().settitle(this.title);
        this.fragmentFlag = getTag();
        setViewStyleVisible(false);
        getOrderItemTitle().setVisibility(View.GONE);
        getSearchKeyView().setVisibility(View.GONE);
        // Plan 1 selects ranking_type "2", which makes isFilterOn return true; any other plan
        // selects ranking_type "1".
        this.rankingTypeParam = this.plan == Integer.parseInt("1") ? new BasicNameValuePair("ranking_type", "2") : new BasicNameValuePair("ranking_type", "1");
        this.adultFlagParam = new BasicNameValuePair("adult_flag", "0");
        this.offsetParam = new BasicNameValuePair("offset", String.valueOf(this.contentTitles == null ? 0 : this.contentTitles.size()));
        this.limitParam = this.app.getTablet() ? new BasicNameValuePair("limit", "40") : new BasicNameValuePair("limit", "24");
        if (this.contentTitles == null) {
            this.contentTitles = new ArrayList<>();
        }
        DataRecord dr = getOtherFilter();
        // The period defaults to "0". The subtitle is seeded from the plan only when it is empty
        // and the plan is not 0.
        if (TextUtils.isEmpty(dr.getCast())) {
            dr.setCast("0");
        }
        if (TextUtils.isEmpty(dr.getSubtitle()) && this.plan != Integer.parseInt("0")) {
            dr.setSubtitle(String.valueOf(this.plan));
        }
        setOtherFilter(dr);
        // Both listeners are registered statically and hold this fragment.
        SearchChooseFragment.setSearchListener(new ContentGenreFilterListener(this));
        SearchInputFragment.setResultCallback(new ContentOtherFilterListener(this));
        getContentCountView().setVisibility(View.GONE);
        // With no titles held, the first page is fetched; otherwise the list is rebuilt from the
        // retained data without a network call.
        if (this.contentTitles == null || this.contentTitles.size() == 0) {
            if (this.contentTitles == null) {
                this.contentTitles = new ArrayList<>();
            } else {
                this.contentTitles.clear();
            }
            requestRanking(false);
        } else {
            setupList();
            updateFilterView();
            refreshListView();
        }
        return v;
    }

    /**
     * Returns the same two outcomes as the ranking path: it builds the list when update is false
     * and refreshes the adapter when it is true. An empty page skips the network call.
     */
    private void requestBookmarkStatus(final boolean update, final List<ContentTitleList> items) {
        if (items.size() == 0) {
            if (!update) {
                setupList();
                updateFilterView();
                refreshListView();
            } else {
                updateAdapterState();
            }
        } else {
            this.bookmarkRequest = new RequestParams();
            this.bookmarkRequest.setEndpoint("/getUserBookmarkStatus/");
            this.bookmarkRequest.setTimeout(2);
            ArrayList<BasicNameValuePair> params = new ArrayList<>();
            // The request repeats the content_title_id key once for each title on the page, after
            // the login token.
            params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
            for (ContentTitleList cd : items) {
                params.add(new BasicNameValuePair("content_title_id", cd.getContent_title_id()));
            }
            this.bookmarkRequest.setParams(params);
            this.bookmarkTask = new PurchaseListRequest(new BaseRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    API001_01_ResultDataBean response = (API001_01_ResultDataBean) result;
                    if (ResponseCodeChecker.matchesResponseCode(response, 1)) {
                        List<ContentTitleList> bookmarkList = response.getContent_title_list();
                        // On the first page the fetched bookmarks replace the old ones. On later
                        // pages they are appended, and the adapter is refreshed at the end.
                        if (!update) {
                            if (RankingListFragment.this.bookmarkedTitles == null) {
                                RankingListFragment.this.bookmarkedTitles = new ArrayList();
                            } else {
                                RankingListFragment.this.bookmarkedTitles.clear();
                            }
                            RankingListFragment.this.bookmarkedTitles.addAll(bookmarkList);
                            RankingListFragment.this.setupList();
                            RankingListFragment.this.updateFilterView();
                            RankingListFragment.this.refreshListView();
                            return;
                        }
                        if (RankingListFragment.this.bookmarkedTitles == null) {
                            RankingListFragment.this.bookmarkedTitles = new ArrayList();
                        }
                        RankingListFragment.this.bookmarkedTitles.addAll(bookmarkList);
                    } else if (!ResponseCodeChecker.matchesResponseCode(response, 15)) {
                        RankingListFragment.this.resetLoadingMore();
                        RankingListFragment.this.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(), "/getUserBookmarkStatus/");
                        return;
                    } else {
                        // Mark every requested title as not bookmarked
                        List<ContentTitleList> bookmarkList2 = new ArrayList<>();
                        for (ContentTitleList cd : items) {
                            ContentTitleList data = new ContentTitleList();
                            data.setContent_title_id(cd.getContent_title_id());
                            data.setBookmark_entry_flag("0");
                            bookmarkList2.add(data);
                        }
                        if (RankingListFragment.this.bookmarkedTitles == null) {
                            RankingListFragment.this.bookmarkedTitles = new ArrayList();
                        }
                        RankingListFragment.this.bookmarkedTitles.addAll(bookmarkList2);
                        // On the first page the list is built and the method returns; later pages
                        // fall through to updateAdapterState.
                        if (!update) {
                            RankingListFragment.this.setupList();
                            RankingListFragment.this.updateFilterView();
                            RankingListFragment.this.refreshListView();
                            return;
                        }
                    }
                    RankingListFragment.this.updateAdapterState();
                }

                @Override
                public void onError() {
                    // On failure the bookmark flags are merged locally. For later pages,
                    // loadBookmarkFlags already refreshes the adapter when items is not empty.
                    RankingListFragment.this.dismissLoading();
                    RankingListFragment.this.loadBookmarkFlags(items);
                    if (!update) {
                        RankingListFragment.this.setupList();
                        RankingListFragment.this.updateFilterView();
                        RankingListFragment.this.refreshListView();
                    }
                    RankingListFragment.this.resetLoadingMore();
                }
            }, this.bookmarkRequest);
            this.bookmarkTask.execute();
            this.requests.add(this.bookmarkTask);
        }
    }

    // Converts a yyyyMMdd date string to yyyy/MM/dd
    @SuppressLint({"SimpleDateFormat"})
    private String formatDate(String dateStr) {
        // Returns null for null input, and also when parsing fails, after printing the stack
        // trace.
        if (dateStr == null) {
            return null;
        }
        // Longer values are cut to their first 8 characters, so a timestamp such as yyyyMMddHHmmss
        // keeps only its date part.
        if (dateStr.length() > 8) {
            dateStr = dateStr.substring(0, 8);
        }
        SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        String releaseDay = null;
        try {
            calendar.setTime(s1.parse(dateStr));
            Date d1 = new Date(calendar.getTimeInMillis());
            releaseDay = new SimpleDateFormat("yyyy/MM/dd").format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return releaseDay;
    }

    /**
     * Does nothing for a null or empty list, including the adapter refresh. Otherwise it passes
     * the page's title ids and bookmarkedTitles to BookmarkMerger.
     */
    private void loadBookmarkFlags(List<ContentTitleList> titleList) {
        if (titleList != null && !titleList.isEmpty()) {
            ArrayList<String> titleIds = new ArrayList<>();
            for (ContentTitleList contentTitle : titleList) {
                // Null entries and entries without an id are skipped, so the id list can be
                // shorter than titleList.
                if (!(contentTitle == null || contentTitle.getContent_title_id() == null)) {
                    titleIds.add(contentTitle.getContent_title_id());
                }
            }
            BookmarkMerger.mergeBookmarkEntries(titleIds, this.bookmarkedTitles);
            updateAdapterState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps contentTitles and the parameters across activity
        // recreation, which lets onCreateView rebuild the list without fetching.
        setRetainInstance(true);
        this.activity = getActivity();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            this.isTop = bundle.getBoolean("isTop", false);
            this.classification = bundle.getString("Classification", null);
            // Without arguments, isTop stays false, classification stays null and plan stays 0.
            this.plan = bundle.getInt("Plan", Integer.parseInt("0"));
        }
    }

    /**
     * Nulling the lists frees them; the methods that use them recreate them when they are null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.contentTitles != null) {
            this.contentTitles.clear();
            this.contentTitles = null;
        }
        if (this.bookmarkedTitles != null) {
            this.bookmarkedTitles.clear();
            this.bookmarkedTitles = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an in-flight ranking request is resent on resume. A cancelled bookmark request runs
        // after listRequestPending is already false, so it is not sent again.
        this.reloadOnResume = this.listRequestPending;
        cancelRequests();
    }

    /**
     * requestRanking rebuilds its parameters, so the resent request uses the current offset and
     * filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.reloadOnResume) {
            requestRanking(this.pendingUpdate);
        }
    }
}
