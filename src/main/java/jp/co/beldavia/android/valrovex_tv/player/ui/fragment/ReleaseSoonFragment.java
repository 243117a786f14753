/*
 * Lists upcoming releases page by page. onCreateView requests the first page from
 * /smt-searchReleaseSoonList/, and each reply's items are appended to pagedItems. For a logged-in
 * user, a /getUserBookmarkStatus/ request for that page's title ids follows, and its callback
 * fills titleItems. Adapters over pagedItems and titleItems are built after the first page;
 * loadNextPage sets fetchAll so that later pages only refresh the list. Request tags are kept in
 * requestTasks so onPause and onDestroy can cancel them, and a list request cut off by a pause is
 * sent again on resume.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adapter.ReleaseSoonAdapter;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 近日配信予定作品の一覧画面
 */
public class ReleaseSoonFragment<T> extends ContentListFragment2<T> {
    private PurchaseListRequest apiRequest = null;
    private Activity activity;
    /**
     * Replaced by each reply, so it holds only the latest page; BookmarkStatusCallback2 reads it.
     */
    List<ContentItemList> contentItems = new ArrayList<ContentItemList>();
    /**
     * Accumulates every loaded page, and its size is the offset of the next request.
     */
    private ArrayList<ContentItemList> pagedItems = new ArrayList<>();
    /**
     * Shared with the adapters and with BookmarkStatusCallback2, which appends to it.
     */
    ArrayList<ContentTitleList> titleItems = new ArrayList<>();
    private RequestParams requestParams;//リクエストデータ
    private API001_01_ResultDataBean response;//レスポンスデータ
    boolean fetchAll = false;//追加読み込みの場合true
    /**
     * True while a list request is in flight; onPause copies it into reloadOnResume.
     */
    private boolean listRequestPending = false;
    private boolean reloadOnResume = false;
    //是否是在首页的标志
    private boolean isTop = false;
    private String classification = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // データ初期化
        requestTasks = new ArrayList<>();
        activity = getActivity();
        // アクションバーの設定
        getActionBar().settitle(getString(R.string.release_category_soon_attrbute));
        getSearchButton().setVisibility(View.GONE);

        setViewStyleVisible(true);
        getFilterView().setVisibility(View.VISIBLE);
        getFilterView().getFilterOtherLayout().setVisibility(View.GONE);
        // pagedItems is reset before buildQueryParams runs below, so the first request asks for
        // offset 0.
        pagedItems = new ArrayList<>();
        fetchAll = false;
        // 主动调用API
        requestParams = new RequestParams();
        requestParams.setEndpoint("/smt-searchReleaseSoonList/");
        requestParams.setTimeout(2);
        requestParams.setParams(buildQueryParams());

        if (pagedItems == null || pagedItems.size() == 0) {
            if (pagedItems != null) {
                pagedItems.clear();
            } else {
                pagedItems = new ArrayList<ContentItemList>();
            }
            requestList(requestParams);
        } else {
            if (!fetchAll) {
                setupAdapters();
                updateAdapterState();
            } else {
                refreshListView();
            }
        }

        return view;
    }
    private List<String> requestTasks;

    /**
     * Sends one list page. listRequestPending stays true until either handler runs, and
     * reloadOnResume is cleared because a request is now in flight.
     */
    private void requestList(final RequestParams requestParams) {
        listRequestPending = true;
        reloadOnResume = false;
        apiRequest = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                listRequestPending = false;
                dismissLoading();
                response = (API001_01_ResultDataBean) data;
                // The code is normalized and checked against 1. Any other code stops here after
                // the error page opens, leaving pagedItems untouched.
                if (!ResponseCodeUtil.checkCode(1, ResponseCodeUtil.normalizeCode(response.getResponse_code()))) {
                    resetLoadingMore();
                    String page = AppConfig.getConfig("error_page", null);
                    Bundle arg = new Bundle();
                    arg.putString("ERROR_MESSAGE", response.getResponse_msg());
                    arg.putString("ERROR_CODE", response.getResponse_code());
                    arg.putString("ERROR_URL", ReleaseSoonFragment.this.requestParams.getEndpoint());
                    FragmentNavigator.getInstance().showBaseFragment(responsiveActivity, page, arg);
                    return;
                }
                contentItems = response.getContent_item_list();
                // 总个数
                setLimit(null == response.getCount() ? 0 : Integer.valueOf(response.getCount()));
                if (getLimit() != 0) {
                    // Items are appended only when the count is non-zero, so the next offset grows
                    // by the size of this page.
                    pagedItems.addAll(contentItems);
                    // ログインしている場合、ブックマーク状態を取得
                    if (TvPlayerApp.isLoggedIn()) {
                        // Adapters are built later by BookmarkStatusCallback2, once the bookmark
                        // status arrives.
                        loadBookmarkStatus();
                    } else {
                        // Without a login, bookmark entries are merged from the page's title ids
                        // through BookmarkMerger instead.
                        collectTitleIds(contentItems);
                        if (!fetchAll) {
                            setupAdapters();
                            updateAdapterState();
                        } else {
                            refreshListView();

                        }
                    }
                } else {
                    getActionBar().settitle(getString(R.string.release_category_soon_attrbute));
                    showNoDataMessage(getString(R.string.release_category_soon_attrbute));
                }
            }

            @Override
            public void onError() {
                listRequestPending = false;
                dismissLoading();
                resetLoadingMore();
            }
        }, requestParams);
        // execute runs before the message is read, and that message is stored so that onPause and
        // onDestroy can cancel the request.
        apiRequest.execute();
        if (requestTasks == null) {
            requestTasks = new ArrayList<>();
        }
        requestTasks.add(apiRequest.getMessage());
    }

    /**
     * An empty page skips the request and goes straight to building or refreshing the adapters.
     * Otherwise one content_title_id parameter is added per item, so a 24-item page sends 24 of
     * them after the login token.
     */
    private void loadBookmarkStatus() {
        if (contentItems == null || contentItems.size() == 0) {
            if (!fetchAll) {
                setupAdapters();
                updateAdapterState();
            } else {
                refreshListView();
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.setEndpoint("/getUserBookmarkStatus/");
        requestParams.setTimeout(2);
        requestParams.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        for (int i = 0; i < contentItems.size(); i++) {
            requestParams.addParam(new BasicNameValuePair("content_title_id", contentItems.get(i).getContent_title_id()));
        }
        PurchaseListRequest bookmarkRequest = new PurchaseListRequest(new BookmarkStatusCallback2(this), requestParams);
        bookmarkRequest.execute();
        if (requestTasks == null) requestTasks = new ArrayList<>();
        requestTasks.add(bookmarkRequest.getMessage());
    }

    /**
     * offset is the number of items already loaded, and limit is 40 for premium members and 24
     * otherwise. For a non-premium member, after two full pages the third request sends offset 48
     * and limit 24.
     */
    private List<BasicNameValuePair> buildQueryParams() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("adult_flag", "0"));
        params.add(new BasicNameValuePair("offset", "" + pagedItems.size()));

        if (isPremiumMember()) {
            params.add(new BasicNameValuePair("limit", "40"));
        } else {
            params.add(new BasicNameValuePair("limit", "24"));
        }
        return params;
    }

    @Override
    public void loadNextPage() {
        // fetchAll is set first so that the reply refreshes the existing list rather than building
        // new adapters. The params are rebuilt so that the offset follows pagedItems.
        fetchAll = true;
        requestParams.setParams(buildQueryParams());
        requestList(requestParams);
    }

    /**
     * 收藏状态和title merge之後の集合
     */
    final void setupAdapters() {
        // Both adapters share the same two lists; the one built with true goes to the list view
        // and the one built with false goes to the grid.
        ReleaseSoonAdapter newreleaseadapter = new ReleaseSoonAdapter(activity, pagedItems, titleItems, true);
        ReleaseSoonAdapter newreleaseadapter_tablet = new ReleaseSoonAdapter(activity, pagedItems, titleItems, false);
        if (isPremiumMember()) {
            int screenType = responsiveActivity.getScreenOrientation();
            // An orientation value of 1 gives 4 grid columns, and any other value gives 6.
            int tabletCols = screenType == 1 ? 4 : 6;
            setGridColumnCount(tabletCols);
            setListColumnCount(2);
            setListAdapterToGrid(newreleaseadapter);
            setGridAdapter(newreleaseadapter_tablet);
        } else {
            // Non-premium members get a fixed 3 columns.
            setNumColumns(3);
            setListAdapter(newreleaseadapter);
            setGridAdapter(newreleaseadapter_tablet);
        }
    }

    /**
     * Collects the non-null title ids, merges bookmark entries into titleItems, then updates the
     * adapters set so far. A null or empty list does nothing.
     */
    public void collectTitleIds(List<ContentItemList> contentItemLists) {
        if (null != contentItemLists && !contentItemLists.isEmpty()) {
            ArrayList<String> contentTitleId = new ArrayList<>();
            for (ContentItemList contentItemList : contentItemLists) {
                if (contentItemList != null) {
                    if (contentItemList.getContent_title_id() != null) {
                        contentTitleId.add(contentItemList.getContent_title_id());
                    }
                }
            }
            BookmarkMerger.mergeBookmarkEntries(contentTitleId, titleItems);
            updateAdapterState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only premium members recount the grid columns on rotation, using the same 4-or-6 rule as
        // setupAdapters.
        if(isPremiumMember()){
            int screenType = responsiveActivity.getScreenOrientation();
            int tabletCols = screenType == 1 ? 4 : 6;
            setGridColumnCount(tabletCols);
            // The adapter update runs unless the limit is still -1.
            if(getLimit() != -1){
                try{
                    updateAdapterState();
                }catch (NullPointerException e){
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 切换横竖屏的场合不刷新
        setRetainInstance(true);

        // 获取参数
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // 判断是否是首页
            isTop = bundle.getBoolean("isTop", false);
            classification = bundle.getString("Classification", null);
        }

        String adobe_type = getResources().getString(R.string.adobe_type);// type
        String adobe_page_type = getResources().getString(R.string.adobe_type);// page_type
        String adobe_header = getResources().getString(R.string.adobe_release);// header
        String adobe_contant_header = null;
        // The content header is set only on the top screen, as the release-soon string joined to
        // the Classification argument with an underscore; otherwise it is passed as null.
        if (isTop) {
            adobe_contant_header = getResources().getString(R.string.adobe_release_soon) + "_" + classification;
        }
        // 画面表示情報の送信
        new AnalyticsEvents().trackListView(getString(R.string.adobe_release_soon), adobe_type, adobe_page_type, adobe_header, adobe_contant_header, getString(R.string.adobe_release_soon_pagename));
    }

    @Override
    public void onDestroy() {
        // The lists are cleared and set to null after super.onDestroy. Every stored tag is
        // cancelled and requestTasks is nulled; requestList and loadBookmarkStatus recreate it if
        // they are called again.
        super.onDestroy();
        if (pagedItems != null) {
            pagedItems.clear();
            pagedItems = null;
        }
        if (titleItems != null) {
            titleItems.clear();
            titleItems = null;
        }
        if (requestTasks != null) {
            for (String tag : requestTasks) {
                ApiClient.peekInstance().cancelRequest(tag);
            }
            requestTasks.clear();
            requestTasks = null;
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
        // Records whether a list request was still pending before cancelling it, so that onResume
        // can send it again.
        reloadOnResume = listRequestPending;
        clearRequests();
    }

    /**
     * Cancels the requests still recorded, keeping the list for later requests.
     */
    private void clearRequests() {
        if (requestTasks != null) {
            for (String tag : requestTasks) {
                ApiClient.peekInstance().cancelRequest(tag);
            }
            requestTasks.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is resent with the same requestParams, so the offset is the one computed
        // when that page was first requested.
        if (reloadOnResume && requestParams != null) {
            requestList(requestParams);
        }
    }

}
