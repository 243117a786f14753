/*
 * Handles the watch-authority reply in the download chain and decides whether to go on to the
 * download-authority request. With response code M00000 and a right from
 * ContentAccessClickListener.hasWatchRight, it calls requestAuthorityDownload and leaves the
 * loading indicator up for that request. Every other outcome cancels pending downloads and
 * dismisses loading first.
 */
package app.playback2;

import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class AuthorityWatchCallback2 implements BaseRequest.ResultListener {

    final ContentAccessClickListener owner;

    AuthorityWatchCallback2(ContentAccessClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        API001_01_ResultDataBean body = (API001_01_ResultDataBean) o;
        // 視聴権利取得
        if ("M00000".equals(body.getResponse_code())) {
            // Without any HD or SD right, the user gets a warning message rather than an error
            // page.
            if (owner.hasWatchRight(owner, body)) {
                owner.requestAuthorityDownload(owner);
            } else {
                DownloadManager.getInstance(owner.activity).cancelPending();
                owner.returnToTop(owner);
                owner.showErrorMessage(owner, owner.activity.getString(R.string.dl_no_canwatch_warring));
            }

        } else {
            DownloadManager.getInstance(owner.activity).cancelPending();
            owner.returnToTop(owner);
            owner.showErrorPage(
                    owner,
                    body.getResponse_code(),
                    body.getResponse_msg(),
                    body.getResponse_note(),
                    "/getAuthorityWatch/"
            );
        }
    }

    @Override
    public void onError() {
        DownloadManager.getInstance(owner.activity).cancelPending();
        owner.returnToTop(owner);
    }
}
