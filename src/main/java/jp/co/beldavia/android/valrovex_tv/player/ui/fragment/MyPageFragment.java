/*
 * Shows the member page: navigation buttons, point and coupon counts, membership-specific text and
 * the current plans. reload fires four requests (user info, point list, coupon list, plan list)
 * and registers each in the inherited requests list so onStop can cancel them. When the last fetch
 * was under 60 seconds ago and plans is filled, it shows the stored results instead. The
 * premium-link text and the plan list are shown separately, and two ready flags let the empty-plan
 * message and tablet spacer update run only after both. The instance is retained across
 * configuration changes, which keeps that cache.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.binding.MyPageFragmentBinding;
import app.brand.PlanSummary;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.PlanList;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.request.ContentRequestTask;
import app.request.PurchaseListRequest;
import app.bundle.BundleFactory;

import org.apache.http.message.BasicNameValuePair;

/**
 * マイページフラグメントです
 */
public class MyPageFragment extends BaseFragment implements BaseFragment.Reloadable {

    static final String TAG = MyPageFragment.class.getSimpleName();

    private MyPageFragmentBinding binding;
    private LinearLayout contentLayout;
    private Space spacer;

    private TvPlayerApp app;

    FragmentNavigator navigator;

    /**
     * Raw count strings read by refreshPointCount, refreshCouponCount and the cached reload path;
     * null is shown as 0.
     */
    String pointCount;
    String couponCount;
    PurchaseListRequest userInfoRequest;
    PurchaseListRequest pointRequest;
    PurchaseListRequest couponRequest;

    private final List<PlanSummary> planItems = new ArrayList<PlanSummary>();
    private RecyclerView recyclerView;
    
    /**会員種別*/
    String membershipType = "";

    /**現在契約中のプラン*/
    List<PlanList> plans = null;
    ContentRequestTask planRequest = null;

    /**
     * Time of the last network fetch in milliseconds; null until the first reload, which treats it
     * as 60000 ms elapsed so that call always fetches.
     */
    private Long lastFetchTime = null;
    
    /**
     * reload clears both flags, and showPremiumLink and refreshPlanList each set one; whichever of
     * the two runs second sees the other flag and runs the empty-plan message and spacer update.
     */
    private boolean premiumLinkReady = false;
    private boolean plansReady = false;

    /**
     * Returns the same fixed account address for every match, ignoring the matched text.
     */
    private Linkify.TransformFilter accountUrlFilter = new Linkify.TransformFilter() {
        @Override
        public String transformUrl(Matcher match, String url) {
            return "https://premium-account.example/account";
        }
    };
    
    /**
     * Tablet only: the blank space shows when there are no plans, or exactly one plan with a
     * membership type other than "3", and hides otherwise; phones leave it untouched. Needs plans
     * to be non-null.
     */
    private void updateSpacerVisibility() {

        if (((TvPlayerApp) app.getApplicationContext()).getTablet()) {
            if (plans.size() == 0 || (plans.size() == 1 && !membershipType.equals("3"))) {
                binding.blankSpace.setVisibility(View.VISIBLE);    
            } else {
                binding.blankSpace.setVisibility(View.GONE);
            }
        }
        
    }
    
    /**
     * Rebuilds planItems from plans, copying only the plan name and a reformatted next update date
     * into each PlanSummary, then puts a fresh adapter on the current binding's list, which
     * matters after initViews has replaced the binding.
     */
    final void refreshPlanList() {
        planItems.clear();
        for (int i = 0; i < plans.size(); i++) {

            String planName = plans.get(i).getPlan_name();
            String planId = plans.get(i).getPlan_id();
            String planType = plans.get(i).getPlan_type();
            String nextUpdate = plans.get(i).getNext_update_date();

            PlanList currentPlan = new PlanList();
            currentPlan.setPlan_name(plans.get(i).getPlan_name());

            // The date string is cut at positions 0-4, 4-6 and 6-8 and joined with 年, 月 and 日, so
            // it must hold at least eight characters or substring throws.
            String strU = plans.get(i).getNext_update_date();
            String dateSpan0 = strU.substring(0, 4);
            String dateSpan1 = strU.substring(4, 6);
            String dateSpan2 = strU.substring(6, 8);

            currentPlan.setNext_update_date(dateSpan0 + "年" + dateSpan1
                    + "月" + dateSpan2 + "日");

            PlanSummary planSummary = new PlanSummary(currentPlan);
            planItems.add(planSummary);
            
        }

        recyclerView = binding.list;
        recyclerView.setAdapter(new CurrentPlanAdapter(planItems));
        recyclerView.getAdapter().notifyDataSetChanged();
        plansReady = true;
        if (premiumLinkReady) {
            showEmptyPlanMessage();
            updateSpacerVisibility();
        }
        
    }

    /**
     * For membership type "3" the explanatory text is shown and linked through a pattern compiled
     * from that same string, with accountUrlFilter fixing the target. Any other type hides both
     * text views, which showEmptyPlanMessage may reveal again.
     */
    final void showPremiumLink() {
        int pointsOrCouponsVisibility = View.GONE;

        if (membershipType.equals("3")) {
            binding.pointText.setText(R.string.mypage_premium_link_explain);

            Pattern pattern = Pattern.compile(getString(R.string.mypage_premium_link_explain));
            Linkify.addLinks(binding.pointText, pattern, "https://premium-account.example/account", null, accountUrlFilter);
            pointsOrCouponsVisibility = View.VISIBLE;
        }

        binding.pointCouponText.setVisibility(pointsOrCouponsVisibility);
        binding.pointText.setVisibility(pointsOrCouponsVisibility);

        this.premiumLinkReady = true;

        if (plansReady) {
            showEmptyPlanMessage();
            updateSpacerVisibility();
        }

    }

    /**
     * Reuses the point and coupon text views for the no-plan messages, so it must run after
     * showPremiumLink, which the ready flags ensure; it only shows views and never hides them.
     */
    private void showEmptyPlanMessage() {

        if (plans.size() == 0 && !membershipType.equals("3")) {
            binding.pointCouponText.setVisibility(View.VISIBLE);
            binding.pointCouponText.setText(R.string.mypage_plan_empty);

            binding.pointText.setText(R.string.mypage_plan_empty_next_update);
            binding.pointText.setVisibility(View.VISIBLE);

        }
        
    }

    static void refreshPointCount(MyPageFragment self) {
        self.setPointCount(self.pointCount == null ? "0" : self.pointCount);
    }

    static void refreshCouponCount(MyPageFragment self) {
        self.setCouponCount(self.couponCount == null ? "0" : self.couponCount);
    }

    @Override
    public void reload() {

        // Example: a fetch at time T sets lastFetchTime to T; a reload at T+30000 with plans set
        // takes the cached path without moving lastFetchTime, while one at T+60000 or later
        // fetches again.
        final Long timestamp = System.currentTimeMillis();
        long elapsed;
        if (lastFetchTime == null) {
            elapsed = 60000L;
            lastFetchTime = timestamp; 
        } else {
            elapsed = timestamp - lastFetchTime;
        }
        
        premiumLinkReady = false;
        plansReady = false;

        // The cached path reads plans, pointCount and couponCount, so it is taken only once an
        // earlier fetch has filled plans.
        if (elapsed < 60000L && plans != null) {
            // showPremiumLink runs before refreshPlanList here, so refreshPlanList, finding
            // premiumLinkReady set, applies the empty-plan message and spacer.
            showPremiumLink();
            setCouponCount(couponCount == null ? "0" : couponCount);
            setPointCount(pointCount == null ? "0" : pointCount);
            refreshPlanList();
            return;
        }
        
        lastFetchTime = timestamp; 
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> inparams = params.getParams();
        inparams.add(new BasicNameValuePair("login_token",
                TvPlayerApp.getLoginToken()));

        params.setEndpoint("/getUserInfo/");
        params.setTimeout(2);

        userInfoRequest = new PurchaseListRequest(new UserInfoCallback(
                this), params);
        userInfoRequest.execute();
        // Registering the request lets BaseFragment.onStop cancel it if the fragment stops before
        // it completes.
        requests.add(userInfoRequest);

        params = new RequestParams();
        inparams = params.getParams();
        inparams.add(new BasicNameValuePair("login_token",
                TvPlayerApp.getLoginToken()));
        inparams.add(new BasicNameValuePair("offset", "0"));
        inparams.add(new BasicNameValuePair("limit", "1"));

        params.setEndpoint("/searchTtvPointList/");
        params.setTimeout(2);

        pointRequest = new PurchaseListRequest(new PointListCallback(
                this), params);

        pointRequest.execute();
        requests.add(pointRequest);
        
        params = new RequestParams();
        inparams = params.getParams();
        inparams.add(new BasicNameValuePair("login_token",
                TvPlayerApp.getLoginToken()));
        inparams.add(new BasicNameValuePair("offset", "0"));
        inparams.add(new BasicNameValuePair("limit", "1"));

        params.setEndpoint("/searchCouponList/");
        params.setTimeout(2);

        couponRequest = new PurchaseListRequest(
                new PointBalanceCallback(this), params);
        couponRequest.execute();
        requests.add(couponRequest);
        
        // The loading indicator is shown only on the network path, never on the cached path.
        this.showLoading();
        
        planRequest = new ContentRequestTask(
              new PlanListCallback2(this),
              TvPlayerApp.getLoginToken(), //ログイントークン
              null,
              "1",
              "2");
        
        planRequest.execute();
        requests.add(planRequest);
        
    }
    

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Data loading starts at attach time, before onCreateView has created binding.
        reload();
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        String key = null;
        Bundle bundle = null;
        switch (v.getId()) {
        case R.id.button_rental:
                // In kids mode the rental button replaces the current fragment with the offline
                // order list and returns, skipping the generic showBaseFragment call.
                if (TvPlayerApp.getKidsModeEnabled()) {
                    key = AppConfig.getValue("offline_order_item_list", null);
                    navigator.replaceFragment(responsiveActivity, key, null);
                    return;
                }
                key = AppConfig.getValue("ordeitemlist", null);
                break;
        case R.id.button_history:
            key = AppConfig.getValue("watchhistory", null);
            break;
        case R.id.button_bookmark:
            key = AppConfig.getValue("user_book_mark_status", null);
            break;
        case R.id.button_information:
            // 「お知らせ」ボタン押下
            try {
                final String url = "https://www.dvd-rental.example/netdvd/membersMyPage.do?pT=0&sc_int=movie_dvd_header_mymenu_mypage&pT=0";
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            catch (final ActivityNotFoundException ignored) {
            }
            break;
        case R.id.button_logout:
            // The logout request is not added to requests, so onStop does not cancel it, and the
            // local logout goes ahead without waiting for its result.
            if (!TvPlayerApp.isLoggedIn()) {
                return;
            }
            RequestParams params = new RequestParams();
            List<BasicNameValuePair> tmp = params.getParams();
            tmp.add(new BasicNameValuePair("login_token", TvPlayerApp
                    .getLoginToken()));

            params.setEndpoint("/userLogout/");
            params.setTimeout(2);

            PurchaseListRequest request = new PurchaseListRequest(
                    new LogoutCallback(this), params);
            request.execute();

            responsiveActivity.markLoggedOut();
            app.logout();

            // The web view opens full screen unless the current screen already is that web view;
            // either way the store top is then shown in container 0 and the method returns before
            // the generic navigation.
            if (!this.getScreenKey().equals("WEB_VIEW_FRAGMENT")) {
                Bundle extra = BundleFactory.create("URL","https://www.dvd-rental.example/netdvd/sp/informationTop.do", "CALL_BACK_TYPE", "1");

                String webViewFragmentKey = AppConfig.getValue("WEB_VIEW_FRAGMENT", null);
                navigator.showFullScreenFragment(responsiveActivity,
                        webViewFragmentKey, extra);
            }

            key = AppConfig.getValue("TtvStoreTop", null);
            navigator.showFragmentInContainer(responsiveActivity, 0, key, null);
            return;
        case R.id.button_user_terminal:
            key = AppConfig.getValue("user_terminal_list", null);
            bundle = new Bundle();
            bundle.putBoolean("warning_message", false);
            break;
        default:
            break;
        }
        // A button with no mapping, or a config key that resolves empty, leads to no navigation.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        navigator.showBaseFragment(
                this.responsiveActivity,
                key, bundle);
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        // The old views are discarded and rebuilt for the new configuration; reload then refills
        // them, from the cache when under 60 seconds have passed and plans is set.
        this.contentLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews(inflater);
        reload();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 画面再生成時、自分自身を保持する
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        navigator = FragmentNavigator.getInstance();
        app = (TvPlayerApp) getActivity().getApplication();
        RelativeLayout v = (RelativeLayout) super.onCreateView(inflater,
                container, savedInstanceState);

        contentLayout = (LinearLayout) v.findViewById(R.id.base_content_layout);
        initViews(inflater);

        recyclerView = binding.list;
        
        recyclerView.setAdapter(new CurrentPlanAdapter(planItems));

        getActionBar().getViewStyleButton().setVisibility(View.GONE);
        getActionBar().getBackButton().setEnabled(false);
        getActionBar().getBackButton().setVisibility(View.GONE);
        return v;
    }

    /**
     * Negative heights clamp to 0. The unchanged-height return matters because setLayoutParams
     * requests a new layout, which fires the layout listener again; without the check the listener
     * would keep re-laying out.
     */
    private void setSpacerHeight(int height) {
        if (height <= 0) { height = 0; }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
        if (layoutParams.height == height) { return; }
        layoutParams.height = height;
        spacer.setLayoutParams(layoutParams);
    }

    private void initViews(final LayoutInflater inflater) {
        // The spacer is added before the binding is inflated into the same layout, so it sits
        // above the page content and can push it down.
        spacer = new Space(app.getApplicationContext());
        contentLayout.addView(spacer);
        setSpacerHeight(0);

        binding = MyPageFragmentBinding.inflate(inflater, contentLayout, true);

        binding.rentalButton.setOnClickListener(this);
        binding.historyButton.setOnClickListener(this);
        binding.bookmarkButton.setOnClickListener(this);
        binding.informationButton.setOnClickListener(this);
        binding.logoutButton.setOnClickListener(this);
        binding.userTerminalButton.setOnClickListener(this);
        // コンテンツを縦方向の中央に寄せるよう上部の余白を調整
        binding.rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View myPageFragmentView, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                // Example: contentLayout 1000 px high, root 700 px high and a logout bottom margin
                // of 40 px give (1000 - 660) / 2 = 170 px of top space; a root taller than the
                // content gives a negative value, clamped to 0.
                ViewGroup.MarginLayoutParams logoutParams = (ViewGroup.MarginLayoutParams) binding.logoutButton.getLayoutParams();
                int logoutButtonHeightWithMargins = myPageFragmentView.getHeight() - logoutParams.bottomMargin;
                int contentHeight = contentLayout.getHeight();
                int desiredDy = (contentHeight - logoutButtonHeightWithMargins) / 2;
                setSpacerHeight(desiredDy);
            }
        });

    }

    private void setPointCount(final String result) {
        // Parses the string as an int and formats it with grouping separators, so "12345" shows as
        // "12,345"; a non-numeric or out-of-range string throws NumberFormatException.
        binding.currentUsageText.setText(String.format(Locale.JAPAN, "%,d", Integer.valueOf(Integer.parseInt(result))));
    }

    /**
     * Same formatting as setPointCount, written to currentPlanText.
     */
    private void setCouponCount(final String result) {
        binding.currentPlanText.setText(String.format(Locale.JAPAN, "%,d", Integer.valueOf(Integer.parseInt(result))));
     }

}
