/*
 * Watch-history list screen that pages results from the "/searchWatchHistoryList/" endpoint into
 * watchHistoryList and shows them through a list or grid adapter. onCreateView builds the fixed
 * request parameters, then either issues the first request or, when the retained list already
 * holds rows, rebuilds the adapter from them. requestWatchHistory sends one page whose offset
 * equals the current list size, or zero on refresh. onWatchHistoryLoaded stores the server total
 * through setLimit, appends or replaces rows, and sets allLoaded once the list reaches that total.
 * The adapter callback asks for the next page only while allLoaded is false, and onDestroy cancels
 * every recorded request tag.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import adapter.ResponseCodeChecker;
import adapter.WatchHistoryAdapter;
import adapter.WatchHistoryAdapter.WatchHistoryCallback;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.WatchHistoryList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 視聴履歴
 */
public class WatchHistoryFragment extends ContentListFragment2 {

    /**
     * Holds the rows loaded so far; its size is the offset of the next page. onDestroy sets it to
     * null.
     */
    private ArrayList<WatchHistoryList> watchHistoryList = new ArrayList<WatchHistoryList>();
    private RequestParams searchRequest = null;
    /**
     * Becomes true once the loaded row count reaches the server total kept by setLimit; it stops
     * further paging.
     */
    private boolean allLoaded = false;
    private PurchaseListRequest apiTask = null;
    private TextView countView;
    private Context context;
    private TvPlayerApp appContext;
    private String title;


    private List<BasicNameValuePair> requestParams;

    /**
     * Tags of the requests issued, kept so that onDestroy can cancel them.
     */
    private List<String> requestTags;

    private BasicNameValuePair adultFlagParam;

    private BasicNameValuePair offsetParam;

    private BasicNameValuePair limitParam;

    private BasicNameValuePair ratingFlagParam;

    private BasicNameValuePair loginTokenParam;

    private boolean isTop = false;

    private String classification = null;

    private WatchHistoryCallback adapterListener = new WatchHistoryCallback() {

        @Override
        public void onSelectionChanged(boolean isEdit, int count) {
            TextView countViewAlt = getContentCountView();
            if (isEdit) {
                count = getLimit() - 1;
                setLimit(count);
            } else if (countViewAlt != null) {
                setLimit(count);
            }

            if (context == null) {
                context = getActivity();
            }

            // The regex inserts a comma before each group of three digits counted from the right,
            // so 1234567 becomes "1,234,567".
            String countStr = String.valueOf(getLimit()).replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ",");
            String result = context.getResources().getString(R.string.content_count, countStr);

            if (countViewAlt != null) {
                countViewAlt.setText(result);
            }
        }

        @Override
        public void onRefresh() {
            // Paging stops once allLoaded is set, so the adapter can call this freely when it
            // reaches the end of the list.
            if (!allLoaded) {
                loadNextPage();
            }
        }

        @Override
        public void onPlay(String adobeHash) {
            showNoDataMessage(adobeHash);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout mainView = (RelativeLayout) super.onCreateView(inflater, container,
            savedInstanceState);

        // The activity is cached because the async result handler and the adapter callback read
        // context later.
        context = getActivity();

        appContext = (TvPlayerApp) context.getApplicationContext();

        title = getString(R.string.page_name_watich_history);

        getActionBar().settitle(title);

        getFilterView().setVisibility(View.GONE);

        countView = getContentCountView();

        setViewStyleVisible(false);
        getSearchButton().setVisibility(View.GONE);
        getFilterView().setVisibility(View.GONE);

        requestTags = new ArrayList<String>();

        //画面のキー
        setListType("watchhistory");

        loginTokenParam = new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken());

        adultFlagParam = new BasicNameValuePair("adult_flag", "0");

        ratingFlagParam = new BasicNameValuePair(
            "rating_flag",
            "1");

        offsetParam = new BasicNameValuePair("offset", "0");

        // Page size depends on the device form factor: 40 rows on tablets and 24 otherwise.
        limitParam = appContext.getTablet()
                ? new BasicNameValuePair("limit", "40")
                : new BasicNameValuePair("limit", "24");

        // The fragment is retained across configuration changes, so the list may already hold rows
        // here. In that case the adapter is rebuilt from those rows instead of being fetched
        // again.
        if (watchHistoryList == null || watchHistoryList.size() == 0) {
            if (watchHistoryList == null) {
                watchHistoryList = new ArrayList<WatchHistoryList>();
            } else {
                watchHistoryList.clear();
            }

            requestWatchHistory(false, false);

        } else {
            setupAdapter();
            updateContentCount();
            refreshListView();
        }

        new AnalyticsEvents().trackChannelView(getResources().getString(R.string.adobe_watchHistory),
                getResources().getString(R.string.adobe_watchHistory));

        return mainView;
    }

    private void requestWatchHistory(final boolean isLoadMore, final boolean isRefresh) {

        // Each call builds a new RequestParams, and the shared parameter list is cleared first so
        // parameters from earlier pages do not pile up.
        searchRequest = new RequestParams();
        searchRequest.setEndpoint("/searchWatchHistoryList/");
        searchRequest.setTimeout(2);
        if (requestParams == null) {
            requestParams = new ArrayList<>();
        }
        requestParams.clear();
        if (loginTokenParam != null) {
            requestParams.add(loginTokenParam);
        }
        if (adultFlagParam != null) {
            requestParams.add(adultFlagParam);
        }
        if (ratingFlagParam != null) {
            requestParams.add(ratingFlagParam);
        }
        // A refresh restarts from offset 0. A first load or a next page continues after the rows
        // already held, so 24 held rows give offset 24.
        if (watchHistoryList == null || isRefresh) {
            offsetParam = new BasicNameValuePair("offset", "0");
        } else {
            offsetParam = new BasicNameValuePair("offset", String.valueOf(watchHistoryList.size()));
        }
        requestParams.add(offsetParam);

        if (limitParam != null) {
            requestParams.add(limitParam);
        }
        searchRequest.setParams(requestParams);

        apiTask = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object item) {

                showLoading();

                API001_01_ResultDataBean result = (API001_01_ResultDataBean) item;

                // ResponseCodeChecker decides success. Any other code resets the refresh and
                // load-more state and shows the error page for this endpoint.
                if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
                    onWatchHistoryLoaded(WatchHistoryFragment.this, result, isLoadMore, isRefresh);

                } else {
                    completeRefresh();
                    resetLoadingMore();
                    showErrorPage(result.getResponse_msg(), result.getResponse_code(), result.getResponse_note(),
                        "/searchWatchHistoryList/");
                }
            }

            @Override
            public void onError() {
                // The failure path resets the refresh and load-more state and leaves the loaded
                // rows unchanged.
                showLoading();
                completeRefresh();
                resetLoadingMore();
            }
        }, searchRequest);
        apiTask.execute();
        if (requestTags == null) {
            requestTags = new ArrayList<String>();
        }
        // The tag is recorded so that onDestroy can cancel the request if it is still pending.
        requestTags.add(apiTask.getMessage());
    }

    /* アダプター設定 */
    private void setupAdapter() {

        WatchHistoryAdapter adapter = new WatchHistoryAdapter(this, context,
            watchHistoryList, adapterListener);

        // Premium members get a grid with 4 columns in portrait and 6 in landscape; other members
        // get the list adapter with a grid column count of 2.
        if (isPremiumMember()) {
            int spanCount = responsiveActivity.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                    ? 4
                    : 6;
            setListColumnCount(spanCount);
            setListAdapterToGrid(adapter);
        } else {
            setGridColumnCount(2);
            setListAdapter(adapter);
        }
    }

    private void updateContentCount() {

        String countString = String.valueOf(getLimit()).replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ",");
        String countHistory = context.getResources().getString(R.string.content_count, countString);

        countView.setText(countHistory);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the premium grid changes its column count on rotation; the plain list is left as it
        // is.
        if (isPremiumMember()) {
            int spanCount = responsiveActivity.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                    ? 4
                    : 6;
            setListColumnCount(spanCount);
            // A NullPointerException from refreshListView is swallowed, so the column count still
            // changes without a crash.
            try{
                refreshListView();
            } catch (NullPointerException e) {
            }
        }
    }

    /* 次ページの読み込み */
    @Override
    public void loadNextPage() {
        requestWatchHistory(true, false);
    }

    @Override
    public void refreshData() {
        requestWatchHistory(false, true);
    }

    /* 終了 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears the held rows and cancels each tagged request. Because the list becomes
        // null, code that uses it afterwards must check for null, as requestWatchHistory does.
        if (watchHistoryList != null) {
            watchHistoryList.clear();
            watchHistoryList = null;
        }

        if (requestTags != null) {
            for (String tag : requestTags) {
                ApiClient.peekInstance().cancelRequest(tag);
            }

            requestTags.clear();
            requestTags = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the loaded rows across configuration changes, and
        // onCreateView relies on this to skip fetching again.
        setRetainInstance(true);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // isTop and classification are used only for the analytics name built in
            // onWatchHistoryLoaded.
            isTop = bundle.getBoolean("isTop", false);
            classification = bundle.getString("Classification", null);
        }
    }

    static void onWatchHistoryLoaded(
        WatchHistoryFragment fragment,
        API001_01_ResultDataBean result,
        boolean isLoadMore, boolean isRefresh
    ) {
        List<WatchHistoryList> watchList = result.getWatch_history_info();

        // A missing count is treated as 0, while a count that is not numeric makes Integer.valueOf
        // throw NumberFormatException.
        String finalCount = result.getCount() == null ? "0" : result.getCount();
        fragment.setLimit(Integer.valueOf(finalCount));

        fragment.getContentCountView().setText(
            fragment.context.getResources().getString(R.string.content_count,
                String.valueOf(fragment.getLimit()).replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ",")));

        if (isLoadMore || isRefresh) {
            ArrayList mainList = fragment.watchHistoryList;

            // A refresh replaces the rows and also passes the new list to the hosting
            // ResponsiveUIActivity; the cast requires that host type.
            if (isRefresh) {
                mainList.clear();
                fragment.watchHistoryList.addAll(watchList);
                fragment.offsetParam = new BasicNameValuePair("offset", String.valueOf(fragment.watchHistoryList.size()));
                fragment.updateAdapterState();
                ResponsiveUIActivity activity = ((ResponsiveUIActivity) fragment.getActivity());
                activity.updateWatchHistory(fragment.watchHistoryList);
            } else {
                // Load-more appends the page, so 24 held rows plus 24 new ones give a next offset
                // of 48.
                mainList.addAll(watchList);
                fragment.offsetParam = new BasicNameValuePair("offset", String.valueOf(fragment.watchHistoryList.size()));
                fragment.resetLoadingMore();
                fragment.updateAdapterState();
            }
        } else if (fragment.getLimit() == 0) {
            fragment.getActionBar().settitle(fragment.title);
            fragment.showNoDataMessage(fragment.title.replace("作品", ""));
        } else {
            if (fragment.watchHistoryList == null) {
                fragment.watchHistoryList = new ArrayList<WatchHistoryList>();
            }

            fragment.watchHistoryList.addAll(watchList);
            fragment.offsetParam = new BasicNameValuePair("offset", String.valueOf(fragment.watchHistoryList.size()));
            fragment.setupAdapter();
            fragment.updateContentCount();
            fragment.refreshListView();
        }
        // With a total of 50 and pages of 24, the list holds 24, then 48, then 50 rows, and
        // allLoaded becomes true only after the third page.
        fragment.allLoaded = fragment.watchHistoryList.size() >= fragment.getLimit();

        String adobeHasnKey = fragment.getResources().getString(R.string.adobe_type);
        String adobeHashValue = fragment.getResources().getString(R.string.adobe_type);
        String adobeNameKey = fragment.getResources().getString(R.string.adobe_watch_history);
        String adobeNameValue = fragment.getString(R.string.adobe_type);
        // The top-level analytics name is built only when the screen was opened with isTop, by
        // joining the title and the classification with an underscore.
        String adobeNameKeyTop = fragment.isTop ? fragment.title + "_" + fragment.classification : null;

        new AnalyticsEvents().trackListView(fragment.getString(R.string.WATCHHISTORY),
                adobeHasnKey, adobeHashValue,
                adobeNameKey, adobeNameKeyTop,
                fragment.getString(R.string.adobe_watch_history_pagename, adobeNameValue));

    }
}
