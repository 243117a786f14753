/*
 * Handles the reply to the content URL request that ContentUrlPlayer.release sends. On response
 * code "M00000" it copies the new URL, the license token and the play-status id onto the owner. If
 * the owner has been resumed, it reloads the content. Otherwise it posts a task to the owner's
 * handler that reconfigures the video view and restarts reporting. Any other code, or an error,
 * falls back to playFromPosition with continue mode 3.
 */
package playback.controller;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.NEOVideoView;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * コンテンツURL取得時のコールバック用
 *
 */
class ContentUrlCallback implements BaseRequest.ResultListener {
    /**
     * The player whose fields this callback reads and overwrites.
     */
    final ContentUrlPlayer owner;

    ContentUrlCallback(ContentUrlPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Object response) {
        final API001_01_ResultDataBean result = (API001_01_ResultDataBean) response;

        if (result.getResponse_code().equals("M00000")) {
            // 問題が無ければ再生
            ContentUrlPlayer.reloadContent(owner, false, owner.contentId, owner.position, owner.bitrate);

            owner.contentUrl = result.getContent_url();
            owner.licenseCustomData = result.getLicense_token();
            // From here on, the owner's contentId holds the play-status id from the response.
            owner.contentId = result.getNotify_play_status_id();

            // When resumed is set, only a reload report is sent and the video view is not
            // reconfigured.
            if (owner.resumed) {
                ContentUrlPlayer.reloadContent(owner, false, owner.contentId, owner.position, owner.bitrate);
                return;
            }

            // The view changes run through the owner's handler rather than on the thread that
            // delivered the response.
            owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    final NEOVideoView videoView = owner.activity.getVideoView();
                    videoView.setLicenseCustomData(owner.licenseCustomData);
                    videoView.setSources(owner.contentUrl, "");
                    videoView.setLicenseServerUrl(owner.licenseServerUrl);

                    ContentUrlPlayer.restartPlayback(owner);
                }
            });

        } else {

            // Any other response code takes the same fallback as onError.
            owner.playFromPosition(owner.position, 3);

        }
    }

    @Override
    public void onError() {

        owner.playFromPosition(owner.position, 3);

    }
}
