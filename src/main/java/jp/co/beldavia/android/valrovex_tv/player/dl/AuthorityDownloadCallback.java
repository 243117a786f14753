/*
 * Handles the reply to a download-authority request for one DownloadItem. On code M00000 with play
 * type "1", an item outside any pack is queued with its descriptors, and an item inside a pack
 * starts the service download only on Wi-Fi. Every other outcome, including a request error, ends
 * in DownloadManager.failItem with a reason string.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import android.text.TextUtils;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownloadResult;
import app.media.NetworkMonitor;
import app.request.BaseRequest;

class AuthorityDownloadCallback implements BaseRequest.ResultListener {

    final DownloadManager owner;
    final DownloadItem item;

    AuthorityDownloadCallback(DownloadManager owner, DownloadItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Object apiResponse) {
        AuthorityDownloadResult result = (AuthorityDownloadResult) apiResponse;
        if (result.getResponse_code().equals("M00000")){
            if (result.getPlay_type().equals("1")) {
                // A parent pack id of 0 marks a standalone item, which goes through queueDownload
                // with its own descriptors instead of starting the service download directly.
                if (item.getParentPackItemId() == 0) {
                    DownloadManager.queueDownload(owner, item, item.toDescriptors());
                } else {
                    // 2 is the Wi-Fi connection type
                    if (NetworkMonitor.getConnectionType(owner.mAppContext) != 2) {
                        // Returning here means startDownload is never reached on a non-Wi-Fi
                        // connection.
                        DownloadManager.failItem(owner, item, "WIFI_DISCONNECT");
                        return;
                    }
                    owner.service.startDownload();
                }
            } else {
                result.getPlay_type();
                DownloadManager.failItem(owner, item, "UNABLE_TO_DOWNLOAD");
            }
        } else {
            result.getResponse_code();
            // The code is appended with no separator, so a reply code of E10037 gives the reason
            // RESPONSE_CODE_ERRORE10037.
            DownloadManager.failItem(owner, item, "RESPONSE_CODE_ERROR" + result.getResponse_code());
        }
    }

    @Override
    public void onError() {
        DownloadManager.failItem(owner, item, "FAIL_GET_AUTHORITYDOWNLOAD");
    }

}
