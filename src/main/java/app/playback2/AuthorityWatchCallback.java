/*
 * Handles the reply to a watch-authority request. On M00000 it derives the launcher's watchRight,
 * watchType and startedFlag from the VOD and EST entitlement blocks, copies stream, position and
 * licence data from the launcher's contentsResult into the cast player controller, and then either
 * refreshes download state or launches PlayerActivity. Because EST is checked after VOD, an EST
 * right overwrites a VOD one. With no right at all it shows a can't-watch message and stops, and
 * other response codes open the error page. The launcher's contentsResult and cast player
 * controller must already be set when this reply arrives.
 */
package app.playback2;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

import app.media.AppConfig;
import app.media.PlayerParamFactory;
import app.request.BaseRequest;
import app.bundle.BundleFactory;

class AuthorityWatchCallback implements BaseRequest.ResultListener {
    final PlaybackLauncher controller;
    /**
     * True makes a successful reply refresh the launcher's download state instead of opening the
     * player activity.
     */
    final boolean playDirectly;

    @Override
    public void onSuccess(Object data) {
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) data;
        String responseCode = resultData.getResponse_code();
        String responseMessage = resultData.getResponse_msg();
        String responseNote = resultData.getResponse_note();

        if ("M00000".equals(responseCode)) {
            // The entitlement fields are reset first, so a right from an earlier reply cannot
            // survive; watchRight stays null unless a block below holds "1".
            controller.startedFlag = null;
            controller.watchRight = null;
            controller.watchType = -1;
            Vod vod = resultData.getVod();

            Hd vodHd = null;
            Sd vodSd = null;

            if (vod != null) {
                vodHd = vod.getHd();
                vodSd = vod.getSd();
            }
            // Within a block SD wins: when SD carries any non-empty watch_right, HD is not checked
            // even if SD's value is not "1". For example, SD "0" with HD "1" grants nothing from
            // VOD.
            if (vodSd != null && vodSd.getWatch_right() != null && !"".equals(vodSd.getWatch_right())) {
                if ("1".equals(vodSd.getWatch_right())) {//SDが視聴権利持ってれば
                    controller.watchRight = vodSd.getWatch_right();
                    controller.watchType = 0;
                }
            } else if (vodHd != null && vodHd.getWatch_right() != null && !"".equals(vodHd.getWatch_right())) {
                if ("1".equals(vodHd.getWatch_right())) {//HDが視聴権利持ってれば
                    controller.watchRight = vodHd.getWatch_right();
                    controller.watchType = 0;
                }
            }

            Est est = resultData.getEst();

            Hd estHd = null;
            Sd estSd = null;

            if (est != null) {
                estHd = est.getHd();
                estSd = est.getSd();
            }

            // EST follows the same SD-then-HD rule but sets watchType 1 and also records
            // startedFlag, overriding any VOD result.
            if (estSd != null && estSd.getWatch_right() != null && !estSd.getWatch_right().equals("")) {
                if ("1".equals(estSd.getWatch_right())) {//SDが視聴権利持ってれば
                    controller.startedFlag = estSd.getStarted_flag();
                    controller.watchRight = estSd.getWatch_right();
                    controller.watchType = 1;
                }
            } else if (estHd != null && estHd.getWatch_right() != null && !"".equals(estHd.getWatch_right())) {
                if ("1".equals(estHd.getWatch_right())) {//HDが視聴権利持ってれば
                    controller.startedFlag = estHd.getStarted_flag();
                    controller.watchRight = estHd.getWatch_right();
                    controller.watchType = 1;
                }
            }

            // Neither block granted "1", so the warning is shown and the cast controller is left
            // untouched.
            if (controller.watchRight == null) {
                PlaybackLauncher contentPlayerController = controller;
                PlaybackLauncher.showErrorMessage(contentPlayerController, contentPlayerController.activity.getString(R.string.dl_no_canwatch_warring));
                return;
            }

            controller.getCastPlayerController().setContentId(controller.contentItemId);
            controller.getCastPlayerController().setTitle(controller.contentName);
            // Both values come from contentsResult as strings, and Integer.parseInt throws on null
            // or non-numeric text; the resume point is multiplied by 1000, so "90" is passed as
            // 90000.
            controller.getCastPlayerController().setPollingInterval(Integer.parseInt(controller.contentsResult.getPolling_interval()));
            controller.getCastPlayerController().setPlayPosition(Integer.parseInt(controller.contentsResult.getResume_point()) * 1000);

            // The SD limit is lifted when either HD block holds "1", whichever block set
            // watchType.
            controller.getCastPlayerController().setRemoveSdLimit(((estHd != null && "1".equals(estHd.getWatch_right())) || (vodHd != null && "1".equals(vodHd.getWatch_right()))));

            controller.getCastPlayerController().setStreamUrl(controller.contentsResult.getContent_url());
            controller.getCastPlayerController().setNotifyPlayStatusId(controller.contentsResult.getNotify_play_status_id());
            controller.getCastPlayerController().setLicenseCustomData(controller.contentsResult.getLicense_token());

            if (playDirectly) {
                PlaybackLauncher.refreshDownloadState(controller);
            } else {

                // Player parameters come from the launcher's item id, name, play time and
                // contentsResult, and updatePlayer runs before the activity is launched with the
                // launcher's mediaPlayer.
                PlayerParam param = PlayerParamFactory.instance.fromContentId(
                        controller.contentItemId,
                        controller.contentName,
                        controller.playTime,
                        controller.contentsResult
                );
                if (estHd == null || !"1".equals(estHd.getWatch_right())) {
                    if (vodHd != null) {
                        "1".equals(vodHd.getWatch_right());
                    }
                }
                PlaybackLauncher.updatePlayer(controller);

                PlayerActivity.launch(controller.activity, controller.mediaPlayer, param);
            }
        } else {
            // 認証・再生URL取得APIエラー対応の共通メソッドの呼び出し
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);

            // Error page bundle carries the reply's message, code and note with this API's path.
            Bundle bundle = BundleFactory.create("ERROR_MESSAGE", responseMessage, "ERROR_CODE", responseCode);
            bundle.putString("ERROR_NOTE", responseNote);
            bundle.putString("ERROR_URL", "/getAuthorityWatch/");
            controller.tokenStore.showBaseFragment(controller.fragmentActivity, WEB_VIEW_FRAGMENT, bundle);
        }
    }

    @Override
    public void onError() {
        // Transport failure only hides the progress and cancels pending requests, leaving the
        // entitlement fields as they were.
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
    }

    AuthorityWatchCallback(PlaybackLauncher contentPlayerController, boolean playDirectly) {
        this.controller = contentPlayerController;
        this.playDirectly = playDirectly;
    }
}
