/*
 * Lists trailer content in pages fetched from /searchTrailerContentList/, filtered by big and
 * medium genre. onCreateView hides the sort, count and title controls, builds request parameters
 * from the current contentList, and either loads the first page or, when a retained list already
 * has items, only rebuilds the list view. Each reply appends its items to contentList and calls
 * sendAdobeTrackingEvent, which installs a new TrailerAdapter or, while paging, updates the
 * existing one, then sends a list-view tracking event. loadNextPage takes the next offset from the
 * list size, and onDestroy clears the list and cancels every recorded request.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import org.apache.http.message.BasicNameValuePair;

import adapter.TrailerAdapter;
import app.brand.GenreContentFragment;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;

public class TrailerContentListFragment<T> extends ContentListFragment2<T> {
    /**
     * Latest request; only its message tag is kept, in requestTags.
     */
    private PurchaseListRequest loader;
    private RequestParams request;
    private FragmentNavigator apiManager;
    /**
     * Message tag of every request started, each cancelled through ApiClient in onDestroy.
     */
    private List<String> requestTags;

    /**
     * Package-visible so FilterRestoreListener can replace its contents; its size is the offset of
     * the next page.
     */
    List<ContentItemList> contentList = new ArrayList<>();
    /**
     * False gives a new adapter on the next reply, true (set by loadNextPage) updates the adapter
     * in place; onCreateView resets it.
     */
    private boolean reloading = false;

    /**
     * Read from arguments in onCreate; when isTop is true the tracking event gets a "<big
     * genre>_<classification>" value.
     */
    private boolean isTop = false;
    private String classification = null;

    String bigGenre;
    String midGenre;

    /**
     * ビューの作成
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState)
    {
        RelativeLayout lLayout = (RelativeLayout) super.onCreateView(aInflater, aContainer, aSavedInstanceState);
        // ActionBarタイトル設定
        getActionBar().settitle(getString(R.string.trailer_content_list_fragment_title));

        fragmentFlag = getTag();
        getFilterView().setFilterOtherVisibility(View.GONE); //絞り込みフィルタ非表示
        getFilterView().getFilterOtherLayout().setVisibility(View.GONE); //並び順フィルタ非表示
        getFilterView().setFilterGenre(getGenreShownContent());
        getFilterView().setFilterOtherVisibility(View.GONE);
        getContentCountView().setVisibility(View.GONE); //何件検索したかの表示非表示
        getOrderItemTitle().setVisibility(View.GONE); //タイトル表示非表示

        // リストの作成
		this.reloading = false;
        // Params are built from the retained contentList. The first request asks from offset 0
        // only when no items are kept.
        this.request = new RequestParams();

        // APIの設定
        request.setEndpoint("/searchTrailerContentList/");
        request.setTimeout(2);
        request.setParams(buildQueryParams());
        this.requestTags = new ArrayList<>();
        // Missing or empty list: start fresh from offset 0; otherwise reuse the retained items
        // without a request.
        if((contentList == null) || (contentList.size() == 0)){
            if (contentList == null) {
                contentList = new ArrayList<>();
            } else {
                contentList.clear();
            }
            loadContentList(request);
        } else {
            sendAdobeTrackingEvent();
        }
        // Each view creation registers a fresh FilterRestoreListener bound to this instance.
        SearchChooseFragment.setSearchListener(new FilterRestoreListener(this));
        return lLayout;
    }
    /**
     * APIの呼び出し
     * @param aReq APIのリクエスト情報
     */
    private void loadContentList(RequestParams aReq){
        // リクエストの作成(パラメータは必要な情報に合わせること)
        this.loader = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object aResults) {
                // 通信終了
                dismissLoading();

                API001_01_ResultDataBean lPurchaseContentData = (API001_01_ResultDataBean) aResults;
                // Items are appended, not replaced, so pages accumulate; a null count is read as
                // 0.
                if("M00000".equals(lPurchaseContentData.getResponse_code())){
                    // コンテンツの件数をセット
                    String lContetCount = "0";
                    if (lPurchaseContentData.getCount() != null) {
                        lContetCount = lPurchaseContentData.getCount();
                    }
                    setLimit(Integer.valueOf(lContetCount));

                    // コンテンツがあるなら
                    if (getLimit() != 0) {
                        // リストはコンテンツ情報を全て取っておくようにする
                        contentList.addAll(lPurchaseContentData.getContent_item_list());
                        contentList.size();
                        sendAdobeTrackingEvent();
                    } else {
                        // コンテンツが一つもないとき
                        getActionBar().settitle(getString(R.string.trailer_content_list_fragment_title));
                        // With a total of zero the title is reset and a no-data message is shown
                        // instead of a list.
                        showNoDataMessage(getString(R.string.trailer_content_list_fragment_title));
                    }
                    return;
                }
                // On an error code the load-more state is reset before switching to the error
                // page.
                resetLoadingMore();
                String page          = AppConfig.getString("error_page", null);
                Bundle bundle        = new Bundle();
                bundle.putString("ERROR_MESSAGE", lPurchaseContentData.getResponse_msg());
                bundle.putString("ERROR_CODE", lPurchaseContentData.getResponse_code());
                bundle.putString("ERROR_NOTE", lPurchaseContentData.getResponse_note());
                // Uses the field request rather than aReq; both callers pass that same object.
                bundle.putString("ERROR_URL", request.getEndpoint());
                // エラー画面へ遷移
                TrailerContentListFragment.this.apiManager.showBaseFragment(TrailerContentListFragment.this.responsiveActivity, page, bundle);
            }

            @Override
            public void onError() {
                // 通信終了
                dismissLoading();
                // Transport failure: loading closes and load-more resets, leaving the list
                // unchanged.
                resetLoadingMore();
            }
        }, aReq);
        this.loader.execute();
        // requestTags is nulled in onDestroy, so it is recreated here before the tag is stored.
        if (requestTags== null) {
            requestTags = new ArrayList<>();
        }
        requestTags.add(this.loader.getMessage());
    }
    /**
     * クエリパラメータの作成
     */
    private List<BasicNameValuePair> buildQueryParams() {
        // Example: holding 24 items with isPremiumMember() false gives adult_flag=0, offset=24,
        // device_type=6, limit=24, plus genre ids when set; premium members get limit 40.
        List<BasicNameValuePair> params = new ArrayList<>();
        // アダルトフラグ
        params.add(new BasicNameValuePair("adult_flag", "0"));
        // Recreated if onDestroy nulled it, so the offset can still be computed.
        if (this.contentList == null) {
            contentList = new ArrayList<>();
        }
        // 何件目からの情報がほしいか
        params.add(new BasicNameValuePair("offset", "" + this.contentList.size()));
        // デバイスタイプ
        params.add(new BasicNameValuePair("device_type", "6"));
        // 取得件数
        if (isPremiumMember()) {
            // タブレットの場合は40
            params.add(new BasicNameValuePair("limit", "40"));
        } else {
            // スマホの場合は24
            params.add(new BasicNameValuePair("limit", "24"));
        }
        // 大ジャンルID
        if(getGenreFilter().getKey() != null) {
            // getGenreFilter() must be non-null; its key goes as big_genre_id and its value as
            // medium_genre_id, each only when set.
            params.add(new BasicNameValuePair("big_genre_id", getGenreFilter().getKey()));
        }
        // 中ジャンルID
        if (getGenreFilter().getValue() != null) {
            params.add(new BasicNameValuePair("medium_genre_id", getGenreFilter().getValue()));
        }
        return params;
    }

    /**
     * While paging only updateAdapterState runs; otherwise a new TrailerAdapter over contentList
     * is installed, with 4 columns in portrait and 6 in landscape for premium members. The
     * tracking event is sent in both cases.
     */
    final void sendAdobeTrackingEvent() {
        if (this.reloading) {
            updateAdapterState();
        } else {
            TrailerAdapter lAdapter = new TrailerAdapter(getActivity(), this.contentList);
            if (isPremiumMember()) {
                int columns;
                if (responsiveActivity.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    columns = 4;
                } else {
                    columns = 6;
                }
                setListColumnCount(columns);
                setListAdapter(lAdapter);
            } else {
                setListAdapter(lAdapter);
            }
            refreshListView();
        }

        // Names come from the filter's key and value; an empty big genre name falls back to the
        // adobe_type string.
        String lBig = GenreContentFragment.getBigGenreName(responsiveActivity, getGenreFilter().getKey());
        String lMid = GenreContentFragment.findMediumGenreName(getGenreFilter().getKey(), getGenreFilter().getValue());

        if (TextUtils.isEmpty(lBig)) {
            lBig = getString(R.string.adobe_type);
        }
        // Example: big "Drama" with medium "Romance" gives "Drama:Romance", no medium gives
        // "Drama"; the result fills the page-name format string.
        String lMediumInfo;
        if(TextUtils.isEmpty(lMid)) {
            lMediumInfo = lBig;
        }else {
            lMediumInfo = lBig + ":" + lMid;
        }
        String lClassificationInfo = null;
        if (this.isTop) {
            StringBuilder lClassificationTxtBuilder = new StringBuilder();
            lClassificationTxtBuilder.append(lBig);
            lClassificationTxtBuilder.append("_");
            lClassificationTxtBuilder.append(this.classification);
            lClassificationInfo = lClassificationTxtBuilder.toString();
        }

        AnalyticsEvents analytics  = new AnalyticsEvents();
        analytics.trackListView(
                getString(R.string.adobe_trailerchannel), //adobeTrailerchannel
                lBig,
                lMid,
                getString(R.string.adobe_catagory), //adobeCatagory
                lClassificationInfo,
                getString(R.string.adobe_trailerpagename, lMediumInfo));
    }

    @Override
    public void onConfigurationChanged(Configuration aNewConfig) {
        super.onConfigurationChanged(aNewConfig);
        // Only premium members have a column count tied to orientation, so other members keep
        // their layout on rotation.
        if(isPremiumMember()) {
            int lColumn;
            if(responsiveActivity.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT){
                lColumn = 4;
            }else {
                lColumn = 6;
            }
            setListColumnCount(lColumn);

            try {
                refreshListView();
            } catch(NullPointerException e){
            }
        }
    }

    @Override
    public void loadNextPage() {
        // The reply then updates the existing adapter, and the rebuilt params move the offset to
        // the number of items held, e.g. 24 after a first page of 24.
        this.reloading = true;
        this.request.setParams(buildQueryParams());
        loadContentList(this.request);
    }

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        this.apiManager = FragmentNavigator.getInstance();
        // Fragmentの再生成を行わない。
        setRetainInstance(true);
        if(getArguments() != null) {
            Bundle b = getArguments();
            // isTop defaults to false and classification to null when absent.
            isTop = b.getBoolean("isTop", false);
            classification = b.getString("Classification", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared and nulled; buildQueryParams and loadContentList recreate their
        // fields if they run again.
        if(this.contentList != null){
            this.contentList.clear();
            this.contentList = null;
        }
        // Every recorded tag is cancelled, including tags of requests that already finished, then
        // the list is dropped.
        if(this.requestTags != null){
            Iterator<String> lIterator = this.requestTags.iterator();
            while(lIterator.hasNext()){
                ApiClient.peekInstance().cancelRequest(lIterator.next());
            }
            this.requestTags.clear();
            this.requestTags = null;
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
    public void onStop() {
        super.onStop();
    }

}
