package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

/**
 * Shows a web page of the service (login, member pages, information top) inside the app. The
 * page is the "URL" argument; it opens in the fragment's own WebView with JavaScript and cookies
 * on, so a login made there is kept by the cookie store. Subclasses get the WebView once it is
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
        url = arguments != null ? arguments.getString("URL") : null;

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
                    if (webHost != null) {
                        webHost.onFirstTabReady();
                    }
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
