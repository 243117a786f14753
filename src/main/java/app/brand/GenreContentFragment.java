/*
 * Shows a paged list of content titles for one genre, with grid and list adapters and bookmark
 * flags for each title. onCreateView works out the title and genre ids, seeds the filters,
 * registers the filter listeners and asks for the first page. requestContentTitles searches from
 * an offset equal to the titles already held. The static handleSearchResult stores each page and,
 * for a logged-in user, calls requestBookmarkStatus before the views are built. Request ids are
 * kept in requestIds so pause and destroy can cancel them, and onResume repeats a search a pause
 * cut off.
 */
package app.brand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.GenreItemAdapter;
import adapter.ResponseCodeChecker;
import app.media.AppConfig;
import app.media.DataRecord;
import app.media.KeyValue;
import app.media.RequestParams;
import app.network.ApiClient;
import app.playerdb.PlayerDatabase;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;
import contentmodel.GenreInfo;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment2;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

public class GenreContentFragment<T> extends ContentListFragment2<T> {

    /**
     * Shown in the action bar; FilterResultListener also reads and writes it.
     */
    String genreTitle;
    Activity activity;

    /**
     * Sent as hide_genre "1" or "0" on every search; FilterResultListener sets it.
     */
    boolean hideGenre = false;
    /**
     * Every title loaded so far, across all pages. Both adapters read this list, and its size is
     * the offset for the next page.
     */
    ArrayList<ContentTitleList> contentTitles = new ArrayList<>();
    /**
     * Bookmark status entries, added one batch per loaded page and passed to both adapters next to
     * contentTitles.
     */
    ArrayList<ContentTitleList> bookmarkedTitles = new ArrayList<>();
    private TvPlayerApp app;
    private String bigGenreId;
    private String mediumGenreId;
    private String mediumGenreName;
    private BasicNameValuePair bigGenreParam;
    private BasicNameValuePair mediumGenreParam;
    private BasicNameValuePair sortParam;
    private BasicNameValuePair adultFlagParam;
    private BasicNameValuePair limitParam;
    private List<BasicNameValuePair> searchParams;
    /**
     * Ids of sent requests; cancelLoading and onDestroy cancel each of them.
     */
    private List<String> requestIds;
    private RequestParams searchRequest = null;
    private RequestParams bookmarkRequest = null;
    private PurchaseListRequest searchTask = null;
    private PurchaseListRequest bookmarkTask = null;
    /**
     * listRequestPending is true from sending a search until its callback runs. onPause copies it
     * into reloadOnResume, and onResume then repeats the search with the saved pendingAppend mode.
     */
    private boolean listRequestPending = false;
    private boolean reloadOnResume = false;
    private boolean pendingAppend = false;

    private boolean isTop = false;
    private String classification = null;
    private String tag;
    /**
     * Plan argument; a non-zero value seeds the other filter's subtitle, which is sent as the plan
     * parameter.
     */
    private int plan =0;

    /**
     * The response count becomes the limit, or 0 when absent. A first page (append false) resets
     * the title list, and a count of 0 shows the no-data message and stops there. Otherwise the
     * page is added. When logged in, bookmark status is fetched before the views are built; when
     * logged out, flags are merged locally and the views are built at once. A later page only
     * appends the titles and updates the adapter state.
     */
    static void handleSearchResult(GenreContentFragment<?> fragment, API001_01_ResultDataBean response, boolean append) {
        List<ContentTitleList> currentList = response.getContent_title_list();

        fragment.setLimit(response.getCount() != null ? Integer.valueOf(response.getCount()) : Integer.valueOf("0"));
        //　最初のリクエストの時
        if (!append) {
            if (fragment.contentTitles == null) {
                fragment.contentTitles = new ArrayList<>();
            } else {
                fragment.contentTitles.clear();
            }
            if (fragment.getLimit() == 0)//コンテンッが見つからない場合の処理
            {
                fragment.getActionBar().settitle(fragment.genreTitle);
                fragment.updateFilterGenre();
                fragment.showNoDataMessage(fragment.genreTitle);
                return;
            }
            fragment.contentTitles.addAll(currentList);
            if (TvPlayerApp.isLoggedIn()) {
                fragment.requestBookmarkStatus(false, currentList);
            } else {
                fragment.applyBookmarkFlags(currentList);
                fragment.setupListViews();
                fragment.updateFilterGenre();
                fragment.refreshListView();
            }
            // 二回目以降のリクエストの時
        } else {

            // Appending relies on contentTitles having been created by the first page.
            fragment.contentTitles.addAll(currentList);
            if (TvPlayerApp.isLoggedIn()) {
                fragment.requestBookmarkStatus(true, currentList);
            } else {
                fragment.applyBookmarkFlags(currentList);
                fragment.updateAdapterState();
            }
        }
    }

    /**
     * Builds and sends one search. Filter parts become parameters only when non-null. The adult
     * flag and limit come from onCreateView, and hide_genre is always sent.
     */
    private void requestContentTitles(final boolean append) {
        // Recorded before sending, so a pause before the callback lets onResume repeat this call
        // in the same append mode.
        listRequestPending = true;
        reloadOnResume = false;
        pendingAppend = append;

        // API呼び出し
        searchRequest = new RequestParams();
        searchRequest.setEndpoint("/searchContentTitleList/");
        searchRequest.setTimeout(2);

        if (searchParams == null) {
            searchParams = new ArrayList<>();
        } else {
            searchParams.clear();
        }

        // The genre filter's key is the big genre id and its value the medium genre id; a null
        // part clears the matching remembered parameter.
        if (getGenreFilter().getKey() != null) {
            bigGenreParam = new BasicNameValuePair("big_genre_id", getGenreFilter().getKey());
            searchParams.add(bigGenreParam);
        } else {
            bigGenreParam = null;
        }
        if (getGenreFilter().getValue() != null) {
            mediumGenreParam = new BasicNameValuePair("medium_genre_id", getGenreFilter().getValue());
            searchParams.add(mediumGenreParam);
        } else {
            mediumGenreParam = null;
        }
        // The other filter's slots map onto differently named parameters: director to
        // sort_content_title, title to release, subtitle to plan, genre to trailer, rating to
        // free_content.
        if (getOtherFilter().getDirector() != null) {
            sortParam = new BasicNameValuePair("sort_content_title", getOtherFilter().getDirector());
            searchParams.add(sortParam);
        }
        if (getOtherFilter().getTitle() != null) {
            BasicNameValuePair releaseYearParam = new BasicNameValuePair("release", getOtherFilter().getTitle());
            searchParams.add(releaseYearParam);
        }
        if (getOtherFilter().getSubtitle() != null) {
            BasicNameValuePair plansParam = new BasicNameValuePair("plan", getOtherFilter().getSubtitle());
            searchParams.add(plansParam);
        }
        if (getOtherFilter().getGenre() != null) {
            BasicNameValuePair resolutiontParam = new BasicNameValuePair("trailer", getOtherFilter().getGenre());
            searchParams.add(resolutiontParam);
        }
        if (getOtherFilter().getRating() != null) {
            BasicNameValuePair freeFlagParam = new BasicNameValuePair("free_content", getOtherFilter().getRating());
            searchParams.add(freeFlagParam);
        }
        if (adultFlagParam != null) {
            searchParams.add(adultFlagParam);
        }
        BasicNameValuePair hide = hideGenre ? new BasicNameValuePair("hide_genre", "1") : new BasicNameValuePair("hide_genre", "0");
        searchParams.add(hide);

        // The offset is the count of titles already held; for example, with 24 loaded the next
        // page asks for offset 24.
        if (contentTitles != null) {
            searchParams.add(new BasicNameValuePair("offset", "" + contentTitles.size()));
        } else {
            FormParams.addParam("offset", "0", searchParams);
        }

        // add the limit parameter
        if (limitParam != null) {
            searchParams.add(limitParam);
        }

        searchRequest.setParams(searchParams);


        // On success, response code 1 goes to handleSearchResult with this call's append mode; any
        // other code ends the load-more state and shows the error page for this endpoint. On
        // failure, loading and load-more are reset and nothing is retried.
        searchTask = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                listRequestPending = false;
                final API001_01_ResultDataBean response = (API001_01_ResultDataBean) result;
                // コンテンツタイトル一覧を取得
                if (ResponseCodeChecker.matchesResponseCode(response, 1)) {
                    handleSearchResult(GenreContentFragment.this, response, append);
                } else {
                    resetLoadingMore();
                    showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(), "/searchContentTitleList/");
                }

            }

            @Override
            public void onError() {
                listRequestPending = false;
                dismissLoading();
                resetLoadingMore();
            }
        }, searchRequest);

        searchTask.execute();

        if (requestIds == null) {
            requestIds = new ArrayList<>();
        }
        // The id is kept so onPause or onDestroy can cancel this request.
        requestIds.add(searchTask.getMessage());

    }

    /**
     * Builds new thumbnail and list adapters over the shared title and bookmark lists. When
     * isPremiumMember is true, the grid has 4 columns if getScreenOrientation returns 1 and 6
     * otherwise, and the list has 2 columns. Otherwise 3 columns are used.
     */
    private void setupListViews() {
        boolean isTabletStyle = isPremiumMember();

        GenreItemAdapter thumbnailAdapter = new GenreItemAdapter(activity, contentTitles, bookmarkedTitles, true);
        GenreItemAdapter listAdapter = new GenreItemAdapter(activity, contentTitles, bookmarkedTitles, false);

        if (isTabletStyle) {
            setGridColumnCount((responsiveActivity.getScreenOrientation() == 1) ? 4 : 6);
            setListColumnCount(2);
            setGridAdapter(thumbnailAdapter);
            setListAdapter(listAdapter);
        } else {
            setNumColumns(3);

            setGridAdapter(thumbnailAdapter);

            setListAdapter(listAdapter);
        }
    }

    /**
     * Sends one request for the bookmark status of the given page, with the login token and each
     * title id as a repeated content_title_id parameter. Afterwards it builds the views (first
     * page) or updates the adapter (later page). A null or empty page skips the request and goes
     * straight to that step.
     */
    private void requestBookmarkStatus(final boolean append, final List<ContentTitleList> list) {
        if (list == null || list.size() == 0) {

            if (!append) {
                setupListViews();
                updateFilterGenre();
                refreshListView();
            } else {
                updateAdapterState();
            }

            return;
        }

        bookmarkRequest = new RequestParams();
        bookmarkRequest.setEndpoint("/getUserBookmarkStatus/");
        bookmarkRequest.setTimeout(2);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        for (ContentTitleList item : list) {
            params.add(new BasicNameValuePair("content_title_id", item.getContent_title_id()));
        }

        bookmarkRequest.setParams(params);

        bookmarkTask = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                final API001_01_ResultDataBean rs = (API001_01_ResultDataBean) result;
                // ブックマーク状態を取得
                if (ResponseCodeChecker.matchesResponseCode(rs, 1)) {
                    List<ContentTitleList> myList = rs.getContent_title_list();
                    if (!append) {
                        if (bookmarkedTitles == null) {
                            bookmarkedTitles = new ArrayList<>();
                        } else {
                            bookmarkedTitles.clear();
                        }
                        bookmarkedTitles.addAll(myList);
                        setupListViews();
                        updateFilterGenre();
                        refreshListView();
                        return;
                    } else {
                        bookmarkedTitles.addAll(myList);
                    }
                } else {
                    // Code 15: each requested title gets a placeholder entry with bookmark flag
                    // "0", so every loaded title still has an entry. Any other code shows the
                    // error page and builds no views.
                    if (ResponseCodeChecker.matchesResponseCode(rs, 15)) {
                        List<ContentTitleList> tempList = new ArrayList<>();
                        for (ContentTitleList item : list) {
                            ContentTitleList temp = new ContentTitleList();
                            temp.setContent_title_id(item.getContent_title_id());
                            temp.setBookmark_entry_flag("0");
                            tempList.add(temp);
                        }

                        if (bookmarkedTitles == null) {
                            bookmarkedTitles = new ArrayList<>();
                        }

                        bookmarkedTitles.addAll(tempList);
                        if (!append) {
                            setupListViews();
                            updateFilterGenre();
                            refreshListView();
                            return;
                        }
                    } else {
                        resetLoadingMore();
                        showErrorPage(rs.getResponse_msg(), rs.getResponse_code(), rs.getResponse_note(), "/getUserBookmarkStatus/");
                        return;
                    }
                }
                // Reached only for later pages, after code 1 or code 15.
                updateAdapterState();
            }

            // On failure, flags are merged locally as for a logged-out user, which also updates
            // the adapter state. Views are rebuilt only for a first page.
            @Override
            public void onError() {
                dismissLoading();
                applyBookmarkFlags(list);
                resetLoadingMore();
                if (!append) {
                    setupListViews();
                    updateFilterGenre();
                    refreshListView();
                }
            }
        }, bookmarkRequest);

        bookmarkTask.execute();

        if (requestIds == null) {
            requestIds = new ArrayList<>();
        }
        requestIds.add(bookmarkTask.getMessage());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the premium-member layout depends on orientation, so other layouts return here. The
        // grid column count is recomputed as in setupListViews and the list is redrawn.
        if (!isPremiumMember()) {
            return;
        }
        setGridColumnCount((responsiveActivity.getScreenOrientation() == 1) ? 4 : 6);
        try {


            refreshListView();

        } catch (NullPointerException e) {
        }

    }

    /**
     * Arguments give the title and ids, and saved state overrides them. With no title, the title
     * comes from the genre map by big genre id and the medium name from the genre cache. With a
     * title, the big genre id is looked up by name, except that the configured national_genre
     * title maps to the JAPANGENRE big genre and its drama medium genre.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View GenreContentFragment = super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        app = (TvPlayerApp) activity.getApplicationContext();
        setViewStyleVisible(true);
        requestIds = new ArrayList<>();

        genreTitle = getArguments().getString("GenreTitle");
        tag = getTag();
        bigGenreId = getArguments().getString("biggenreid");
        mediumGenreId = getArguments().getString("mediumgenreid");
        plan =getArguments().getInt("Plan",Integer.parseInt("0"));
        if (savedInstanceState != null) {
            genreTitle = savedInstanceState.getString("GenreTitle");
            bigGenreId = savedInstanceState.getString("biggenreid");
            mediumGenreId = savedInstanceState.getString("mediumgenreid");
        }
        // Fixed parameters sent on every search: adult flag 0, default sort 1, and a page size of
        // 40 on tablets or 24 otherwise.
        adultFlagParam = new BasicNameValuePair("adult_flag", "0");

        sortParam = new BasicNameValuePair("sort_content_title", "1");
        // item limit for the contents
        limitParam = app.getTablet() ? new BasicNameValuePair("limit", "40") : new BasicNameValuePair("limit", "24");

        Map<String, String> genreMap = app.getGenreNames();
        if (genreTitle == null) {

            if (bigGenreId != null) {
                bigGenreParam = new BasicNameValuePair("big_genre_id", bigGenreId);
                genreTitle = genreMap.get(bigGenreId);
            }
            if (mediumGenreId != null) {

                mediumGenreParam = new BasicNameValuePair("medium_genre_id", mediumGenreId);
                ArrayList<GenreInfo> midgenres = (ArrayList) app.cacheHandler.findGenresByBigAndMidId(bigGenreId, mediumGenreId);
                if (midgenres.size() > 0) {
                    mediumGenreName = midgenres.get(0).getMidGenreName();
                }
                // The JAPANGENRE title paired with the drama medium name is shown under the
                // NATIONALGENRE name instead.
                if (activity.getString(R.string.JAPANGENRE).equals(genreTitle) && activity.getString(R.string.drama).equals(mediumGenreName)) {
                    mediumGenreName = activity.getString(R.string.NATIONALGENRE);
                }

            }
        } else {
            HashMap<String, String> config = (HashMap<String, String>) AppConfig.valueMap;

            // Assumes AppConfig holds a national_genre entry, because equals is called on it.
            if (!config.get("national_genre").equals(genreTitle)) {
                //   pick up genre id by the name
                String bigGenreId = findGenreIdByName(genreTitle, genreMap);
                if (bigGenreId != null) {
                    bigGenreParam = new BasicNameValuePair("big_genre_id", bigGenreId);
                }

            } else {
                //   pick up the big genre id by the JAPANGENRE name
                bigGenreParam = new BasicNameValuePair("big_genre_id", findGenreIdByName(activity.getString(R.string.JAPANGENRE), genreMap));
                //   pick up the medium genre for drama
                ArrayList<GenreInfo> midgenres = (ArrayList) app.cacheHandler.findGenresByBigAndMidName(findGenreIdByName(activity.getString(R.string.JAPANGENRE), genreMap), activity.getResources().getString(R.string.drama));
                if (midgenres.size() > 0) {
                    GenreInfo genreInfo = midgenres.get(0);
                    mediumGenreParam = new BasicNameValuePair("medium_genre_id", genreInfo.getMidGenreId());
                    mediumGenreName = config.get("national_genre");
                }
                genreTitle = activity.getString(R.string.JAPANGENRE);
            }
        }

        KeyValue filterGenre = getGenreFilter();
        // Filter parts that already hold a value are kept; only empty ones are seeded from the
        // resolved parameters.
        if (TextUtils.isEmpty(filterGenre.getKey())) {
            if (bigGenreParam != null) {
                filterGenre.setKey(bigGenreParam.getValue());
            }
        }
        if (TextUtils.isEmpty(filterGenre.getValue())) {
            if (mediumGenreParam != null) {
                filterGenre.setValue(mediumGenreParam.getValue());
            }
        }
        setGenreFilter(filterGenre);

        DataRecord filterOther = getOtherFilter();
        // The default sort fills the director slot, which requestContentTitles sends as
        // sort_content_title.
        if (TextUtils.isEmpty(filterOther.getDirector())) {
            if (sortParam != null) {
                filterOther.setDirector(sortParam.getValue());
            }
        }
        if(TextUtils.isEmpty(filterOther.getSubtitle())&&plan !=Integer.parseInt("0")){
            getOtherFilter().setSubtitle(String.valueOf(plan));
        }
        setOtherFilter(filterOther);

        getSearchKeyView().setVisibility(View.GONE);

        if (genreTitle != null) {

            // タイトルバーの変更
            getActionBar().settitle(genreTitle);
            // 中ジャンル名の設定
            setGenreShownContent(mediumGenreName != null ? mediumGenreName : genreTitle);

            fragmentFlag = tag;
            getActionBar().getBackButton().setEnabled(true);


            // Both search screens will deliver their filter results back to this fragment.
            SearchChooseFragment.setSearchListener(new FilterResultListener(this));
            SearchInputFragment.setResultCallback(new FilterResultListener2(this));

            // Because the instance is retained, titles can survive a view rebuild. They are then
            // shown without a new request; otherwise the first page is requested.
            if (contentTitles == null || contentTitles.size() == 0) {
                if (contentTitles == null) {
                    contentTitles = new ArrayList<>();
                } else {
                    contentTitles.clear();
                }
                requestContentTitles(false);
            } else {
                setupListViews();
                updateFilterGenre();
                refreshListView();
            }

        } else {
            // タイトルが指定されていない場合
            dismissLoading();
            // With no title the screen cannot be labelled, so it leaves the back stack.
            navigator.popBackStack(responsiveActivity);
        }

        /**
         * adobe計測
         */
        String genre1 = TextUtils.isEmpty(genreTitle) ? getResources().getString(R.string.adobe_type) : genreTitle;
        String genre2 = TextUtils.isEmpty(mediumGenreName) ? genre1 : mediumGenreName;
        String paramGenre;
        if (TextUtils.isEmpty(mediumGenreName)) {
            paramGenre = getResources().getString(R.string.adobe_genre) + ":" + genre1;
        } else {
            paramGenre = getResources().getString(R.string.adobe_genre) + ":" + genre1 + ":" + genre2;
        }

        // The category is non-null only for a top entry or for the JAPANGENRE and NATIONALGENRE
        // pair, and it joins a name with the classification argument.
        String catagory = null;
        if (isTop) {
            catagory = genreTitle + "_" + classification;
        }

        if (getString(R.string.JAPANGENRE).equals(genre1) && getString(R.string.NATIONALGENRE).equals(genre2)) {
            catagory = genre2 + "_" + classification;
        }
        new AnalyticsEvents().trackListView(getResources().getString(R.string.adobe_genre),
                genre1,
                genre2,
                getResources().getString(R.string.adobe_catagory),
                catagory, paramGenre);

        return GenreContentFragment;
    }

    /**
     * Finds the id's index in one resource array and returns the name at that index in a parallel
     * array, or null if the id is absent. Both arrays must be in matching order.
     */
    public static String getBigGenreName(final Context context, final String genreId) {
        Resources res = context.getResources();
        String[] geList = res.getStringArray(R.array.big_genre_id_array);
        for (int i = 0; i < geList.length; i++) {
            if (geList[i].equals(genreId)) {
                String[] geNameList = res.getStringArray(R.array.big_genre_name_array);
                return geNameList[i];
            }
        }
        return null;
    }

    /**
     * Returns the first key whose value equals the name and which starts with "00". If several
     * match, map iteration order decides. Returns null for a null name, a null or empty map, or no
     * match.
     */
    private String findGenreIdByName(String genreName, Map<String, String> genreMap) {

        if (genreName == null || genreMap == null || genreMap.isEmpty()) {
            return null;
        }

        for (Map.Entry<String, String> entry : genreMap.entrySet()) {
            if (entry != null && genreName.equals(entry.getValue())) {
                // Big genre starts with "00"
                if (entry.getKey().startsWith("00")) {
                    return entry.getKey();
                }
            }
        }

        return null;
    }

    /**
     * Returns the medium genre name of the first database row for the id pair, or null if there is
     * none.
     */
    public static String findMediumGenreName(String bigGenreId, String mediumGenreId) {
        List<GenreInfo> midgenres = (List) PlayerDatabase.requireInstance().findGenresByBigAndMidId(bigGenreId, mediumGenreId);
        return (!midgenres.isEmpty() ? midgenres.get(0).getMidGenreName() : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps contentTitles, bookmarks and flags across configuration
        // changes; isTop and classification only feed the analytics category.
        setRetainInstance(true);
        Bundle args = getArguments();
        if(null != args) {
            this.isTop = args.getBoolean("isTop", false);
            this.classification = args.getString("Classification", null);
        }
    }


    /**
     * Drops both lists, then cancels every request in requestIds and nulls that list.
     */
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

        if (requestIds != null) {

            for (String val : requestIds) {

                ApiClient.peekInstance().cancelRequest(val);

            }
            requestIds.clear();
            requestIds = null;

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
        // Whether a search was still pending is saved before cancelLoading runs, so onResume can
        // send it again.
        reloadOnResume = listRequestPending;
        cancelLoading();
    }

    /**
     * Cancels the requests still pending, keeping the id list for later requests.
     */
    private void cancelLoading() {
        if (requestIds != null) {
            for (String requestId : requestIds) {
                ApiClient.peekInstance().cancelRequest(requestId);
            }
            requestIds.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            requestContentTitles(pendingAppend);
        }
    }


    /**
     * Collects the non-null title ids of the page and passes them with bookmarkedTitles to
     * BookmarkMerger.mergeBookmarkEntries, then updates the adapter. A null or empty page does
     * nothing.
     */
    private void applyBookmarkFlags(List<ContentTitleList> titleList) {
        if (titleList == null || titleList.isEmpty()) {
            return;
        }
        List<String> content_title_id_list = new ArrayList<>();
        for (ContentTitleList title : titleList) {
            if (title != null && title.getContent_title_id() != null) {
                content_title_id_list.add(title.getContent_title_id());
            }
        }

        BookmarkMerger.mergeBookmarkEntries(content_title_id_list, bookmarkedTitles);
        updateAdapterState();
    }

    private void updateFilterGenre() {

        getFilterView().setFilterGenre(getGenreShownContent());
        updateFilterOtherShown();

    }


    /**
     * Only the title and genre ids are saved; onCreateView prefers them over the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putString("GenreTitle", genreTitle);
        outState.putString("biggenreid", bigGenreId);
        outState.putString("mediumgenreid", mediumGenreId);
    }

    /**
     * append is true, so the request's offset is the current title count and the results are added
     * to the list.
     */
    @Override
    public void loadNextPage() {
        requestContentTitles(true);
    }

}
