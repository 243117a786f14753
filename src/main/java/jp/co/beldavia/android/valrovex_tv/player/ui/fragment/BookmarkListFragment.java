/*
 * Shows a paged list of the user's bookmarked titles, or for test users a list of unpublished
 * titles, fetched from the web API and shown through two BookmarkAdapter instances. onCreateView
 * fills the shared RequestParams with requestBookmarks and hands it to fetchBookmarks, whose
 * success callback appends each page to bookmarks and calls showBookmarks. The adapter listener's
 * onRefresh calls loadNextPage, which sets refreshing and asks for the next offset until
 * endReached is set. The size of bookmarks serves as the paging offset, and requestTags collects
 * the tags of started requests so onDestroy can cancel them.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adapter.BookmarkAdapter;
import app.media.RequestParams;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BookmarkList;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import util.ResponseCodeUtil;

import org.apache.http.message.BasicNameValuePair;

public class BookmarkListFragment<T> extends ContentListFragment2<T> {
    private RequestParams request;
    private PurchaseListRequest loader;
    private List<String> requestTags;
    private TvPlayerApp app;
    private boolean refreshing = false;
    private ArrayList<BookmarkList> bookmarks =  new ArrayList<>();

    private boolean endReached = false;

    /**
     * Only fills the shared request, so fetchBookmarks must run afterwards to send it; app must
     * already be set because the preference read here goes through it.
     */
    private void requestBookmarks() {

        // A missing testUserType or the value "0" selects the bookmark list; any other value
        // selects the unpublished title list.
        if(app.getPreference("testUserType") == null || "0".equals(app.getPreference("testUserType")))
        {
            request.setEndpoint("/searchUserBookmarkList/");
            request.setTimeout(2);
            ArrayList<BasicNameValuePair> searchParams = new ArrayList<>();
            searchParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken())); //ログイントークン
            searchParams.add(new BasicNameValuePair("adult_flag", "0")); // 年齢制限
            searchParams.add(new BasicNameValuePair("filter_svod", "0"));
            searchParams.add(new BasicNameValuePair("sort_bookmark", "1"));

            if (bookmarks == null)
            {
                bookmarks = new ArrayList<>();
            }
            // The offset is the number of items already held, so after a first page of 24 the next
            // request starts at offset 24.
            searchParams.add(new BasicNameValuePair("offset", ""+ bookmarks.size())); // 表示開始；初期：０
            if (isPremiumMember()) {
                searchParams.add(new BasicNameValuePair("limit", "40"));
            } else {
                searchParams.add(new BasicNameValuePair("limit", "24"));
            }
            request.setParams(searchParams);
        }
        else
        {// テストユーザーは未公開タイトル一覧を取得

            request.setEndpoint("/searchUnpublishedContentTitleList/");
            request.setTimeout(2);
            // Unlike the bookmark branch, this request carries no filter_svod or sort_bookmark
            // parameter.
            ArrayList<BasicNameValuePair> purchaseListParams = new ArrayList<>();
            purchaseListParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken())); //ログイントークン

            purchaseListParams.add(new BasicNameValuePair("adult_flag", "0")); // 年齢制限

            if (bookmarks == null) {
                bookmarks = new ArrayList<BookmarkList>();
            }
            purchaseListParams.add(new BasicNameValuePair("offset", "" + bookmarks.size())); // 表示開始；初期：０

            if (isPremiumMember()) {
                purchaseListParams.add(new BasicNameValuePair("limit", "40"));
            } else {
                purchaseListParams.add(new BasicNameValuePair("limit", "24"));
            }

            request.setParams(purchaseListParams);
        }
    }

    /**
     * Reacts to the adapter: onRefresh asks for another page only while endReached is false, and
     * onError shows the no-data message with the given error code.
     */
    private BookmarkAdapter.BookmarkListener listener = new BookmarkAdapter.BookmarkListener() {
        @Override
        public void onRefresh() {
            if(!endReached) {
                loadNextPage();
            }
        }

        @Override
        public void onError(String errorCode) {
            showNoDataMessage(errorCode);
        }
    };

    /**
     * On a next-page load (refreshing true) the existing adapters are only told to update;
     * otherwise two adapters over bookmarks are built, one with the flag true and one with false,
     * and installed.
     */
    private void showBookmarks() {
        if(refreshing){
            updateAdapterState();
        }
        else
        {
            BookmarkAdapter adapter = new BookmarkAdapter(getActivity(), bookmarks, true, listener);
            BookmarkAdapter adapter2 = new BookmarkAdapter(getActivity(), bookmarks, false, listener);

            // Premium members get the true-flag adapter as grid and a two-column list inside the
            // grid, others a three-column layout with the true-flag adapter as list and the false
            // one as grid.
            if (isPremiumMember()) {
                setGridColumnCount((responsiveActivity.getScreenOrientation() == 1) ? 4 : 6);
                setListColumnCount(2);
                setGridAdapter(adapter);
                setListAdapterToGrid(adapter2);
            } else {
                setNumColumns(3);
                setListAdapter(adapter);
                setGridAdapter(adapter2);
            }
            refreshListView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isPremiumMember()) {
            setGridColumnCount((responsiveActivity.getScreenOrientation() == 1) ? 4 : 6);

            if (!isGridViewStyle()) {
                try {
                    refreshListView();
                } catch (NullPointerException e) {
                    // 無視する
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        app = (TvPlayerApp)getActivity().getApplication();

        getActionBar().settitle(getString(R.string.BOOKMAR_STATUS));
        resetLoadingMore();

        setViewStyleVisible(true);

        getOrderItemTitle().setVisibility(View.GONE);
        getSearchKeyView().setVisibility(View.GONE);

        requestTags = new ArrayList<>();
        request = new RequestParams();

        requestBookmarks();

        if( bookmarks !=null && bookmarks.size() != 0) {
            refreshing = false;
            showBookmarks();
        }
        else{

            if (bookmarks == null) {
                bookmarks = new ArrayList<>();
            }
            else
            {
                bookmarks.clear();
            }
            fetchBookmarks(request);

        }

        getArguments();

        // Adobe分析：ページ遷移
        AnalyticsEvents analyticsEvent = new AnalyticsEvents();
        analyticsEvent.trackChannelView(getResources().getString(R.string.adobe_bookmark), getResources().getString(R.string.adobe_bookmarkcollect));

        return view;
    }


    /**
     * On success a null result or missing response code only ends loading, a code not matching 1
     * shows the error page, a zero count or missing list shows the no-data message, and otherwise
     * the page is appended and shown.
     */
    private void fetchBookmarks(final RequestParams request) {

        loader = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {

                dismissLoading();

                API001_01_ResultDataBean result = (API001_01_ResultDataBean) data;
                if (result == null) {
                    return;
                }
                String response_code = result.getResponse_code();
                if (response_code == null) {
                    return;
                }

                int responseCode = ResponseCodeUtil.parseCode(response_code);
                //check response_code
                if (!ResponseCodeUtil.matches(1, responseCode)) {
                    showContentView();
                    showErrorPage(result.getResponse_msg(), result.getResponse_code(), result.getResponse_note(), request.getEndpoint());

                    return;
                }

                List<BookmarkList> brokerList = result.getBookmark_list();
                // A missing count is read as "0" and becomes the total limit; a non-numeric value
                // makes Integer.valueOf throw NumberFormatException.
                String brokerCount = (result.getCount() == null)?  "0": result.getCount();
                setLimit(Integer.valueOf(brokerCount));

                if (getLimit() == 0 ||  brokerList == null) {

                    //対象ゼロ件です

                    getActionBar().settitle(getString(R.string.BOOKMAR_STATUS));
                    showNoDataMessage(getString(R.string.BOOKMAR_STATUS));

                } else {
                    if (bookmarks == null) {
                        bookmarks = new ArrayList<>();
                    }
                    bookmarks.addAll(brokerList);

                    // Paging stops once the held items reach the total: with a count of 50 and
                    // pages of 24, the size goes 24, then 48 (not reached), then 50 (reached).
                    endReached = bookmarks.size() >= getLimit()? true: false;

                    int countOfBookmarks = bookmarks.size();

                    showBookmarks();
                }
            }

            @Override
            public void onError() {
                dismissLoading();
                showContentView();
            }
        }, request);
        loader.execute();
        if (requestTags == null) {
            requestTags = new ArrayList<>();
        }
        // The tag is stored so onDestroy can cancel this request if it is still running.
        requestTags.add(loader.getMessage());
    }

    @Override
    public void loadNextPage() {

        refreshing = true;
        requestBookmarks();

        fetchBookmarks(request);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.bookmarks != null) {
            this.bookmarks.clear();
            this.bookmarks = null;
        }
        if (this.requestTags != null) {
            for (String requestTag : this.requestTags) {
                ApiClient.peekInstance().cancelRequest(requestTag);
            }
            this.requestTags.clear();
            this.requestTags = null;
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
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
