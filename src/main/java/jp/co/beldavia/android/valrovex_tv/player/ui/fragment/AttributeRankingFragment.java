/*
 * Shows one attribute ranking page by page, fetched from /searchAttributeRankingList/, either by
 * generation and gender or by locality and tag, each optionally within a genre. onCreateView reads
 * the filter from the arguments and builds the query, then either redraws titles the retained
 * instance already holds or requests the first page; loadNextPage asks for more with an offset
 * equal to the titles already held. Each successful page is appended to contentTitles. Logged-in
 * users then get a /getUserBookmarkStatus/ call whose BookmarkStatusCallback finishes the display,
 * while guests have IDs merged locally. Request keys are kept so onPause and onDestroy can cancel
 * calls, and onResume repeats a list request that a pause interrupted.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.RankingListAdapter;
import adapter.ResponseCodeChecker;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.network.ApiClient;
import app.media.RequestParams;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 属性ランキング画面のフラグメント
 */
public class AttributeRankingFragment<T> extends ContentListFragment2<T> {

    /**
     * タイトル リスト
     */
    private ArrayList<ContentTitleList> contentTitles = new ArrayList<ContentTitleList>();
    /**
     * ブックマークフラグを設定するために用いるタイトルのリスト
     */
    ArrayList<ContentTitleList> bookmarkedTitles = new ArrayList<ContentTitleList>();

    /**
     * ランキング種別
     */
    private int rankingType;

    /**
     * 世代
     */
    private String generation;

    /**
     * 性別
     */
    private String gender;

    /**
     * ジャンルID
     */
    private String himoGenreId;

    /**
     * エリア（都道府県）ID
     */
    private String localityId;

    /**
     * タグID
     */
    private String tagId;

    /**
     * ランキング期間（開始日）
     */
    private String periodFrom;

    /**
     * ランキング期間（終了日）
     */
    private String periodTo;

    /**
     * ジャンル名
     */
    private String genreName;

    /**
     * 地域名
     */
    private String localityName;

    /**
     * タグ名
     */
    private String tagName;

    /**
     * 属性ランキングタイプ：世代別(1)
     */
    private static final int GENERATION = 1;

    /**
     * リクエストパラメータ
     */
    private RequestParams requestParams;

    /**
     * ランキング リストのリクエスト
     */
    private PurchaseListRequest request;

    /**
     * Host activity cached in onCreateView; updateTitle, bindAdapter and the analytics call use it
     * for resources, string formatting and the adapter, so they must not run before onCreateView.
     */
    private Activity activity;

    /**
     * リクエスト用のキーリスト
     */
    private List<String> requestKeys;

    /**
     * 前回取得したタイトル リスト
     */
    List<ContentTitleList> fetchedTitles = new ArrayList<ContentTitleList>();

    /**
     * 追加読み込み中かどうかを表します。
     */
    boolean isLoadingMore = false;
    /**
     * True from requestList until its listener's onSuccess or onError runs; onPause copies it into
     * reloadOnResume.
     */
    private boolean listRequestPending = false;
    /**
     * Set by onPause when a list call was still in flight and cleared by every new requestList, so
     * onResume repeats only the interrupted list request.
     */
    private boolean reloadOnResume = false;

    /**
     * Because onCreate retains the instance, fields survive view recreation; this method rebuilds
     * the view and either redraws titles already held or starts the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        getActionBar().settitle(getString(R.string.atrrbute_ranking_list));

        // Hides the view-style toggle, search button, filter, sort title and search key view,
        // which this ranking screen does not use.
        setViewStyleVisible(false);
        getSearchButton().setVisibility(View.GONE);
        getFilterView().setVisibility(View.GONE);
        getOrderItemTitle().setVisibility(View.GONE);
        getSearchKeyView().setVisibility(View.GONE);

        // バンドルを取得
        Bundle args = getArguments();

        // Without arguments every filter stays null and rankingType stays 0, which takes the
        // locality/tag branches here and in buildQueryParams and updateTitle.
        if (args != null) {
            rankingType = args.getInt("attributerankingtype");
            // Only the fields of the chosen ranking type are read; the other pair stays null and
            // is left out of the query.
            if (rankingType == GENERATION) {
                generation = args.getString("generation");
                gender = args.getString("gender");
            } else {
                localityId = args.getString("localityid");
                localityName = args.getString("localityname");
                tagId = args.getString("tagid");
                tagName = args.getString("tagname");
            }

            genreName = args.getString("genrename");
            himoGenreId = args.getString("himogenreid");
        }

        requestParams = new RequestParams();
        requestParams.setEndpoint("/searchAttributeRankingList/");
        requestParams.setTimeout(2);

        // Runs after the arguments are read because buildQueryParams copies the filter fields and
        // uses the current title count as the offset.
        requestParams.setParams(buildQueryParams());

        // リクエスト用のキーリストを生成
        requestKeys = new ArrayList<String>();

        // A retained instance that already holds titles redraws them without a request;
        // isLoadingMore decides between a new adapter and updating the current one.
        if (contentTitles != null && contentTitles.size() != 0) {
            updateTitle();

            if (!isLoadingMore) {
                bindAdapter();
                refreshListView();
            } else {
                updateAdapterState();
            }
        } else {
            // Reached only when no titles are held, so the offset built above is 0 and this
            // fetches the first page.
            if (contentTitles == null) {
                contentTitles = new ArrayList<ContentTitleList>();
            } else {
                contentTitles.clear();
            }

            requestList(requestParams);
        }
        //アドビ対応
        AnalyticsEvents adobeEvent = new AnalyticsEvents();
        // Reports the list view to analytics with screen, genre, category and page-name strings
        // taken from resources.
        Resources res = activity.getResources();
        adobeEvent.trackListView(res.getString(R.string.adobe_attributerankingchnnel),
                res.getString(R.string.adobe_genre), res.getString(R.string.adobe_genre),
                res.getString(R.string.adobe_catagory), null, res.getString(R.string.adobe_attributerankingpagename));
        return view;
    }

    /**
     * レイアウトに情報をバインドします
     */
    final void bindAdapter() {
        // Builds a new adapter over the current contentTitles and bookmarkedTitles lists and
        // installs it; it is used for the first page, while later pages go through
        // updateAdapterState.
        RankingListAdapter adapter = new RankingListAdapter(activity, contentTitles, bookmarkedTitles);
        if (isPremiumMember()) {
            setListAdapter(adapter);
        } else {
            setListAdapter(adapter);
        }
    }


    /**
     * 属性ランキング リストを要求します。
     */
    private void requestList(RequestParams params) {
        // Marks a list call as in flight and drops any pending resume reload, since this call
        // replaces it.
        listRequestPending = true;
        reloadOnResume = false;

        request = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object resultObj) {
                listRequestPending = false;
                dismissLoading();

                API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) resultObj;

                // Code 1 is handled as success; any other code resets the more-loading state and
                // opens the error page for this endpoint.
                if (ResponseCodeChecker.matchesResponseCode(resultData, 1)) {
                    // fetchedTitles holds only this page; refreshBookmarks and collectContentIds
                    // work on it, not on the whole list.
                    fetchedTitles = resultData.getContent_title_list();

                    // A null or unparsable period leaves the field null, which keeps the period
                    // header hidden in updateTitle.
                    periodFrom = formatDate(resultData.getRanking_period_from());
                    periodTo = formatDate(resultData.getRanking_period_to());

                    // A missing count is read as 0, which leads to the no-data message; the parsed
                    // count becomes the list limit.
                    String count = resultData.getCount();
                    if (count == null) {
                        count = "0";
                    }
                    setLimit(Integer.valueOf(count));

                    if (getLimit() != 0) {
                        if (fetchedTitles != null) {
                            // Titles are appended, so contentTitles.size() becomes the offset of
                            // the next page.
                            contentTitles.addAll(fetchedTitles);
                        }

                        contentTitles.size();

                        // Logged-in users wait for the bookmark-status call before anything is
                        // bound; guests have bookmark entries merged from this page's IDs and bind
                        // at once.
                        if (TvPlayerApp.isLoggedIn()) {
                            refreshBookmarks();
                        } else {
                            collectContentIds(fetchedTitles);
                            updateTitle();

                            if (!isLoadingMore) {
                                bindAdapter();
                                refreshListView();
                            } else {
                                updateAdapterState();
                            }
                        }
                    } else {
                        // With a count of 0 the generic list title replaces any filter title and
                        // the no-data message is shown.
                        getActionBar().settitle(getString(R.string.atrrbute_ranking_list));

                        showNoDataMessage(getString(R.string.atrrbute_ranking_list));
                    }
                } else {
                    resetLoadingMore();
                    showErrorPage(resultData.getResponse_msg(),
                            resultData.getResponse_code(), resultData.getResponse_note(), "/searchAttributeRankingList/");
                }
            }

            @Override
            public void onError() {
                // Clearing the pending flag means a later onPause will not schedule a reload for
                // this failed call.
                listRequestPending = false;
                dismissLoading();
                resetLoadingMore();
            }
        }, params);
        request.execute();

        if (requestKeys == null) {
            requestKeys = new ArrayList<String>();
        }
        // The request's message is kept as the key that ApiClient.cancelRequest uses in onPause
        // and onDestroy.
        requestKeys.add(request.getMessage());
    }

    /**
     * 与えられた日付文字列を指定フォーマットで再定義します
     *
     * @param originalFormatString 元々の日付文字列
     * @return 新しい日付文字列
     */
    String formatDate(String originalFormatString) {
        // Keeps at most the first 8 characters, reads them as yyyyMMdd and writes yyyy/MM/dd; for
        // example, a 14-character yyyyMMddHHmmss value is cut to its date part, so its time is
        // dropped. Null input, or text that does not parse, returns null.
        String period = null;

        if (originalFormatString != null) {
            if (originalFormatString.length() > 8) {
                originalFormatString = originalFormatString.substring(0, 8);
            }
            Calendar cal = Calendar.getInstance();
            try {
                SimpleDateFormat pastFormat = new SimpleDateFormat("yyyyMMdd");
                cal.setTime(pastFormat.parse(originalFormatString));
                Date date = new Date(cal.getTimeInMillis());
                SimpleDateFormat newFormat = new SimpleDateFormat("yyyy/MM/dd");
                period = newFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return period;
    }

    /**
     * 新しく取得したコンテンツのブックマークステータスを更新
     */
    void refreshBookmarks() {
        // Only titles from the latest page are sent; a null or empty page skips the network call
        // and finishes the display directly.
        if (fetchedTitles != null && fetchedTitles.size() != 0) {

            RequestParams params = new RequestParams();

            params.setEndpoint("/getUserBookmarkStatus/");
            params.setTimeout(2);

            String loginToken = TvPlayerApp.getLoginToken();
            // The token is followed by one content_title_id pair per fetched title under the same
            // repeated key, so a 24-title page sends 25 parameters.
            params.addParam(new BasicNameValuePair("login_token", loginToken));

            for (int i = 0; i < fetchedTitles.size(); i++) {
                params.addParam(new BasicNameValuePair("content_title_id", (fetchedTitles.get(i)).getContent_title_id()));
            }

            // The callback takes over from here: it appends the returned statuses to
            // bookmarkedTitles, updates the title and binds or updates the adapter.
            new PurchaseListRequest(new BookmarkStatusCallback(this), params).execute();

            if (requestKeys == null) {
                requestKeys = new ArrayList<String>();
            }
            requestKeys.add(request.getMessage());
        } else {
            updateTitle();

            if (!isLoadingMore) {
                bindAdapter();
                refreshListView();
            } else {
                updateAdapterState();
            }
        }
    }

    /**
     * アクションビューのタイトルを再設定します
     */
    final void updateTitle() {
        // The period header is shown only when both dates were parsed.
        if (periodFrom != null && periodTo != null) {
            showRankingTitle(true, periodFrom, periodTo);
        }

        Resources res = activity.getResources();
        String tmp_tabTitle = "attribute_ranking_type_";
        // The title format is looked up by name, so rankingType 1 resolves
        // attribute_ranking_type_1; it is then filled with three values in the order its type's
        // branch gives.
        int result = res.getIdentifier(tmp_tabTitle + rankingType, "string", activity.getPackageName());

        String tmp_generationTitle = "attribute_generation_";

        // Null names become empty strings so that a missing name shows as nothing rather than as
        // the text null.
        if (genreName == null) {
            genreName = "";
        }

        String tabTitle;
        if (rankingType == GENERATION) {
            String tmp_genderTitle = "attribute_gender_";

            String generationTitle;
            if (generation != null) {
                // Generation and gender codes map to strings named attribute_generation_ plus the
                // code and attribute_gender_ plus the code; a missing code gives an empty label.
                generationTitle = activity.getString(res.getIdentifier(tmp_generationTitle + generation, "string", activity.getPackageName()));
            } else {
                generationTitle = "";
            }

            String genderTitle = "";
            if (gender != null) {
                genderTitle = activity.getString(res.getIdentifier(tmp_genderTitle + gender, "string", activity.getPackageName()));
            }

            tabTitle = activity.getString(result, generationTitle, genderTitle, genreName);
        } else {
            if (localityName == null) {
                localityName = "";
            }

            if (tagName == null) {
                tagName = "";
            }

            tabTitle = activity.getString(result, localityName, tagName, genreName);
        }

        getActionBar().settitle(tabTitle);
    }

    /**
     * リクエストに用いるクエリ パラメータを構築します
     *
     * @return パラメータ リスト
     */
    private List<BasicNameValuePair> buildQueryParams() {
        // Parameters are rebuilt from the current fields on every call, which is how loadNextPage
        // gets an updated offset.
        List<BasicNameValuePair> queryParams = new ArrayList<BasicNameValuePair>();

        queryParams.add(new BasicNameValuePair("attribute_ranking_type", String.valueOf(rankingType)));

        // login_token is sent only for logged-in users.
        if (TvPlayerApp.isLoggedIn()) {
            queryParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        }

        // Each filter is sent only when it is set, and only for its own ranking type.
        if (rankingType == GENERATION) {
            if (generation != null) {
                queryParams.add(new BasicNameValuePair("generation", generation));
            }

            if (gender != null) {
                queryParams.add(new BasicNameValuePair("gender", gender));
            }
        } else {
            if (localityId != null) {
                queryParams.add(new BasicNameValuePair("locality_id", localityId));
            }

            if (tagId != null) {
                queryParams.add(new BasicNameValuePair("tag_id", tagId));
            }
        }

        if (himoGenreId != null) {
            queryParams.add(new BasicNameValuePair("himo_genre_id", himoGenreId));
        }

        if (contentTitles == null) {
            contentTitles = new ArrayList<ContentTitleList>();
        }

        // The offset is the number of titles already held: 0 for the first page, and 24 after one
        // full non-premium page.
        queryParams.add(new BasicNameValuePair("offset", "" + contentTitles.size()));

        // Premium members page by 40 titles and others by 24.
        if (isPremiumMember()) {
            queryParams.add(new BasicNameValuePair("limit", "40"));
        } else {
            queryParams.add(new BasicNameValuePair("limit", "24"));
        }

        return queryParams;
    }

    @Override
    public void loadNextPage() {
        // Set before the request so that the response updates the existing adapter instead of
        // binding a new one.
        isLoadingMore = true;
        // Rebuilding picks up the grown contentTitles size as the new offset.
        requestParams.setParams(buildQueryParams());
        requestList(requestParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 表示状態を維持する
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears and nulls both title lists, then cancels every recorded request by its key before
        // dropping the key list.
        if (contentTitles != null) {
            contentTitles.clear();
            contentTitles = null;
        }

        if (bookmarkedTitles != null) {
            bookmarkedTitles.clear();
            bookmarkedTitles = null;
        }

        if (requestKeys != null) {
            for (String requestKey : requestKeys) {
                ApiClient.peekInstance().cancelRequest(requestKey);
            }

            requestKeys.clear();
            requestKeys = null;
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
        // Records whether a list call was in flight before cancelling, so onResume can repeat it.
        reloadOnResume = listRequestPending;
        cancelLoading();
    }

    /**
     * Cancels the requests still pending, keeping the key list for later requests.
     */
    private void cancelLoading() {
        if (requestKeys != null) {
            for (String requestKey : requestKeys) {
                ApiClient.peekInstance().cancelRequest(requestKey);
            }
            // Keys are cleared after cancelling, so onDestroy does not cancel them again and new
            // requests start a fresh set.
            requestKeys.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same RequestParams are reused, so the repeated call asks for the same offset as the
        // interrupted one.
        if (reloadOnResume && requestParams != null) {
            requestList(requestParams);
        }
    }

    /**
     * タイトル リストからコンテンツ ID を集め、ブックマーク情報に反映します。
     */
    void collectContentIds(List<ContentTitleList> titles) {
        // A null or empty list does nothing; otherwise the non-null content IDs are collected,
        // skipping null titles, merged into bookmarkedTitles by BookmarkMerger, and the adapter is
        // refreshed.
        if (titles != null && !titles.isEmpty()) {
            ArrayList<String> contentIds = new ArrayList<String>();
            for (ContentTitleList title : titles) {
                if (title == null) {
                    continue;
                }
                if (title.getContent_title_id() != null) {
                    contentIds.add(title.getContent_title_id());
                }
            }

            BookmarkMerger.mergeBookmarkEntries(contentIds, bookmarkedTitles);

            updateAdapterState();
        }
    }
}
