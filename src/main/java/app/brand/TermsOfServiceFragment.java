/*
 * Uses the same frame and WebView setup as the device info screen, but with the terms of service
 * title. It loads license.html from the assets and routes link taps through TermsWebClient. After
 * loading starts, it reports a channel view through AnalyticsEvents.
 */
package app.brand;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;

public class TermsOfServiceFragment extends BaseFragment {

    private WebView webView;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rootView = (RelativeLayout) super.onCreateView(inflater, container,
                savedInstanceState);
        LinearLayout contentLayout = rootView.findViewById(R.id.base_content_layout);
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.licence, null);
        contentLayout.addView(contentView);

        getViewStyleButton2().setVisibility(View.GONE);
        getSearchButton().setVisibility(View.GONE);
        getActionBar().getmMediaRouteButton().setVisibility(View.GONE);
        getActionBar().gettitle().setText(R.string.terms_of_service_title);

        webView = contentView.findViewById(R.id.licence_webview);
        // Single-column layout with overview mode fits the text to the view width and opens zoomed
        // out to the page width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new TermsWebClient(this));

        webView.loadUrl("file:///android_asset/license.html");

        // アナリティクス
        AnalyticsEvents analyticsEvents = new AnalyticsEvents();
        String name = getResources().getString(R.string.adobe_licence);
        String pageName2 = getResources().getString(R.string.adobe_licence);
        // Both arguments come from the same string resource, so the reported name and page name
        // are identical.
        analyticsEvents.trackChannelView(name, pageName2);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
