/*
 * Shows paged search results for content titles and marks each title with its bookmark state.
 * onCreateView builds the search request, then takes one of three paths: it redraws a retained
 * result list, uses a response passed in the "SearchData" argument, or calls the search endpoint
 * through requestSearchResults. Each successful page is appended to resultList; for a logged-in
 * user fetchBookmarkStatus then asks the server for bookmark flags, otherwise they are merged
 * locally, and updateResultView builds the grid and list adapters. loadNextPage sets
 * refreshPending so that the next round only refreshes the existing adapters. Every started
 * request id is kept in requestIds, and onDestroy cancels each of them and drops the shared lists.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import app.media.AppConfig;
import app.media.DataRecord;
import app.media.FragmentNavigator;
import app.media.KeyValue;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;
import adapter.GenreItemAdapter;
import util.ResponseCodeUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 * Generic search-result screen built on ContentListFragment2; its state lives in the fields below
 * and is read by the asynchronous request callbacks.
 */
public class SearchResultFragment<T> extends ContentListFragment2<T> {

    String artistFilter = null;
    String keywordFilter = null;
    KeyValue genreFilter = null;
    DataRecord sortFilter = null;
    /**
     * Holds every page loaded so far, in order; its size is sent as the offset for the next page,
     * so it must not be cleared between pages.
     */
    List<ContentTitleList> resultList = new ArrayList<ContentTitleList>();
    private FragmentNavigator errorNavigator;
    /**
     * Set by loadNextPage and read once by updateResultView, which then takes the adapter-refresh
     * path instead of rebuilding the adapters.
     */
    private boolean refreshPending = false;

    /**
     * Holds only the most recent page of titles; the bookmark lookup and the local merge work on
     * this page, not on the whole result list.
     */
    List<ContentTitleList> latestContentTitles = new ArrayList<ContentTitleList>();

    /**
     * Bookmark entries for all pages, shared by reference with both adapters; entries are
     * appended, so earlier pages keep their flags.
     */
    private ArrayList<ContentTitleList> bookmarkList = new ArrayList<ContentTitleList>();

    /**
     * Created once in onCreateView and reused for every page; only its params are replaced, by
     * loadNextPage.
     */
    RequestParams searchRequest;

    /**
     * Ids returned by getMessage for each started request, so that onDestroy can cancel any still
     * running; it is created lazily because onDestroy sets it to null.
     */
    private List<String> requestIds;
    private PurchaseListRequest searchTask;

    /**
     * Despite its name, this does not empty a non-null list: it only creates an empty list when
     * the field is null, and otherwise keeps the contents and refreshes the adapters.
     */
    static void resetResultList(SearchResultFragment search) {
        if (search.resultList == null) {
            search.resultList = new ArrayList<ContentTitleList>();
        } else {
            search.updateAdapterState();
        }
    }

    /**
     * Sends one request for the whole latest page: login_token followed by one content_title_id
     * pair per title, so a page of 3 titles gives 4 params. With no titles it skips the network
     * and draws directly.
     */
    final void fetchBookmarkStatus() {
        if (latestContentTitles == null || latestContentTitles.size() == 0) {
            updateResultView();
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.setEndpoint("/getUserBookmarkStatus/");
        requestParams.setTimeout(2);

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

        for (int contentIndex = 0; contentIndex < latestContentTitles.size(); contentIndex++) {
            params.add(new BasicNameValuePair("content_title_id",
                    ((ContentTitleList) latestContentTitles.get(
                            contentIndex)).getContent_title_id()));
        }
        requestParams.setParams(params);

        PurchaseListRequest bookmarkRequest = new PurchaseListRequest(
                new BaseRequest.ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        API001_01_ResultDataBean data = (API001_01_ResultDataBean) result;
                        String responseCode = data.getResponse_code();

                        // Both response codes 1 and 15 count as success here, while the search
                        // call accepts only 1.
                        if (ResponseCodeUtil.isCode(1,
                                ResponseCodeUtil.parseCode(responseCode)) ||
                                ResponseCodeUtil.isCode(15,
                                        ResponseCodeUtil.parseCode(responseCode))) {
                            List<ContentTitleList> contentTitleList =
                                    (List<ContentTitleList>) data
                                            .getContent_title_list();
                            List<ContentTitleList> processed;
                            // A missing or empty list is replaced with one entry per title of the
                            // latest page, each copying the id and carrying flag "0", so the
                            // adapters still find an entry for every title.
                            if (contentTitleList == null || contentTitleList
                                    .size() == 0) {
                                // No bookmark data returned: treat every title as not bookmarked
                                processed = new ArrayList<ContentTitleList>();
                                Iterator iterator = latestContentTitles.iterator();
                                while (iterator.hasNext()) {
                                    ContentTitleList current = (ContentTitleList) iterator
                                            .next();
                                    ContentTitleList item = new ContentTitleList();
                                    item.setContent_title_id(
                                            current.getContent_title_id());
                                    item.setBookmark_entry_flag("0");
                                    processed.add(item);
                                }
                                contentTitleList = processed;
                                if (bookmarkList == null) {
                                    bookmarkList = new ArrayList<ContentTitleList>();
                                }
                            } else {
                                if (bookmarkList == null) {
                                    bookmarkList = new ArrayList<ContentTitleList>();
                                }
                            }
                            // Appends rather than replaces, so the flags of earlier pages survive
                            // a load-more.
                            bookmarkList
                                    .addAll(contentTitleList);
                            updateResultView();
                            return;
                        }


                        // Any other code stops the loading and load-more indicators, then opens
                        // the page named by the "error_page" config entry with the server message,
                        // code, note and this endpoint.
                        dismissLoading();
                        resetLoadingMore();

                        String targetid = AppConfig.getString("error_page", null);
                        Bundle bundle = new Bundle();
                        bundle.putString("ERROR_MESSAGE", data.getResponse_msg());
                        bundle.putString("ERROR_CODE", data.getResponse_code());
                        bundle.putString("ERROR_NOTE", data.getResponse_note());
                        bundle.putString("ERROR_URL",
                                "/getUserBookmarkStatus/");
                        errorNavigator.showBaseFragment(SearchResultFragment.this.responsiveActivity, targetid, bundle);
                    }

                    @Override
                    public void onError() {
                        // On a failed call the flags are merged locally from the latest page and
                        // the results are still drawn, so the list appears even without server
                        // bookmark data.
                        dismissLoading();
                        loadBookmarkStatus(latestContentTitles);
                        updateResultView();
                        resetLoadingMore();
                    }
                }, requestParams);

        bookmarkRequest.execute();
        // The id is recorded after execute so onDestroy can cancel this call.
        if (requestIds == null) {
            requestIds = new ArrayList();
        }
        requestIds.add(bookmarkRequest.getMessage());
    }

    /**
     * Called after each successful page once bookmark data is ready; the first call builds the
     * whole view, and later load-more calls only refresh.
     */
    final void updateResultView() {
        // A load-more request only needs the existing adapters refreshed
        if (refreshPending) {
            updateAdapterState();
            refreshPending = false;
        } else {
            // Both adapters wrap the same resultList and bookmarkList objects, so later appends to
            // those lists show up after an adapter refresh.
            GenreItemAdapter gridAdapter = new GenreItemAdapter
                    (getActivity(), resultList, bookmarkList, true);
            GenreItemAdapter listAdapter = new GenreItemAdapter
                    (getActivity(), resultList, bookmarkList, false);

            // Premium members get a grid of 4 columns when getScreenOrientation returns 1 and 6
            // otherwise, and the list is shown as a 2-column grid; other users get 3 grid columns
            // and a plain list.
            if (isPremiumMember()) {
                setGridColumnCount(responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
                setListColumnCount(2);
                setGridAdapter(gridAdapter);
                setListAdapterToGrid(listAdapter);
            } else {
                setGridColumnCount(3);
                setGridAdapter(gridAdapter);
                setListAdapter(listAdapter);
            }

            // The filter screens get new listeners bound to this fragment on each full rebuild,
            // replacing any set earlier.
            SearchChooseFragment.setSearchListener(
                    new FilterBundleListener(SearchResultFragment.this));
            SearchInputFragment.setResultCallback(
                    new FilterRestoreCallback(SearchResultFragment.this));
            if (getKeyWord() != null) {
                CharSequence keyWord = getString(
                        R.string.search_result_key,
                        new Object[]{getKeyWord()});
                getSearchKeyView().setText(keyWord);
            }

            // getLimit holds the total count reported by the server (set from getCount), not the
            // number of rows loaded, so the label shows the full match count.
            CharSequence countText = getString(
                    R.string.search_result_number,
                    new Object[]{Integer.valueOf(getLimit())});
            getContentCountView().setText(countText);

            getFilterView().setFilterGenre(getGenreShownContent());
            updateFilterOtherShown();
            refreshListView();
        }
    }

    @Override
    public void loadNextPage() {
        refreshPending = true;
        searchRequest.setParams(buildSearchParams());
        requestSearchResults();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A retained instance keeps resultList across configuration changes, which lets
        // onCreateView redraw it without a new request.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = super.onCreateView(
                inflater, container, savedInstanceState);
        getActionBar().settitle(getString(
                R.string.search_result_title));
        fragmentFlag = getTag();

        getSearchKeyView().setVisibility(View.VISIBLE);
        getActionBar().getBackButton().setVisibility(View.VISIBLE);
        // Restores grid or list style from the "isList" value written by onSaveInstanceState,
        // defaulting to true on a first launch.
        setGridStyle(savedInstanceState != null ? savedInstanceState.getBoolean("isList",
                true) : true);
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        errorNavigator = FragmentNavigator.getInstance();
        // Set before the params are built, so the first request carries sort_content_title "1".
        getOtherFilter().setDirector("1");
        searchRequest = new RequestParams();
        searchRequest.setEndpoint("/searchContentTitleList/");
        searchRequest.setTimeout(2);
        searchRequest.setParams(buildSearchParams());

        if (requestIds == null) {
            requestIds = new ArrayList();
        }

        // A retained, non-empty list is redrawn as is; only an empty or missing list triggers
        // loading.
        if (resultList != null && resultList.size() != 0) {
            updateResultView();
        } else {
            if (resultList == null) {
                resultList = new ArrayList<ContentTitleList>();
            } else {
                resultList.clear();
            }
            // A response passed in by the caller is shown without a search call; a null count
            // becomes limit 0.
            if (getArguments().getSerializable("SearchData") != null) {
                API001_01_ResultDataBean bean =
                        (API001_01_ResultDataBean) getArguments().getSerializable("SearchData");
                setLimit(Integer.valueOf(bean
                        .getCount() == null ? "0" : bean.getCount()));
                if (resultList != null) {
                    // Removing the list's own elements empties it, so the passed page fully
                    // replaces any earlier rows.
                    resultList
                            .removeAll(resultList);
                    latestContentTitles = bean
                            .getContent_title_list();
                    resultList
                            .addAll(bean
                                    .getContent_title_list());
                    resultList.size();
                }
                // Logged-in users get bookmark flags from the server; otherwise the flags are
                // merged locally and the view is drawn at once.
                if (TvPlayerApp.isLoggedIn()) {
                    fetchBookmarkStatus();
                } else {
                    loadBookmarkStatus(latestContentTitles);
                    updateResultView();
                }
            } else {
                requestSearchResults();
            }
        }
        AnalyticsEvents evt = new AnalyticsEvents();
        evt.trackChannelView(getResources().getString(R.string.adobe_search),
                getResources().getString(R.string.adobe_search));

        return layout;
    }

    private void requestSearchResults() {
        // Only response code 1 counts as success; the page is appended to resultList, so repeated
        // calls build up the paged list.
        searchTask = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                API001_01_ResultDataBean bean = (API001_01_ResultDataBean) result;
                String responseCode = bean.getResponse_code();

                if (ResponseCodeUtil.isCode(1, ResponseCodeUtil.parseCode(responseCode))) {
                    latestContentTitles = (List<ContentTitleList>) bean
                            .getContent_title_list();
                    setLimit(Integer.valueOf(bean
                            .getCount() == null ? "0" : bean.getCount()));

                    // A total count of zero shows the no-data message and skips updateResultView,
                    // so no adapters are built.
                    if (getLimit() != 0) {
                        resultList
                                .addAll(latestContentTitles);
                        resultList.size();

                        if (TvPlayerApp.isLoggedIn()) {
                            fetchBookmarkStatus();
                        } else {
                            loadBookmarkStatus(latestContentTitles);
                            updateResultView();
                        }
                    } else {
                        getActionBar().settitle(getString(
                                R.string.search_result_title));
                        showNoDataMessage(getString(
                                R.string.search_result_title));
                    }
                } else {
                    // A non-success code opens the configured error page with the message, code,
                    // note and the search endpoint.
                    resetLoadingMore();

                    dismissLoading();
                    String targetid = AppConfig.getString("error_page", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("ERROR_MESSAGE", bean.getResponse_msg());
                    bundle.putString("ERROR_CODE", bean.getResponse_code());
                    bundle.putString("ERROR_NOTE", bean.getResponse_note());
                    bundle.putString("ERROR_URL", searchRequest.getEndpoint());
                    errorNavigator.showBaseFragment(responsiveActivity, targetid, bundle);
                }
            }

            @Override
            public void onError() {
                // A transport failure only stops the indicators; nothing is retried and the shown
                // list stays as it was.
                dismissLoading();
                resetLoadingMore();
            }
        }, searchRequest);


        searchTask.execute();
        if (requestIds == null) {
            requestIds = new ArrayList();
        }
        requestIds.add(searchTask.getMessage());
    }

    /**
     * Builds the full query for one page. Offset is the current resultList size, and limit is 40
     * for premium members and 24 otherwise. resultList must be non-null here.
     */
    final List<BasicNameValuePair> buildSearchParams() {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("adult_flag", "0"));
        params.add(new BasicNameValuePair("offset", "" + resultList.size()));
        params.add(isPremiumMember() ? new BasicNameValuePair("limit", "40") : new BasicNameValuePair("limit", "24"));

        // The ArtistId and KeyWord arguments are copied into the fragment state on every call, so
        // they override values set elsewhere.
        if (getArguments().getString("ArtistId") != null) {
            setArtistId(getArguments().getString("ArtistId"));
        }
        if (getArguments().getString("KeyWord") != null) {
            setKeyWord(getArguments().getString("KeyWord"));
        }
        // When both are set, artist_id wins and the keyword is not sent.
        if (getArtistId() != null) {
            params.add(new BasicNameValuePair("artist_id", getArtistId()));
        } else if (getKeyWord() != null) {
            params.add(new BasicNameValuePair("keyword", getKeyWord()));
        }

        // The genre filter's key is sent as big_genre_id and its value as medium_genre_id; each is
        // sent only when non-null.
        String ids = getGenreFilter().getKey();
        if (ids != null) {
            params.add(new BasicNameValuePair("big_genre_id", ids));
        }
        ids = getGenreFilter().getValue();
        if (ids != null) {
            params.add(new BasicNameValuePair("medium_genre_id", ids));
        }

        if (getOtherFilter().getDirector() != null) {
            params.add(new BasicNameValuePair("sort_content_title", getOtherFilter()
                    .getDirector()));
        }

        // Each other-filter getter maps to a fixed request name (title to release, subtitle to
        // plan, genre to trailer, rating to free_content); null values are left out.
        if (getOtherFilter().getTitle() != null) {
            params.add(new BasicNameValuePair("release", getOtherFilter().getTitle()));
        }
        if (getOtherFilter().getSubtitle() != null) {
            params.add(new BasicNameValuePair("plan", getOtherFilter().getSubtitle()));
        }
        if (getOtherFilter().getGenre() != null) {
            params.add(new BasicNameValuePair("trailer", getOtherFilter().getGenre()));
        }
        if (getOtherFilter().getRating() != null) {
            params.add(new BasicNameValuePair("free_content", getOtherFilter()
                    .getRating()));
        }

        // These two flags are sent with "1" on every page.
        params.add(new BasicNameValuePair("hide_genre", "1"));
        params.add(new BasicNameValuePair("rating_flag", "1"));

        return params;
    }

    /**
     * Collects the ids of the given titles, skipping null titles and null ids, and lets
     * BookmarkMerger update bookmarkList in place before the adapters are refreshed. A null or
     * empty list returns without refreshing.
     */
    final void loadBookmarkStatus(List<ContentTitleList> titles) {
        if (titles == null || titles.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i) != null && titles.get(i).getContent_title_id() != null) {
                ids.add(((ContentTitleList) titles.get(i)).getContent_title_id());
            }
        }

        BookmarkMerger.mergeBookmarkEntries(ids, bookmarkList);


        updateAdapterState();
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only premium layouts depend on orientation, so only they recompute the column count; the
        // list view is redrawn only in list style.
        if (isPremiumMember()) {
            setGridColumnCount(responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
            if (!getGridStyle()) {
                try {
                    // A NullPointerException here is swallowed so the configuration change still
                    // completes.
                    refreshListView();
                } catch (NullPointerException ignored) {
                }
            }
        }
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
    public void onDestroy() {
        super.onDestroy();
        // Both lists are set to null after clearing, so a later buildSearchParams or callback on
        // this instance would find them missing.
        if (resultList != null) {
            resultList.clear();
            resultList = null;
        }
        if (bookmarkList != null) {
            bookmarkList.clear();
            bookmarkList = null;
        }
        if (requestIds != null) {
            // Each recorded request is cancelled through the shared ApiClient instance before the
            // id list is dropped.
            Iterator iterator = requestIds.iterator();
            while (iterator.hasNext()) {
                String requestId = (String) iterator.next();
                ApiClient.peekInstance().cancelRequest(requestId);
            }
            requestIds.clear();
            requestIds = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "isList" so that onCreateView can restore the same grid or list style.
        outState.putBoolean("isList", getGridStyle());
    }


}
