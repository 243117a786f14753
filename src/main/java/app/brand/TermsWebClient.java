/*
 * Handles links the same way as the client for the device info screen, but holds a
 * TermsOfServiceFragment. Links with scheme ttvspapp and host osslicense open the OSS licenses
 * menu under the custom license title and return true, so the WebView does not navigate. Other
 * URLs go to the default WebViewClient handling.
 */
package app.brand;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import jp.co.beldavia.android.valrovex_tv.R;

class TermsWebClient extends WebViewClient {
    final TermsOfServiceFragment fragment;

    TermsWebClient(TermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    private boolean handleOssLicenseUri(Uri uri) {
        if ("ttvspapp".equals(uri.getScheme()) && "osslicense".equals(uri.getHost())) {
            OssLicensesMenuActivity.setActivityTitle(fragment.getString(R.string.custom_license_title));
            fragment.startActivity(new Intent(fragment.getContext(), OssLicensesMenuActivity.class));
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !TextUtils.isEmpty(url) && handleOssLicenseUri(Uri.parse(url)) || super.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleOssLicenseUri(request.getUrl()) || super.shouldOverrideUrlLoading(view, request);
    }

}
