/*
 * Stores the download device token from a successful response both in preferences and in
 * TvPlayerApp, then tells LoadingActivity the token is ready; error responses stop at
 * handleApiError.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.DownloadTokenResult;
import app.request.BaseRequest;

class DownloadTokenCallback implements BaseRequest.ResultListener {
    final LoadingActivity activity;

    DownloadTokenCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        DownloadTokenResult dtoken = (DownloadTokenResult) result;
        if (!LoadingActivity.handleApiError(this.activity, dtoken.getResponse_code(), dtoken.getResponse_msg(), dtoken.getResponse_note(), "/appInit/")) {
            // Saved before onDeviceTokenReady, so the stored value and the in-memory copy already
            // agree when the next step runs.
            this.activity.app.putPreference("down_load_device_token", dtoken.getDownload_device_token());
            TvPlayerApp.setDownloadDeviceToken(dtoken.getDownload_device_token());
            LoadingActivity.onDeviceTokenReady(this.activity);
        }
    }

    @Override
    public void onError() {
    }
}
