/*
 * Handles the download URL reply for one item. On M00000 it copies the content URL and file size
 * onto the service's current item, then starts the service download if the connection is Wi-Fi.
 * Otherwise it fails the item with WIFI_DISCONNECT. Other codes and request errors also fail the
 * item.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.NetworkMonitor;
import app.request.BaseRequest;

class DownloadUrlCallback implements BaseRequest.ResultListener {
    final DownloadManager owner;
    final DownloadItem item;

    DownloadUrlCallback(DownloadManager owner, DownloadItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Object apiResponse) {
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) apiResponse;
        if (bean.getResponse_code().equals("M00000")) {
            // save content url and file size to the service's current item
            owner.service.getCurrentItem().setContentUrl(bean.getContent_url());
            // file_size arrives as a string and is parsed with Long.parseLong, so "1048576"
            // becomes 1048576L. A null or non-numeric value throws NumberFormatException before
            // the Wi-Fi check is reached.
            owner.service.getCurrentItem().setFileSize(Long.parseLong(bean.getFile_size()));
            // 2 is the Wi-Fi connection type
            if (NetworkMonitor.getConnectionType(owner.mAppContext) != 2) {
                // The URL and size are already stored on the current item at this point, even
                // though the download does not start.
                DownloadManager.failItem(owner, item, "WIFI_DISCONNECT");
                return;
            }
            owner.service.startDownload();

        } else {
            bean.getResponse_code();
            // The code is appended directly, so E10038 gives RESPONSE_CODE_ERRORE10038.
            DownloadManager.failItem(owner, item, "RESPONSE_CODE_ERROR" + bean.getResponse_code());
        }
    }

    @Override
    public void onError() {
        DownloadManager.failItem(owner, item, "FAIL_GET_DL_URL");
    }
}
