/*
 * Stores the download device token from the response and continues start-up with requestAuth.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.DownloadTokenResult;

class DeviceTokenCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    DeviceTokenCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        DownloadTokenResult response = (DownloadTokenResult) result;
        // When showErrorPage takes the response, nothing is stored and the chain stops.
        if (activity.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(), "/appInit/",
                activity.screenNavigator, activity)) {
            activity.dismissLoading();
            return;
        }
        // The token is kept in preferences and in TvPlayerApp before requestAuth runs;
        // AppInitGenreCallback checks that preference, so a later start-up goes straight to
        // requestAuth.
        activity.app.putPreference("down_load_device_token", response.getDownload_device_token());
        TvPlayerApp.setDownloadDeviceToken(response.getDownload_device_token());
        ResponsiveUIActivity.requestAuth(activity);
    }

    @Override
    public void onError() {
        activity.dismissLoading();
    }
}
