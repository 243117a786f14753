/*
 * Handles the reply to a request for a new device terminal token. On M00000 with a non-empty
 * token, the token is stored through TvPlayerApp's static setter, in the "deviceTerminalToken"
 * preference and on the service's current item. The download then continues through
 * DownloadManager.proceed. An empty token, any other code or a request error fails the item.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import android.text.TextUtils;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;

class DeviceTokenGrantCallback implements BaseRequest.ResultListener {

    final DownloadManager owner;
    final DownloadItem item;

    DeviceTokenGrantCallback(DownloadManager owner, DownloadItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Object apiResponse) {
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) apiResponse;
        String newDeviceToken = bean.getDevice_terminal_token();

        if (bean.getResponse_code().equals("M00000")) {
            // TextUtils.isEmpty counts both null and "" as missing, so either one fails the item
            // even though the code was M00000.
            if (TextUtils.isEmpty(newDeviceToken)) {
                DownloadManager.failItem(owner, item, "FAIL_GIVE_DEVICE_TERMINAL_TOKEN");
            } else {

                TvPlayerApp.setDeviceTerminalToken(newDeviceToken);
                ((TvPlayerApp) owner.service.getApplication()).putPreference("deviceTerminalToken", newDeviceToken);
                // With no current item, the token has already been saved globally and in
                // preferences. The method then stops without calling proceed or failItem.
                if (owner.service.getCurrentItem() == null) {
                    return;
                }
                owner.service.getCurrentItem().setDeviceTerminalToken(newDeviceToken);
                DownloadManager.proceed(owner, item);
            }

        } else {
            bean.getResponse_code();
            // The code is appended directly, so E10037 yields RESPONSE_CODE_ERRORE10037.
            DownloadManager.failItem(owner, item, "RESPONSE_CODE_ERROR" + bean.getResponse_code());
        }
    }

    @Override
    public void onError() {
        DownloadManager.failItem(owner, item, "FAIL_GIVE_DEVICE_TERMINAL_TOKEN");
    }
}
