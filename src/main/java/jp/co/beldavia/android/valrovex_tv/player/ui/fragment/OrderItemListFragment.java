/*
 * Shows the user's purchased items from the local player database in a grid. The items are split
 * into a normal group and an other group, and two check boxes acting as radio buttons switch
 * between them. On the first view creation it loads both groups with two queries that differ only
 * in a boolean flag, picks a group to show, and builds the adapter over currentItems. Later
 * creations of a retained instance reuse the loaded lists. The switch listeners repoint
 * currentItems and rebuild the adapter. Premium members get a column count that follows the screen
 * orientation.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import adapter.OfflineOrderAdapter;
import app.dialog.WarnDialog;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.playerdb.PlayerDatabase;
import contentmodel.DownloadItem;
import contentmodel.ItemThumbnail;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;

public class OrderItemListFragment<T> extends ContentListFragment2<T> {

    private PlayerDatabase orderItemStore;

    /**
     * Item info records handed to the adapter alongside currentItems; replaced, not appended to,
     * on each database load.
     */
    private List<ItemThumbnail> orderItemGroups = new ArrayList<>();

    private OfflineOrderAdapter orderItemAdapter;
    private Activity activity;
    private WarnDialog progressDialog;

    private String listTitle;
    private String orderItemLabel;

    /**
     * When true, the group selector is hidden. Set false whenever the other group has items. Stays
     * true when only the normal group has items or when both are empty.
     */
    private boolean singleTableMode = true;
    View otherBought1Layout;
    View otherBought2Layout;
    private LinearLayout orderItemTitleLayout;
    CheckBox normalRadioButton;
    CheckBox otherRadioButton;
    /**
     * Taken once at load time for the selector labels; switching groups does not change them.
     */
    private int normalItemCount = 0;
    private int otherItemCount = 0;
    ArrayList<DownloadItem> normalItems = new ArrayList<>();
    ArrayList<DownloadItem> otherItems = new ArrayList<>();
    /**
     * Made to reference normalItems or otherItems directly, so it aliases whichever group is
     * currently shown.
     */
    ArrayList<DownloadItem> currentItems = new ArrayList<>();

    @Override
    public void loadNextPage() {
    }

    /**
     * Which group the list shows: true for the normal items, false for the other items.
     */
    private boolean normalSelected = true;

    final void setTableMode(boolean normal) {
        normalSelected = normal;
    }

    final boolean isNormalSelected() {
        return normalSelected;
    }

    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Retaining the instance keeps the loaded lists across configuration changes, which lets
        // onCreateView reuse them instead of querying again.
        setRetainInstance(true);
    }

    /**
     * Always builds a new adapter over the present currentItems. Premium members first get 4
     * columns when getScreenOrientation returns 1 and 6 for any other value.
     */
    final void setupAdapter() {
        orderItemAdapter = new OfflineOrderAdapter(activity, currentItems, orderItemGroups);
        if (isPremiumMember()) {
            setListColumnCount(responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
            setListAdapter(orderItemAdapter);
        } else {
            setListAdapter(orderItemAdapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the column count with the same 4-or-6 rule as setupAdapter, then redraws the
        // list.
        if (isPremiumMember()) {
            setListColumnCount(responsiveActivity.getScreenOrientation() == 1 ? 4 : 6);
            try {
                refreshListView();
            } catch (NullPointerException npe) {
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        normalRadioButton = (CheckBox) getOrderItemTitle().findViewById(R.id.left_radio_button);
        otherRadioButton = (CheckBox) getOrderItemTitle().findViewById(R.id.right_radio_button);
        otherBought1Layout = getOrderItemTitle().findViewById(R.id.other_bought__1);
        otherBought2Layout = getOrderItemTitle().findViewById(R.id.other_bought__2);
        orderItemTitleLayout = (LinearLayout) getOrderItemTitle().findViewById(R.id.orderitem_title);

        activity = getActivity();
        orderItemStore = PlayerDatabase.requireInstance();

        listTitle = getString(R.string.ORDERITEMLIST);
        orderItemLabel = getString(R.string.ORDERITEM);

        final Bundle bundle = getArguments();
        // With pupFragment set to "movie_protect", the fragment named by that config key replaces
        // the current one; the setup below still runs afterwards.
        if ( bundle!=null && "movie_protect".equals(bundle.getString("pupFragment")) ) {
            FragmentNavigator.getInstance().replaceFragment(
                    (FragmentActivity) activity, AppConfig.getString("movie_protect",null), null);
        }

        fragmentFlag = getTag();
        getSearchButton().setVisibility(View.GONE);
        getFilterView().getFilterOtherLayout().setVisibility(View.GONE);
        getFilterView().setVisibility(View.GONE);
        // Search, filters and pull-to-refresh are all turned off for this list.
        getGridView().setMode(PullToRefreshBase.Mode.DISABLED);

        // An empty currentItems means no group has been shown yet, including when both groups came
        // back empty; otherwise the retained lists are shown without a new query.
        if (currentItems == null || currentItems.size() == 0) {
            refreshData();

            // The progress dialog is created only when warningEnabled is set; onResume checks
            // whether it is showing.
            if ( LayoutVariant.warningEnabled ) {
                final int level = WarnDialog.logLevel;
                progressDialog = new WarnDialog(activity, 1);
                progressDialog.show();
            }

            getActionBar().settitle(listTitle);

            final List<DownloadItem> normalPurchasedItems = orderItemStore.findContentByUserStatusAdult(TvPlayerApp.getLoginUserId(), 4, false);
            final List<DownloadItem> otherPurchasedItems = orderItemStore.findContentByUserStatusAdult(TvPlayerApp.getLoginUserId(), 4, true);

            orderItemGroups = orderItemStore.getAllItemInfos();
            normalItems.addAll(normalPurchasedItems);
            otherItems.addAll(otherPurchasedItems);

            normalItemCount = normalItems.size();
            otherItemCount = otherItems.size();

            // Example: 3 normal and 0 other items show the normal group with the selector hidden;
            // 3 and 2 show normal with the selector; 0 and 2 show the other group with the
            // selector; 0 and 0 show the no-data message and build no adapter.
            if (normalItems.size() != 0) {
                currentItems = normalItems;
                setTableMode(true);
                if (otherItems.size() == 0) {
                    singleTableMode = true;
                } else {
                    singleTableMode = false;
                }
                setupAdapter();
                refreshListView();

            } else if (otherItems.size() == 0) {
                getActionBar().settitle(listTitle);
                showNoDataMessage(orderItemLabel);
            } else {

                currentItems = otherItems;
                setTableMode(false);
                singleTableMode = false;
                setupAdapter();
                refreshListView();
            }
        } else {
            setupAdapter();
            refreshListView();
        }

        getActionBar().settitle(listTitle);
        getActionBar().getsearchImageButton().setVisibility(View.GONE);
        getActionBar().getmMediaRouteButton().setVisibility(View.GONE);
        getActionBar().getBackButton().setVisibility(View.INVISIBLE);

        if (singleTableMode) {
            getOrderItemTitle().setVisibility(View.GONE);
        } else {
            // The labels are formatted with the load-time counts, and the box checked matches the
            // group chosen above.
            normalRadioButton.setText(getString(R.string.order_item_list_table_nomal, normalItemCount));
            otherRadioButton.setText(getString(R.string.order_item_list_table_other, otherItemCount));
            if (isNormalSelected()) {
                normalRadioButton.setChecked(true);
                otherRadioButton.setChecked(false);
            } else {
                normalRadioButton.setChecked(false);
                otherRadioButton.setChecked(true);
            }
            orderItemTitleLayout.setVisibility(View.VISIBLE);
        }

        getSearchKeyView().setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached here, after onCreateView has found both check boxes; the normal
        // box gets TabClickListener and the other box gets RightRadioClickListener.
        normalRadioButton.setOnClickListener(new TabClickListener(this));
        otherRadioButton.setOnClickListener(new RightRadioClickListener(this));

        // The no-wifi error is shown only when no progress dialog is showing and the application
        // reports isWifiDisconnectEnabled.
        final boolean dl = progressDialog != null && progressDialog.isShowing();

        if (!dl && ((TvPlayerApp) activity.getApplication()).isWifiDisconnectEnabled()) {
            ((ResponsiveUIActivity)activity).showError(activity.getString(R.string.dl_failed_no_wifi_msg));
        }

    }

    public boolean onBackPressed() {
        ((TvPlayerApp) activity.getApplication()).finishAllTasks();
        return true;
    }

    public void onPause() {
        super.onPause();
    }

}
