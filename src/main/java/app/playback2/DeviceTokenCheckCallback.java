/*
 * Handles the reply to checking an existing device terminal token. Response code M00000 moves on
 * to the watch-authority request; any other code cancels pending downloads, dismisses loading and
 * opens the error page for this endpoint. A failed request cancels pending downloads and dismisses
 * loading, with no error page.
 */
package app.playback2;

import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class DeviceTokenCheckCallback implements BaseRequest.ResultListener {

    final ContentAccessClickListener owner;

    DeviceTokenCheckCallback(ContentAccessClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        API001_01_ResultDataBean body = (API001_01_ResultDataBean) o;
        if ("M00000".equals(body.getResponse_code())) {
            owner.requestAuthorityWatch(owner);
        } else {
            DownloadManager.getInstance(owner.activity).cancelPending();
            owner.returnToTop(owner);
            owner.showErrorPage(owner, body.getResponse_code(), body.getResponse_msg(), body.getResponse_note(), "/checkDeviceTerminalToken/");
        }
    }

    @Override
    public void onError() {
        DownloadManager.getInstance(owner.activity).cancelPending();
        owner.returnToTop(owner);
    }
}
