package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.host.HostFragment;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.network.ServerSetting;
import app.params.InfoSearchParams;
import app.request.SearchInfTask;
import contentmodel.InformationItem;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

/**
 * Shows a web page of the service (login, member pages, information top) inside the app. The
 * page is the "URL" argument; it opens in the fragment's own WebView with JavaScript and cookies
 * on, so a login made there is kept by the cookie store, and the app takes it from there
 * ({@link #takeLogin(String)}). Subclasses get the WebView once it is
 * set up ({@link #onWebViewReady(WebView, TvPlayerApp)}).
 * The activity the fragment is attached to is kept in {@link #activeHost} (TvPlayerApp.logout
 * uses it to reset the store top), and the main activity registers itself as {@link #webHost}.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * The main activity, told when the first page has been loaded.
     */
    public interface WebHost {
        void onFirstTabReady();
    }

    /** Activity of the web view fragment attached last; null once it is detached. */
    public static Activity activeHost;
    /** Set by ResponsiveUIActivity in onCreate. */
    public static WebHost webHost;

    private WebView webView;
    private String url;
    private boolean firstPageLoaded;

    /*
     * The information top page ("CALL_BACK_TYPE" "1") shows the service's notices, so once it has
     * been loaded the notices not yet stored are fetched (/searchInfomationList/, paged by
     * InformationListCallback, the newest one again by InformationCallback) and stored as read;
     * the start screen then no longer offers them as unread.
     */
    /** Notices collected so far. */
    List<InformationList> informationList = new ArrayList<>();
    /** Notices read so far; negative until the first page has arrived. */
    int loadedCount = -1;
    /** Request parameters of the notice pages. */
    InfoSearchParams pager;
    TvPlayerApp host;
    BaseFragmentActivity activity;
    FragmentNavigator navigator;
    /** Id of the reload RefreshHandler waits for. */
    int pendingId;

    /**
     * Called once the WebView is set up and before the page starts loading.
     */
    protected void onWebViewReady(WebView webView, TvPlayerApp app) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activeHost = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        if (activeHost == getActivity()) {
            activeHost = null;
        }
        super.onDetach();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout contentLayout = rootView.findViewById(R.id.base_content_layout);
        Bundle arguments = getArguments();
        url = arguments != null ? ServerSetting.resolve(arguments.getString("URL")) : null;

        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                super.onPageFinished(view, finishedUrl);
                // The host hears about the first finished page only.
                if (!firstPageLoaded) {
                    firstPageLoaded = true;
                    Bundle args = getArguments();
                    if (args != null && "1".equals(args.getString("CALL_BACK_TYPE")) && isAdded()) {
                        loadInformation();
                    }
                    if (webHost != null) {
                        webHost.onFirstTabReady();
                    }
                }
                if (!TvPlayerApp.isLoggedIn() && isAdded()) {
                    takeLogin(CookieManager.getInstance().getCookie(finishedUrl));
                }
            }
        });
        contentLayout.addView(webView);

        onWebViewReady(webView, (TvPlayerApp) inflater.getContext().getApplicationContext());
        if (url != null) {
            webView.loadUrl(url);
        }
        return rootView;
    }

    /**
     * A login made on the page leaves its login token and user id (and discas id) as cookies: they are
     * stored as TvPlayerApp reads them at start, the app is logged in, and the screen the login was
     * asked from comes back and reloads as on a tab reselect (My page, as the tab's root, for the My
     * page tab's own page).
     */
    private void takeLogin(String cookies) {
        String token = cookie(cookies, "login_token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        TvPlayerApp app = (TvPlayerApp) getActivity().getApplication();
        app.putPreference("login_token", token);
        app.putPreference("user_id", cookie(cookies, "user_id"));
        app.putPreference("discas_id", cookie(cookies, "discas_id"));
        TvPlayerApp.setUserId(cookie(cookies, "user_id"));
        TvPlayerApp.updateLoginToken(token);
        Bundle args = getArguments();
        if (args != null && "1".equals(args.getString("CALL_BACK_TYPE"))) {
            FragmentNavigator.getInstance().showFullScreenFragment(getActivity(), AppConfig.get("Mypage", null), null);
        } else {
            Fragment parent = getParentFragment();
            getParentFragmentManager().popBackStackImmediate();
            Fragment shown = parent instanceof HostFragment ? ((HostFragment) parent).findCurrentHostFragment() : null;
            if (shown instanceof BaseFragment.Reloadable) {
                ((BaseFragment.Reloadable) shown).reload();
            }
        }
    }

    /** The value of the named cookie in a Cookie header, or null. */
    private static String cookie(String cookies, String name) {
        for (String pair : cookies == null ? new String[0] : cookies.split(";")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return parts[1];
            }
        }
        return null;
    }

    /**
     * Starts reading the notice list from its first page.
     */
    private void loadInformation() {
        host = (TvPlayerApp) getActivity().getApplication();
        if (getActivity() instanceof BaseFragmentActivity) {
            activity = (BaseFragmentActivity) getActivity();
        }
        navigator = FragmentNavigator.getInstance();
        informationList = new ArrayList<>();
        loadedCount = -1;
        pager = new InfoSearchParams();
        pager.setLoginToken(TvPlayerApp.getLoginToken());
        pager.setLimit(50);
        pager.setOffset(0);
        pager.setSortType(1);
        loadMore(this);
    }

    /**
     * Requests the next notice page at the pager's offset.
     */
    static void loadMore(WebViewFragment fragment) {
        new SearchInfTask(new InformationListCallback(fragment), fragment.pager).execute();
    }

    /**
     * Requests the notice the pager now points at (the newest one not stored yet).
     */
    static void refreshPager(WebViewFragment fragment) {
        new SearchInfTask(new InformationCallback(fragment), fragment.pager).execute();
    }

    /**
     * The notice list is complete.
     */
    static void showResults(WebViewFragment fragment, List<InformationList> list) {
        updateInformation(fragment, list);
    }

    /**
     * Stores the given notices as read.
     */
    static void updateInformation(WebViewFragment fragment, List<InformationList> list) {
        if (fragment.activity != null) {
            fragment.activity.dismissLoading();
        }
        if (list == null || list.isEmpty() || fragment.host == null || fragment.host.cacheHandler == null) {
            return;
        }
        List<InformationItem> items = new ArrayList<>();
        for (InformationList information : list) {
            if (information != null && information.getInformation_id() != null) {
                items.add(new InformationItem(information.getInformation_id(), null, "1",
                        information.getInformation_title(), information.getInformation(),
                        information.getInformation_date()));
            }
        }
        fragment.host.cacheHandler.saveInformations(items);
    }

    /**
     * Loads the current page again, or the "URL" argument when nothing was loaded yet.
     */
    public void reloadPage() {
        if (webView == null) {
            return;
        }
        if (webView.getUrl() != null) {
            webView.reload();
        } else if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
