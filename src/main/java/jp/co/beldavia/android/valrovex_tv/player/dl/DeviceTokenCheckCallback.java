/*
 * Handles the reply to a device terminal token check for one item. Code M00000 hands the item on
 * to DownloadManager.proceed. Any other code, or a request error, fails the item with a reason
 * string.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;

class DeviceTokenCheckCallback implements BaseRequest.ResultListener {

    final DownloadManager owner;
    final DownloadItem item;

    DeviceTokenCheckCallback(DownloadManager owner, DownloadItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Object apiResponse) {
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) apiResponse;
        if (bean.getResponse_code().equals("M00000")) {
            // Token validation pass
            DownloadManager.proceed(owner, item);

        } else {
            bean.getResponse_code();
            // The code is appended directly, so E10038 yields RESPONSE_CODE_ERRORE10038.
            DownloadManager.failItem(owner, item, "RESPONSE_CODE_ERROR" + bean.getResponse_code());
        }
    }

    @Override
    public void onError() {
        DownloadManager.failItem(owner, item, "FAIL_CHECK_DEVICE_TERMINAL_TOKEN");
    }
}
