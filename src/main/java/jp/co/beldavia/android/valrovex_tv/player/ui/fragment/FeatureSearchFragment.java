/*
 * Lists features page by page. onCreateView starts from an empty list and a zero hidden count,
 * builds params and requests the first page. Each response has three fixed feature ids removed and
 * counted in hiddenCount, and the rest are appended to featureList. The next offset adds
 * hiddenCount back, so paging follows every feature received, while getLimit subtracts it from the
 * server total. loadNextPage sets reloading and sends the next request through the same handler.
 * Request messages are kept for cancelling in onDestroy.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapter.FeatureListAdapter;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.FeatureList;

import org.apache.http.message.BasicNameValuePair;

public class FeatureSearchFragment<T> extends ContentListFragment2<T> {

    private ArrayList<FeatureList> featureList = new ArrayList<FeatureList>();
    private RequestParams listRequest;
    private Activity activity14;
    private PurchaseListRequest requestTask;
    /**
     * Number of features removed by the id filter over all pages. It is added to the offset and
     * subtracted in getLimit.
     */
    private int hiddenCount;
    private boolean reloading = false;
    private List<String> requestTags;


    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        activity14 = this.getActivity();

        getFilterView().setVisibility(View.GONE);
        getActionBar().setVisibility(View.VISIBLE);
        getActionBar().getBackButton().setVisibility(View.GONE);
        getFilterView().setVisibility(View.GONE);
        getContentCountView().setVisibility(View.GONE);

        // Reset on each view creation, so a retained instance starts again from offset 0 when the
        // params are built below.
        featureList = new ArrayList<FeatureList>();
        hiddenCount = 0;

        listRequest = new RequestParams();
        listRequest.setEndpoint("/searchFeatureList/");
        listRequest.setTimeout(2);
        // The offset is read from featureList.size() and hiddenCount when the params are built, so loadNextPage
        // must rebuild them after a page has been appended.
        listRequest.setParams(buildSearchParams());

        // Unique list for editing request canceling
        if (requestTags == null) {
            requestTags = new ArrayList<String>();
        }

        if (featureList == null || featureList.size() == 0) {
            if (featureList == null) {
                featureList = new ArrayList<FeatureList>();
            } else {
                featureList.clear();
            }
            hiddenCount = 0;
            reloading = false;
            // reloading and hiddenCount are cleared first so the first response builds the adapter
            // and the offset starts at 0.
            requestFeatures(listRequest);
        } else {
            if (reloading == false) {
                // On first load
                showFeatureList();
                refreshListView();
            } else {
                // Reloading
                updateAdapterState();
            }
        }

        // Adobe analytics tag
        AnalyticsEvents adobeTag = new AnalyticsEvents();
        String adobe_locationTakeOver = getResources().getString(R.string.adobe_feature);
        adobeTag.trackChannelView(
                adobe_locationTakeOver,
                adobe_locationTakeOver);

        return view;
    }

    private void requestFeatures(RequestParams listRequest) {
        requestTask = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                // Remove finished request id from list
                requestTags.remove(requestTask.getMessage());

                API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) data;
                ResponseCodeUtil.classify(resultData.getResponse_code());

                // Any code that classify does not place in class 1 resets load-more, hides the
                // spinner and opens the screen configured under "error_page" with the message,
                // code, note and endpoint.
                if (!ResponseCodeUtil.matches(1, ResponseCodeUtil.classify(resultData.getResponse_code()))) {
                    resetLoadingMore();
                    dismissLoading(); // Hide spinner
                    String key = "error_page";
                    String defaultValue = null;
                    String errorScreen = AppConfig.getValue(key, defaultValue);
                    Bundle args = new Bundle();
                    args.putString("ERROR_MESSAGE", resultData.getResponse_msg());
                    args.putString("ERROR_CODE", resultData.getResponse_code());
                    args.putString("ERROR_NOTE", resultData.getResponse_note());
                    args.putString("ERROR_URL", listRequest.getEndpoint());
                    FragmentNavigator.getInstance()
                            .showBaseFragment(responsiveActivity,
                                    errorScreen,
                                    args);
                    return;
                }


                // Adjust real content totalCount
                String total = resultData.getCount() == null ? "0" : resultData.getCount();
                setLimit(Integer.valueOf(total));

                // getLimit is the override here: the server total minus hiddenCount from earlier
                // pages. This page's hidden features are counted only below.
                if (getLimit() == 0) {
                    // Show the empty view with the screen title
                    String systemtitle = getString(R.string.SEARCHFEATURE);
                    getActionBar().settitle(systemtitle);
                    showNoDataMessage(getString(R.string.SEARCHFEATURE));
                    return;
                }

                List<FeatureList> features = resultData.getFeature_info();
                // Iterator.remove drops entries from the response list itself during the loop
                // without a ConcurrentModificationException.
                Iterator<FeatureList> iter = features.iterator();
                while (iter.hasNext()) {
                    FeatureList feature = iter.next();
                    // Example: a page of 24 that contains one of these ids keeps 23 features and
                    // raises hiddenCount by 1.
                    if ("1000001073".equals(feature.getFeature_id()) || "1000001074".equals(feature.getFeature_id()) || "1000001075".equals(feature.getFeature_id())) {
                        // These features are not shown; count them so the total can be adjusted
                        iter.remove();
                        hiddenCount++;
                    }
                }

                // Append features to end of current list
                featureList.addAll(features);

                // The first page builds the adapter; pages loaded by loadNextPage only update its
                // state.
                if (reloading == false) {
                    // On first load
                    showFeatureList();
                    refreshListView();
                } else {
                    // Reloading
                    updateAdapterState();
                }
            }

            @Override
            public void onError() {
                dismissLoading(); // Hide spinner
                resetLoadingMore();
            }
        }, listRequest);
        requestTask.execute();

        if (requestTags == null) {
            requestTags = new ArrayList<String>();
        }
        // The message is the cancel tag used by onDestroy; tags of finished requests are removed
        // in onSuccess.
        requestTags.add(requestTask.getMessage());
    }

    /**
     * Builds one page's params: adult_flag fixed at 0, the offset as below, and limit 40 for
     * premium members, else 24.
     */
    private List<BasicNameValuePair> buildSearchParams() {
        List<BasicNameValuePair> searchParams = new ArrayList<BasicNameValuePair>();
        searchParams.add(new BasicNameValuePair("adult_flag", "0"));
        // The offset counts every feature received, kept or hidden: 24 received with 1 removed
        // gives "24".
        searchParams.add(new BasicNameValuePair("offset", (featureList.size() + hiddenCount) + ""));
        if (isPremiumMember()) {
            searchParams.add(new BasicNameValuePair("limit", "40"));
        } else {
            searchParams.add(new BasicNameValuePair("limit", "24"));
        }
        return searchParams;
    }

    private void showFeatureList() {
        // One adapter over featureList; premium members get 3 list columns.
        FeatureListAdapter la = new FeatureListAdapter(activity14, featureList);
        if (isPremiumMember()) {
            setListColumnCount(3);
            setListAdapter(la);
        } else {
            setListAdapter(la);
        }
    }

    /**
     * Example: a server total of 100 after 3 hidden features gives 97.
     */
    @Override
    protected int getLimit() { // Hidden features are not counted
        return super.getLimit() - hiddenCount;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, but onCreateView still clears the
        // list.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored even if the empty view replaced it.
        getActionBar().settitle(this.getString(R.string.SEARCHFEATURE));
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

        if (featureList != null) {
            // featureList is nulled here, and onCreateView creates a new one.
            featureList.clear();
            featureList = null;
        }

        if (requestTags != null) {
            for (String requestTag : requestTags) {
                // Cancels only tags still in the list; tags of finished requests were removed in
                // onSuccess.
                ApiClient.peekInstance().cancelRequest(requestTag);
            }
            requestTags.clear();
            requestTags = null;
        }
    }

    @Override
    public void loadNextPage() {
        // Set before the request so the response updates the adapter instead of building it again.
        reloading = true;
        // Reset search params with new offset
        listRequest.setParams(buildSearchParams());
        // Request features with same handler
        requestFeatures(listRequest);
    }
}
