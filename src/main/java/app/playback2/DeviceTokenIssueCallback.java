/*
 * Handles the reply to issuing a device terminal token for a click that had none. With response
 * code M00000 and a token present, the token is kept and the chain goes on to the watch-authority
 * request. Otherwise pending downloads are cancelled and loading is dismissed, with an error page
 * only for a code other than M00000.
 */
package app.playback2;

import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class DeviceTokenIssueCallback implements BaseRequest.ResultListener {

    final ContentAccessClickListener owner;

    DeviceTokenIssueCallback(ContentAccessClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        API001_01_ResultDataBean body = (API001_01_ResultDataBean) o;
        if ("M00000".equals(body.getResponse_code())) {
            String token = body.getDevice_terminal_token();

            // An M00000 reply without a token ends the chain silently, with no message shown.
            if (token == null) {
                DownloadManager.getInstance(owner.activity).cancelPending();
                owner.returnToTop(owner);
            } else {
                // The token is set on TvPlayerApp and also saved under the preference key
                // deviceTerminalToken before the chain continues.
                TvPlayerApp.setDeviceTerminalToken(token);
                ((TvPlayerApp) owner.activity.getApplication()).putPreference("deviceTerminalToken", token);
                owner.requestAuthorityWatch(owner);
            }
        } else {
            DownloadManager.getInstance(owner.activity).cancelPending();
            owner.returnToTop(owner);
            owner.showErrorPage(owner, body.getResponse_code(), body.getResponse_msg(), body.getResponse_note(), "/giveDeviceTerminalToken/");
        }
    }

    @Override
    public void onError() {
        DownloadManager.getInstance(owner.activity).cancelPending();
        owner.returnToTop(owner);
    }
}
