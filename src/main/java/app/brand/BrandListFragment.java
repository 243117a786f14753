/*
 * Shows brands in a sticky-header grid. They are loaded once from "/searchBrandList/" by a
 * PurchaseListRequest whose BrandSearchCallback appends to the shared brands list and then calls
 * showBrands or showError. The instance is retained across configuration changes, so a later
 * onCreateView with brands already loaded rebuilds the grid from memory instead of requesting
 * again. While a request runs, the brand layout is hidden and a loading indicator is shown;
 * showGrid reverses both. Request ids go into requestIds2 so onDestroy can cancel them, and
 * tapping a brand opens the screen configured under "brandlist".
 */
package app.brand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapter.BrandGridAdapter;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.PurchaseListRequest;
import app.bundle.BundleFactory;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BrandList;

import org.apache.http.message.BasicNameValuePair;

public class BrandListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private Activity activity21;
    private GridView brandGrid;
    private BrandGridAdapter brandAdapter;
    private RelativeLayout brandLayout;
    private FragmentNavigator navigator;
    private ResponsiveUIActivity responsiveUiActivity;
    /**
     * Package-private so BrandSearchCallback can append results; cleared and set to null in
     * onDestroy.
     */
    ArrayList<BrandList> brands;
    private RequestParams searchRequest;
    PurchaseListRequest searchTask;
    /**
     * Holds the getMessage value of each started task, used as the id for cancelling.
     * BrandSearchCallback removes it when the request fails.
     */
    List<String> requestIds2;


    public BrandListFragment() {
        super();
        this.brands = new ArrayList<>();
        this.searchRequest = null;
        this.searchTask = null;
        this.requestIds2 = new ArrayList<>();
    }

    final void showBrands() {
        ((StickyGridHeadersGridView)this.brandGrid).setAreHeadersSticky(!((StickyGridHeadersGridView)this.brandGrid).areHeadersSticky());
        // Three columns on a tablet layout, two otherwise. A new adapter is built over the same
        // brands list each time.
        this.brandGrid.setNumColumns((this.isTabletLayout() ? 3 : 2));
        this.brandAdapter = new BrandGridAdapter(this.activity21, this.brands);
        this.brandGrid.setAdapter(this.brandAdapter);
        this.brandGrid.setOnItemClickListener(this);
        this.showGrid();
    }

    @Override
    @SuppressLint(value={"InflateParams"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout)super.onCreateView(inflater, container, savedInstanceState);
        ((LinearLayout)layout.findViewById(R.id.base_content_layout)).addView(this.brandLayout = (RelativeLayout)inflater.inflate(R.layout.brand, null));
        this.activity21 = this.getActivity();
        this.navigator = FragmentNavigator.getInstance();
        // Stays null for any other host activity type, and is then passed as null to
        // showBaseFragment.
        if(this.activity21 instanceof ResponsiveUIActivity) {
            this.responsiveUiActivity = (ResponsiveUIActivity)this.activity21;
        }

        this.brandGrid = (GridView)this.brandLayout.findViewById(R.id.brand_grid);
        this.getActionBar().settitle(this.getResources().getString(R.string.BRAND));
        this.getActionBar().getViewStyleButton().setVisibility(View.GONE);
        // A fetch runs only for a null or empty list. A successful response with no brands leaves
        // the list empty, so every later view creation requests again.
        if(this.brands == null || this.brands.size() == 0) {
            if(this.brandLayout.getVisibility() == 0) {
                // INVISIBLE rather than GONE matters, because showGrid restores visibility only
                // from INVISIBLE (4).
                this.brandLayout.setVisibility(View.INVISIBLE);
            }

            this.showLoading();
            if(this.brands == null) {
                // Recreated so the callback's addAll has a list to append to.
                this.brands = new ArrayList<>();
            }

            this.searchRequest = new RequestParams();
            this.searchRequest.setEndpoint("/searchBrandList/");
            this.searchRequest.setTimeout(2);
            this.searchRequest.addParam(new BasicNameValuePair("adult_flag", "0"));
            this.searchTask = new PurchaseListRequest(new BrandSearchCallback(this), this.searchRequest);
            this.searchTask.execute();
            if(this.requestIds2 != null) {
                this.requestIds2.add(this.searchTask.getMessage());
            }
        }
        else {
            this.showBrands();
        }

        // The same resource string is passed as both analytics arguments.
        new AnalyticsEvents().trackChannelView(this.getResources().getString(R.string.adobe_brand), this.getResources().getString(R.string.adobe_brand));
        return layout;
    }

    final void showGrid() {
        this.dismissLoading();
        if(this.brandLayout.getVisibility() == 4) {
            this.brandLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reveals the grid first so the loading indicator is not left up. It then opens the page id
     * stored under "error_page" with the message, code, note and URL as arguments.
     */
    public void showError(String message, String errCode, String errNote, String errUrl) {
        this.showGrid();
        String errorPageIdc = AppConfig.getValue("error_page", null);
        Bundle arguments = BundleFactory.create("ERROR_MESSAGE", message, "ERROR_CODE", errCode);
        arguments.putString("ERROR_NOTE", errNote);
        arguments.putString("ERROR_URL", errUrl);
        this.navigator.showBaseFragment(this.responsiveUiActivity, errorPageIdc, arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields, including brands, across configuration changes, which is what lets
        // onCreateView skip a repeat fetch.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.brands != null) {
            this.brands.clear();
            this.brands = null;
        }

        if(this.requestIds2 != null) {
            // Cancel every request still pending for this fragment
            Iterator<String> iterator = this.requestIds2.iterator();
            while(iterator.hasNext()) {
                String requestId = iterator.next();
                // Each recorded id is cancelled through the shared ApiClient before the list is
                // cleared and set to null.
                ApiClient.peekInstance().cancelRequest(requestId);
            }

            this.requestIds2.clear();
            this.requestIds2 = null;
        }
    }

    @Override  // android.widget.AdapterView$OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = AppConfig.getValue("brandlist", null);
        Bundle args = new Bundle();
        // The grid position maps to a BrandItem. Its brand id and name go to the target screen
        // under "maker_id" and "maker_name".
        BrandGridAdapter.BrandItem brand = ((BrandGridAdapter.BrandItem)this.brandAdapter.getItem(position));
        args.putString("maker_id", brand.getBrandDetail().getBrand_id());
        args.putString("maker_name", brand.getBrandDetail().getBrand_name());
        this.navigator.showBaseFragment(this.responsiveUiActivity, key, args);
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
