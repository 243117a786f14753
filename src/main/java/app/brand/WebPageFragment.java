/*
 * Adds no behaviour to the base web view fragment; its ready hook is left empty.
 */
package app.brand;

import android.webkit.WebView;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.WebViewFragment;

public class WebPageFragment extends WebViewFragment {
    @Override
    protected void onWebViewReady(WebView webView, TvPlayerApp myApp) {
    }
}
