/*
 * Shows a paged list of content titles for one feature whose id and name come from the fragment
 * arguments. onCreateView builds the request params, then either requests the first page or, on a
 * retained instance that already holds titles, builds the adapters again. Each successful page is
 * appended to contentList. Logged-in users then get a bookmark status request through
 * BookmarkStatusCallback4, while for other users the page's ids go to BookmarkMerger. loadNextPage
 * sets reloading so later pages only update the adapters. Every started request's message is kept
 * in requestTags so that onDestroy can cancel them.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import adapter.TitleListAdapter2;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

public class FeatureContentListFragment<T> extends ContentListFragment2<T> {

    /**
     * Titles received so far, in page order. Both adapters read it, and its size is the offset of
     * the next page request.
     */
    private ArrayList<ContentTitleList> contentList = new ArrayList<ContentTitleList>();
    /**
     * Passed to both adapters and to BookmarkMerger next to contentList; this class only hands it
     * on and never clears it.
     */
    ArrayList<ContentTitleList> allContentList = new ArrayList<ContentTitleList>();
    private RequestParams contentRequest;
    private Activity activity16;
    private PurchaseListRequest contentRequestTask2;
    PurchaseListRequest contentRequestTask;
    private TextView countView;
    private String featureName;
    /**
     * Messages of started requests, used as cancel tags. The list is null before onCreateView and
     * after onDestroy, which is why every add is guarded.
     */
    List<String> requestTags;
    /**
     * False until loadNextPage runs; when a page arrives it decides between building the adapters
     * and only updating their state.
     */
    boolean reloading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Unique list for editing request canceling
        requestTags = new ArrayList<String>();
        // Kept in a field because setupAdapters passes it to the adapters, and that can run from a
        // response callback.
        activity16 = this.getActivity();

        getActionBar().getBackButton().setVisibility(View.VISIBLE);
        getFilterView().setVisibility(View.VISIBLE);
        // Disable filters
        getFilterView().setVisibility(View.GONE);

        // A retained list keeps its titles, so the params built below use their count as offset.
        if (contentList == null) {
            contentList = new ArrayList<ContentTitleList>();
        }

        // Request content
        if (contentRequest == null) {
            // The params object is reused across pages, so loadNextPage only swaps in new params.
            contentRequest = new RequestParams();
        }
        contentRequest.setEndpoint("/searchFeatureContentTitleList/");
        contentRequest.setTimeout(2);
        // Built after contentList is ensured, so the offset is 0 on a fresh fragment and the
        // retained title count otherwise.
        contentRequest.setParams(buildContentParams());

        // Title bar shows the feature name
        featureName = this.getArguments().getString("FeatureName");
        getActionBar().settitle(featureName);

        // To display total count of items when fetching
        countView = getContentCountView();

        // A fresh fragment or an empty retained list has nothing to show, so the first page is
        // requested.
        if (contentList == null || contentList.size() == 0) {
            if (contentList == null) {
                contentList = new ArrayList<ContentTitleList>();
            } else {
                contentList.clear();
            }
            // Begin request
            requestContent(contentRequest);
        } else {
            // A recreated view has no adapters yet, so they are built again
            reloading = false;
            if (reloading == false) {
                // On first load
                setupAdapters();
                updateCountText();
                refreshListView();
            } else {
                // Reloading
                updateAdapterState();
            }
        }

        // Adobe analytics tag
        AnalyticsEvents adobeTag = new AnalyticsEvents();
        // The same resource string is the channel name and the prefix of the page name, which
        // appends ':' and the feature name.
        String adobe_locationTakeOver = getResources().getString(R.string.adobe_feature_list);
        adobeTag.trackChannelView(
                adobe_locationTakeOver,
                adobe_locationTakeOver + ":" + this.getArguments().getString("FeatureName"));

        return view;
    }

    /**
     * Builds one page's params. feature_id is added only when that argument is present. offset is
     * the number of titles held, adult_flag is fixed at 0 and rating_flag at 1, and limit is 40
     * for premium members, else 24. Example: a non-premium member's second page after 24 titles
     * sends offset "24" and limit "24".
     */
    private List<BasicNameValuePair> buildContentParams() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (this.getArguments().getString("FeatureId") != null) {
            params.add(new BasicNameValuePair("feature_id", this.getArguments().getString("FeatureId")));
        }
        // onDestroy sets contentList to null, so it is created again here before its size is read.
        if (contentList == null) {
            contentList = new ArrayList<ContentTitleList>();
        }
        params.add(new BasicNameValuePair("offset", contentList.size() + ""));
        params.add(new BasicNameValuePair("adult_flag", "0"));
        params.add(new BasicNameValuePair("rating_flag", "1"));
        if (isPremiumMember()) {
            params.add(new BasicNameValuePair("limit", "40"));
        } else {
            params.add(new BasicNameValuePair("limit", "24"));
        }
        return params;
    }

    /**
     * Starts one page request; the response appends titles and then either goes through the
     * bookmark request or updates the adapters directly.
     */
    private void requestContent(RequestParams contentRequest) {
        contentRequestTask2 = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) data;

                // Any response code that classify does not place in class 1 leads to the screen
                // configured under "error_page". Load-more and the spinner are reset first, and
                // the message, code, note and endpoint are passed as arguments.
                if (!ResponseCodeUtil.matches(1, ResponseCodeUtil.classify(resultData.getResponse_code()))) {
                    resetLoadingMore();
                    dismissLoading(); // Hide spinner
                    String key = "error_page";
                    String defaultValue = null;
                    String errorScreen = AppConfig.getValue(key, defaultValue);
                    Bundle args= new Bundle();
                    args.putString("ERROR_MESSAGE", resultData.getResponse_msg());
                    args.putString("ERROR_CODE", resultData.getResponse_code());
                    args.putString("ERROR_NOTE", resultData.getResponse_note());
                    args.putString("ERROR_URL", contentRequest.getEndpoint());
                    FragmentNavigator.getInstance()
                            .showBaseFragment(responsiveActivity,
                                    errorScreen,
                                    args);
                    return;
                }

                // Adjust real content totalCount
                String total = resultData.getCount() == null ? "0" : resultData.getCount();
                setLimit(Integer.valueOf(total));

                // A zero total shows the empty view and appends nothing, so contentList stays as
                // it was.
                if (getLimit() == 0) {
                    // Show the empty view with the feature name
                    getActionBar().settitle(featureName);
                    showNoDataMessage(featureName);
                    return;
                }

                // Append contents to end of current list
                contentList.addAll(resultData.getContent_title_list());

                // Request bookmark status if logged-in
                if (TvPlayerApp.isLoggedIn()) {
                    // Only this page's titles are sent for bookmark status, not the whole list.
                    requestBookmarkStatus(resultData.getContent_title_list());
                } else {
                    // Logged-out users get this page's ids merged right away, and then the
                    // adapters are built or updated below.
                    saveContentIds(resultData.getContent_title_list());

                    if (reloading == false) {
                        // On first load
                        setupAdapters();
                        updateCountText();
                        refreshListView();
                    } else {
                        // Reloading
                        updateAdapterState();
                    }
                }
            }

            @Override
            public void onError() {
                dismissLoading();
                resetLoadingMore();
            }
        }, contentRequest);
        contentRequestTask2.execute();

        if (requestTags != null) {
            // The request's message serves as its cancel tag in onDestroy.
            requestTags.add(contentRequestTask2.getMessage());
        }
    }

    // Passes the ids of the loaded titles to BookmarkMerger and refreshes the list
    void saveContentIds(List<ContentTitleList> contents) {
        // A null or empty page returns before any merge or adapter update.
        if (contents == null || contents.isEmpty()) {
            return;
        }

        ArrayList<String> ids = new ArrayList<>();
        for (ContentTitleList title : contents) {
            // Null titles and titles with a null id are skipped, so ids can be shorter than
            // contents.
            if (title != null && title.getContent_title_id() != null) {
                ids.add(title.getContent_title_id());
            }
        }
        BookmarkMerger.mergeBookmarkEntries(ids, allContentList);
        updateAdapterState();
    }

    // Request the bookmark status of the loaded titles
    private void requestBookmarkStatus(List<ContentTitleList> list) {
        // With a null or empty list the view is set up here; the request below is still sent,
        // carrying only login_token.
        if (list == null || list.size() == 0) {
            if (reloading == false) {
                // On first load
                setupAdapters();
                updateCountText();
                refreshListView();
            } else {
                // Reloading
                updateAdapterState();
            }
        }

        RequestParams bookmarkRequest = new RequestParams();
        bookmarkRequest.setEndpoint("/getUserBookmarkStatus/");
        bookmarkRequest.setTimeout(2);
        bookmarkRequest.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each title id becomes its own repeated content_title_id param, so n titles give
                // n params besides login_token.
                bookmarkRequest.addParam(new BasicNameValuePair("content_title_id", list.get(i).getContent_title_id()));
            }
        }

        // The callback gets this fragment and this page's list.
        contentRequestTask = new PurchaseListRequest(new BookmarkStatusCallback4(this, list), bookmarkRequest);
        contentRequestTask.execute();

        if (requestTags != null) {
            requestTags.add(contentRequestTask.getMessage());
        }
    }

    /**
     * Builds two adapters over the same two lists, with the flag true for the grid and false for
     * the list. Premium members get 4 grid columns when getScreenOrientation returns 1 and 6
     * otherwise, plus 2 list columns. Other users get setNumColumns(3).
     */
    final void setupAdapters() {
        TitleListAdapter2 la = new TitleListAdapter2(activity16, contentList, allContentList, true);
        TitleListAdapter2 la2 = new TitleListAdapter2(activity16, contentList, allContentList, false);

        // Tablet configuration
        if (isPremiumMember()) {

            // Layout number of columns change by rotation
            setGridColumnCount((responsiveActivity.getScreenOrientation() == 1) ? 4 : 6);

            setListColumnCount(2);
            setGridAdapter(la);
            setListAdapter(la2);
        } else {
            setNumColumns(3);
            setGridAdapter(la);
            setListAdapter(la2);
        }
    }

    final void updateCountText() {
        String countInfo = getResources().getString(R.string.content_count,
                String.valueOf(getLimit()).replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ","));
        // countView is assigned in onCreateView, so this needs the view to exist first.
        countView.setText(countInfo);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so contentList and reloading
        // survive view recreation; onCreateView relies on this.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (contentList != null) {
            // contentList is nulled here, which is why buildContentParams and onCreateView
            // recreate it.
            contentList.clear();
            contentList = null;
        }

        if (requestTags != null) {
            for (String requestTag : requestTags) {
                // cancelRequest is called for every tag ever added, finished or not, because this
                // class removes no tags before onDestroy.
                ApiClient.peekInstance().cancelRequest(requestTag);
            }
            requestTags.clear();
            requestTags = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void loadNextPage() {
        // Set before the request so the response updates the adapters instead of building them
        // again.
        reloading = true;
        // Reset search params with new offset
        contentRequest.setParams(buildContentParams());
        // Request content with same handler
        requestContent(contentRequest);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Tablet configuration
        if (isPremiumMember()) {
            // Layout number of columns change by rotation
            setGridColumnCount((responsiveActivity.getScreenOrientation() == 1) ? 4 : 6);

            if (!isGridViewStyle()) {
                try {
                    // Only the list style is refreshed, and a NullPointerException raised there is
                    // ignored, leaving the list as it was.
                    refreshListView();
                } catch (NullPointerException exception) {
                }
            }
        }
    }
}
