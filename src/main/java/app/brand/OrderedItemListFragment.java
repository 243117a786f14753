/*
 * Shows the user's ordered items as two lists, a normal one and an adult-flagged one, fetched page
 * by page from the /searchOrderedItemList/ endpoint and annotated with local download state.
 * loadOrderedItems builds each request from the filter and the size of the list being paged.
 * applyResponse merges each reply into normalItems or otherItems, points currentItems at one of
 * them and rebuilds the adapter. On first load the normal list is fetched, and its reply chains a
 * fetch of the adult list; the left and right tabs appear only when both lists have items.
 * buildDetailMap fills detailMap from the DownloadManager, and pollHandler keeps refreshing it
 * every 500 ms while a reported download has status 1.
 */
package app.brand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment2;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.OrderedItemList;

import org.apache.http.message.BasicNameValuePair;

import adapter.OrderedItemAdapter;
import adapter.ResponseCodeChecker;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;
import app.util.ContentUtils;
import contentmodel.DownloadItem;

/**
 * 購入済コンテンツ一覧
 */
@SuppressLint({"UseSparseArrays","HandlerLeak"})
public class OrderedItemListFragment extends ContentListFragment2 {

    private Activity mContext;
    private TvPlayerApp app;

    DownloadManager downloadManager;
    private String title;

    CheckBox rightRadioButton;
    CheckBox leftRadioButton;

    View otherBought1;
    View otherBought2;
    private LinearLayout titleLayout;

    // Totals reported by the server for each list; applyResponse passes them to setLimit after
    // each reply.
    private int normalCount = 0;
    private int otherCount = 0;

    // Pages collected so far for each list. Their sizes become the next request's offset, so
    // clearing one restarts its paging at 0.
    ArrayList<OrderedItemList> normalItems = new ArrayList<>();
    ArrayList<OrderedItemList> otherItems = new ArrayList<>();

    // Download info for each shown item, keyed by content id for type 1 items and by package id
    // for type 3 items; when two items share an id, the last put wins.
    Map<Integer, DownloadItem> detailMap = new HashMap<>();
    // Points at normalItems or otherItems rather than holding a copy, so pages appended to that
    // list reach the adapter built on it.
    ArrayList<OrderedItemList> currentItems = new ArrayList<>();
    // Stays true while at most one list has items. applyResponse sets it false when the adult
    // reply arrives while the normal list is already showing, and that makes the tabs visible.
    private boolean hasItems = true;

    private RequestParams request = null;
    private PurchaseListRequest apiTask = null;
    private BasicNameValuePair loginTokenParam;
    private BasicNameValuePair adultFlagParam;
    private BasicNameValuePair offsetParam;
    private BasicNameValuePair limitParam;
    private List<BasicNameValuePair> params;
    // Ids of every request started here, kept so onDestroy can cancel them; entries are only added
    // until then.
    private List<String> requestIds;

    // Set in onPause from the download manager state so onResume knows to rebuild detailMap.
    private boolean wasDownloading = false;

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 refreshes the adapter state and message 2 shows the no-Wi-Fi error; other
            // codes are ignored.
            switch (msg.what) {
                case 1:
                    updateAdapterState();
                    break;
                case 2:
                    showNoWifiMessage();
                    break;
                default:
                    break;
            }
        }
    };


    OrderedItemAdapter adapter;
    String userId;


    // Merges one successful reply into the fragment. reload true means a next-page reply: its
    // items are appended and only they are added to detailMap. Otherwise the list for isAdult is
    // replaced when the reported count is non-zero. resetList then chooses between showing that
    // list directly and running the first-load sequence.
    static void applyResponse(OrderedItemListFragment fragment, API001_01_ResultDataBean resultBean, boolean reload, boolean resetList, boolean isAdult) {
        List<OrderedItemList> items = resultBean.getOrderedItem_List();
        if (!reload) {
            // A zero or unparsable count leaves the stored list and its tab label unchanged.
            if(ContentUtils.parseIntOrDefault(resultBean.getCount(), 0)!=0){
                if (isAdult) {
                    fragment.showOtherCount(ContentUtils.parseIntOrDefault(resultBean.getCount(), 0));
                    if (fragment.otherItems == null) {
                        fragment.otherItems = new ArrayList<>();
                    } else {
                        fragment.otherItems.clear();
                    }
                    if(items!=null && items.size()>0) {
                        fragment.otherItems.addAll(items);
                    }
                } else {
                    fragment.showNormalCount(ContentUtils.parseIntOrDefault(resultBean.getCount(), 0));
                    if (fragment.normalItems == null) {
                        fragment.normalItems = new ArrayList<>();
                    } else {
                        fragment.normalItems.clear();
                    }
                    if(items!=null && items.size()>0) {
                        fragment.normalItems.addAll(items);
                    }

                }
            }

            // First-load sequence: the normal reply arrives first and requests the adult list, and
            // the adult reply decides what is shown.
            if (!resetList) {
                if (isAdult) {
                    // Example: 0 normal items and 3 adult items leave currentItems empty, so the
                    // adult list is shown alone with the filter false. 5 normal and 3 adult items
                    // keep the normal list showing and set hasItems false.
                    if(fragment.otherItems!=null && fragment.otherItems.size()>0){
                        if (fragment.currentItems != null && fragment.currentItems.isEmpty()) {
                            fragment.currentItems = fragment.otherItems;
                            fragment.setLimit(fragment.otherCount);
                            fragment.setAdultFilter(false);
                            fragment.hasItems = true;
                        } else {
                            fragment.hasItems = false;
                        }
                    }
                    if (fragment.currentItems != null && fragment.currentItems.size() > 0) {
                        // Clearing first drops entries left from a list shown earlier.
                        fragment.detailMap.clear();
                        fragment.buildDetailMap(fragment.currentItems);
                        fragment.showLoading();
                        fragment.setupAdapter();
                        fragment.refreshListView();
                    } else {
                        fragment.getActionBar().settitle(fragment.title);
                        String emptyTip = fragment.title.replace("リスト", "");
                        fragment.showNoDataMessage(emptyTip);
                    }

                    // With only one non-empty list the tabs stay hidden. With both, the checked
                    // tab follows isAdultFilter, which is true while the normal list is shown.
                    if (fragment.hasItems) {
                        fragment.getOrderItemTitle().setVisibility(View.GONE);
                    } else {

                        if (fragment.isAdultFilter()) {
                            fragment.leftRadioButton.setChecked(true);
                            fragment.rightRadioButton.setChecked(false);
                        } else {
                            fragment.leftRadioButton.setChecked(false);
                            fragment.rightRadioButton.setChecked(true);
                        }
                        fragment.titleLayout.setVisibility(View.VISIBLE);
                    }
               } else {
                    // setAdultFilter(true) marks the normal list as the one on screen;
                    // loadNextPage later passes its negation as isAdult.
                    if(fragment.normalItems!=null && fragment.normalItems.size()>0){
                        fragment.currentItems = fragment.normalItems;
                        fragment.setLimit(fragment.normalCount);
                        fragment.setAdultFilter(true);
                    }
                    // Chains the adult-list request. resetList false routes its reply into the
                    // isAdult branch above.
                    fragment.loadOrderedItems(false, false, true);
                }
            } else {//reset list
                // Tab switch: show whichever list was just loaded and replace the adapter.
                if (!isAdult) {
                    fragment.currentItems = fragment.normalItems;
                    fragment.setLimit(fragment.normalCount);
                } else {
                    fragment.currentItems = fragment.otherItems;
                    fragment.setLimit(fragment.otherCount);
                }
                if (fragment.currentItems != null && fragment.currentItems.size() > 0) {
                    fragment.detailMap.clear();
                    fragment.buildDetailMap(fragment.currentItems);
                    fragment.showLoading();
                    fragment.setupAdapter();
                    fragment.refreshListView();


                } else {
                    fragment.getActionBar().settitle(fragment.title);
                    String emptyTip = fragment.title.replace("リスト", "");
                    fragment.showNoDataMessage(emptyTip);
                }
            }
        } else {
            // Next page: detailMap is not cleared, so earlier pages keep their entries and only
            // the new items are looked up.
            if (items == null) {
                items = new ArrayList<>();
            }
            if (!isAdult) {
                fragment.normalItems.addAll(items);
                fragment.currentItems = fragment.normalItems;
                fragment.showNormalCount(ContentUtils.parseIntOrDefault(resultBean.getCount(), 0));
                fragment.setLimit(fragment.normalCount);
            } else {
                fragment.otherItems.addAll(items);
                fragment.currentItems = fragment.otherItems;
                fragment.showOtherCount(ContentUtils.parseIntOrDefault(resultBean.getCount(), 0));
                fragment.setLimit(fragment.otherCount);
            }
            fragment.buildDetailMap(items);
            fragment.updateAdapterState();
        }
    }

    // Starts an asynchronous fetch of one page of the list chosen by isAdult. The three flags
    // reach applyResponse unchanged when a reply with code 1 arrives.
    final void loadOrderedItems(final boolean reload, final boolean resetList, final boolean isAdult) {
        if (!reload) {
            dismissLoading();
        }
        request = new RequestParams();
        request.setEndpoint("/searchOrderedItemList/");
        request.setTimeout(2);

        if (params == null) {
            params = new ArrayList<>();
        }
        // params is reused across calls, so it is emptied first; otherwise the previous call's
        // pairs would be sent again.
        params.clear();

        if (loginTokenParam != null) {
            params.add(loginTokenParam);
        }
        adultFlagParam = new BasicNameValuePair("adult_flag", isAdult ? "1" : "0");
        params.add(adultFlagParam);

        if (getOtherFilter().getStudio() != null) {
            BasicNameValuePair sortParam = new BasicNameValuePair("sort_ordered_item", getOtherFilter().getStudio());
            params.add(sortParam);
        }
        if (getOtherFilter().getReleaseDate() != null) {
            BasicNameValuePair saleTypeParam = new BasicNameValuePair("filter_sale_type", getOtherFilter().getReleaseDate());
            params.add(saleTypeParam);
        }
        if (getOtherFilter().getDuration() != null) {
            BasicNameValuePair watchTypeParam = new BasicNameValuePair("filter_watch_status", getOtherFilter().getDuration());
            params.add(watchTypeParam);
        }

        // Offset is the number of items already held. For example, 24 loaded items on a phone give
        // offset 24 with limit 24 for the next page.
        offsetParam = new BasicNameValuePair("offset", String.valueOf( isAdult?otherItems.size(): normalItems.size()));
        params.add(offsetParam);

        if (limitParam != null) {
            params.add(limitParam);
        }
        request.setParams(params);


        apiTask = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object response) {
                API001_01_ResultDataBean resultBean = (API001_01_ResultDataBean) response;
                // Any other response code shows the server's message through showErrorPage;
                // onError below only resets the loading state.
                if (ResponseCodeChecker.matchesResponseCode(resultBean,1)) {
                    applyResponse(OrderedItemListFragment.this, resultBean, reload, resetList, isAdult);
                } else {
                    showLoading();
                    resetLoadingMore();
                    showErrorPage(resultBean.getResponse_msg(), resultBean.getResponse_code(), resultBean.getResponse_note(), "/searchOrderedItemList/");
                }

            }

            @Override
            public void onError() {
                showLoading();
                resetLoadingMore();
            }

        }, request);
        apiTask.execute();

        if (requestIds == null) {
            requestIds = new ArrayList<>();
        }
        // Recorded so onDestroy can cancel the request if the fragment is destroyed first.
        requestIds.add(apiTask.getMessage());

    }

    // Builds a new adapter over currentItems and detailMap on every call, so it must run after
    // currentItems is reassigned. The isAdultFilter value is captured at construction.
    private void setupAdapter() {
        adapter =new OrderedItemAdapter(this, mContext, currentItems, detailMap, isAdultFilter());
        if (isPremiumMember()) {
            // The grid uses 4 columns when responsiveActivity.getScreenOrientation() returns 1, otherwise 6.
            // onConfigurationChanged repeats the same rule.
            int columns = responsiveActivity.getScreenOrientation() == 1 ? 4 : 6;
            setGridColumnCount(columns);
            setListColumnCount(2);
            setListAdapter(adapter);
        } else {
            setListAdapter(adapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the grid column count is recomputed here; the list column count set in setupAdapter
        // stays 2.
        if (isPremiumMember()) {
            int columns = responsiveActivity.getScreenOrientation() == 1 ? 4 : 6;
            setGridColumnCount(columns);
            // A NullPointerException from refreshListView is swallowed so the configuration change
            // still completes.
            try {
                refreshListView();
            }catch (NullPointerException e){
                // ignored
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The tab views sit inside the order-item title view, which stays hidden until
        // applyResponse finds items in both lists.
        leftRadioButton = (CheckBox) getOrderItemTitle().findViewById(R.id.left_radio_button);
        rightRadioButton = (CheckBox) getOrderItemTitle().findViewById(R.id.right_radio_button);

        otherBought1 = getOrderItemTitle().findViewById(R.id.other_bought__1);
        otherBought2 = getOrderItemTitle().findViewById(R.id.other_bought__2);

        titleLayout = (LinearLayout) getOrderItemTitle().findViewById(R.id.orderitem_title);

        mContext = getActivity();
        app = (TvPlayerApp) mContext.getApplicationContext();
        downloadManager = DownloadManager.getInstance(mContext);
        title = getString(R.string.ORDERITEMLIST);
        fragmentFlag = getTag();
        getOrderItemTitle().setVisibility(View.GONE);
        view.findViewById(R.id.ranking_expand_title).setVisibility(View.GONE);
        view.findViewById(R.id.attrbute_ranking_linear).setVisibility(View.GONE);


        // These pairs are reused by every loadOrderedItems call, which replaces only the offset;
        // limit is 40 on tablets and 24 otherwise.
        loginTokenParam = new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken());
        offsetParam = new BasicNameValuePair("offset", "0");
        limitParam = app.getTablet() ? new BasicNameValuePair("limit", "40") : new BasicNameValuePair("limit", "24");
        userId = app.getPreference("user_id");

        // Empty filter values get defaults, so after this loadOrderedItems sends the sort,
        // sale-type and watch-status pairs on each request.
        if (TextUtils.isEmpty(getOtherFilter().getStudio())) {
            getOtherFilter().setStudio("1");
        }

        if (TextUtils.isEmpty(getOtherFilter().getReleaseDate())) {
            getOtherFilter().setReleaseDate("0");
        }

        if (TextUtils.isEmpty(getOtherFilter().getDuration())) {
            getOtherFilter().setDuration("0");
        }


        getActionBar().settitle(title);
        updateFilterOtherShown();
        getFilterView().setFilterGenreVisibility(View.GONE);
        getSearchKeyView().setVisibility(View.GONE);
        if (requestIds == null) {
            requestIds = new ArrayList<>();
        }
        // With the instance retained, the lists survive recreation, so a new view reuses
        // currentItems instead of fetching again.
        if (currentItems == null || currentItems.size() == 0) {
            loadOrderedItems(false, false, false);
        } else {
            setupAdapter();
            refreshListView();
        }

        AnalyticsEvents event = new AnalyticsEvents();
        event.trackChannelView(getResources().getString(R.string.adobe_orderitem), getResources().getString(R.string.adobe_orderitem));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // Clearing polling makes the next pollHandler message 3 or 4 end the refresh loop.
            polling = false;
        } else {
            if (app.isWifiDisconnectEnabled()) {
                showNoWifiMessage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any state other than 0 counts as downloading for onResume.
        wasDownloading = downloadManager.getState() != 0;

        if (downloadManager != null) {
            // removeListener gets the same listener instance that onResume added.
            if (downloadListener == null) {
                downloadListener = new DownloadProgressListener(this);
            }
            downloadManager.removeListener(downloadListener);
        }

        SearchChooseFragment.clearSearchListener();
        SearchInputFragment.clearResultCallback();
        showLoading();
        polling = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click listeners are reattached on each resume; the right tab uses
        // ResetFilterClickListener.
        leftRadioButton.setOnClickListener(new LeftRadioClickListener(this));
        rightRadioButton.setOnClickListener(new ResetFilterClickListener(this));

        if (downloadListener == null) {
            downloadListener = new DownloadProgressListener(this);
        }
        downloadManager.addListener(downloadListener);
        SearchInputFragment.setResultCallback(new FilterResultCallback(this));
        // Download state may have changed while paused, so detailMap is rebuilt from the list on
        // screen.
        if (wasDownloading) {
            detailMap.clear();
            buildDetailMap(currentItems);
            updateAdapterState();
        }
        if (app.isWifiDisconnectEnabled()) {
            showNoWifiMessage();
        }
    }

    // Adds a DownloadItem for each item of type 1 or 3 to detailMap without clearing it; other
    // types get no entry. Type 3 entries are keyed by package id and filled from the active
    // download only when its progress is 1. Type 1 ids are looked up together in one getItemInfos
    // call.
    final void buildDetailMap(List<OrderedItemList> items) {
        int itemId;
        ArrayList<Integer> contentIds = new ArrayList<>();
        for (OrderedItemList item : items) {
            // A null content_item_id is read as 0.
            itemId = Integer.valueOf(item.getContent_item_id() == null ? "0" : item.getContent_item_id());
            if ("1".equals(item.getContent_item_type())) {
                contentIds.add(itemId);
            } else if ("3".equals(item.getContent_item_type())) {
                DownloadItem dItem = new DownloadItem();
                dItem.setPackageId(itemId);
                if (downloadManager.getProgress(itemId) == 1) {
                    ArrayList<Integer> cids = new ArrayList<>();
                    cids.add(itemId);
                    int idx = downloadManager.findActiveItem(cids);
                    if (idx != -1) {
                        dItem.copyFrom(downloadManager.getItemInfo(idx, userId));
                    }
                }
                detailMap.put(itemId, dItem);
            }
        }
        if(contentIds.size()>0){
            List<DownloadItem> dItems = downloadManager.getItemInfos(contentIds, userId);
            // Each type 1 id gets an entry even without a match, holding only its content id; the
            // first non-null match with that id is copied.
            for (int id : contentIds) {
                DownloadItem dItem = new DownloadItem();
                dItem.setContentId(id);
                for (int i = 0; i < dItems.size(); i++) {
                    if (dItems.get(i) != null && dItems.get(i).getContentId() == id) {
                        dItem.copyFrom(dItems.get(i));
                        break;
                    }
                }
                detailMap.put(id, dItem);

            }
        }

    }

    // The count becomes the paging limit through setLimit in applyResponse and is formatted into
    // the left tab's label.
    private void showNormalCount(int count) {
        normalCount = count;
        String text = mContext.getString(R.string.order_item_list_table_nomal, count);
        leftRadioButton.setText(text);
    }

    // Same as showNormalCount, for the adult list and the right tab.
    private void showOtherCount(int count) {
        otherCount = count;
        String text = mContext.getString(R.string.order_item_list_table_other, count);
        rightRadioButton.setText(text);
    }

    private void showNoWifiMessage() {
        ((ResponsiveUIActivity) mContext).showError(mContext.getString(R.string.dl_failed_no_wifi_msg));
    }


    // Fetches the next page of the list on screen. isAdultFilter true means the normal list, so
    // isAdult is false.
    @Override
    public void loadNextPage() {
        loadOrderedItems(true, false, !isAdultFilter());
    }


    private DownloadTask.DownloadListener downloadListener;
    Map<Integer, DownloadItem> downloadStatusMap = new HashMap<Integer, DownloadItem>();

    // Keeps the latest item per content id and starts the poll loop unless it is already running.
    public void onDownloadStatusChanged(DownloadItem downloadItem) {
        downloadStatusMap.put(downloadItem.getContentId(), downloadItem);
        if (!polling) {
            pollHandler.sendEmptyMessage(1);
        }
    }

    private boolean polling = false;

    // Copies fresh download state into detailMap entries and notifies the adapter only if at least
    // one entry was updated. An entry whose key equals its package id, as type 3 entries have, and
    // whose status is not 1 first tries the active download. Every other entry takes the last
    // reported item with its content id, if there is one.
    public void refreshDownloadStatus() {
        int count = 0;
        for (int cId : detailMap.keySet()) {
            DownloadItem dItem = detailMap.get(cId);
            if (dItem == null) {
                continue;
            }
            if (cId == dItem.getPackageId()) {
                int dProcess = dItem.getStatus();
                if (1 != dProcess) {
                    int idprogress = downloadManager.getProgress(cId);
                    if (idprogress == 1) {
                        ArrayList<Integer> cids = new ArrayList<>();
                        cids.add(cId);
                        int idx = downloadManager.findActiveItem(cids);
                        if (idx != -1) {
                            dItem.copyFrom(downloadManager.getItemInfo(idx, userId));
                            ++count;
                            continue;
                        }
                    }
                }
            }
            DownloadItem tmp = downloadStatusMap.get(dItem.getContentId());
            if (tmp == null) {
                continue;
            }
            dItem.copyFrom(tmp);
            ++count;

        }
        if (adapter != null && count > 0) {
            adapter.notifyDataSetChanged();
        }
    }


    // 1: start polling, 2: stop, 3: refresh, 4: schedule the next refresh while a download is running
    public Handler pollHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    polling = true;
                    sendEmptyMessage(3);
                    break;
                case 2:
                    polling = false;
                    break;
                case 3:
                    // Checking polling here lets message 2, onPause or onHiddenChanged end the
                    // loop even when a delayed 3 is already posted.
                    if (!polling) {
                        break;
                    }
                    refreshDownloadStatus();
                    sendEmptyMessage(4);
                    break;
                case 4:
                    if (!polling) {
                        break;
                    }
                    // Entries are never removed from downloadStatusMap, so the loop runs until no
                    // last reported status is 1.
                    boolean atLeastOneStart = false;
                    for (DownloadItem item : downloadStatusMap.values()) {
                        if (item.getStatus() == 1) {
                            atLeastOneStart = true;
                        }
                    }
                    if (!atLeastOneStart) {
                        polling = false;
                        break;
                    }

                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            sendEmptyMessage(3);
                        }
                    }, 500);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the item lists and detailMap across configuration changes,
        // which lets onCreateView skip the refetch.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request id recorded by loadOrderedItems; ids are never removed when a
        // request finishes.
        if (requestIds != null) {
            for (String requestId : requestIds) {
                ApiClient.peekInstance().cancelRequest(requestId);
            }
            requestIds.clear();
            requestIds = null;
        }
    }
}
