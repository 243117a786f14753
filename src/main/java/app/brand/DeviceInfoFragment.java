/*
 * Shows a bundled HTML page inside the common screen frame from BaseFragment. onCreateView takes
 * the base root view and adds the licence layout to its content area. It then hides the view
 * style, search and media route buttons and sets the title. Finally it loads getdeviceinfo.html
 * from the app assets into the WebView. OssLicenseWebClient is attached before loading, so link
 * taps on the page go through it.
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
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;

public class DeviceInfoFragment extends BaseFragment {

    private WebView webView;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rootView = (RelativeLayout) super.onCreateView(inflater, container,
                savedInstanceState);
        LinearLayout contentLayout = rootView.findViewById(R.id.base_content_layout);
        // Inflated without a parent and added to the content area by hand, which is why the method
        // suppresses the InflateParams lint check.
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.licence, null);
        contentLayout.addView(contentView);

        getViewStyleButton2().setVisibility(View.GONE);
        getSearchButton().setVisibility(View.GONE);
        getActionBar().getmMediaRouteButton().setVisibility(View.GONE);
        getActionBar().gettitle().setText(R.string.APPGETINFORMATION);

        webView = contentView.findViewById(R.id.licence_webview);
        // Single-column layout with overview mode lays text out to the view width and starts
        // zoomed out to the page width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new OssLicenseWebClient(this));

        webView.loadUrl("file:///android_asset/getdeviceinfo.html");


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
