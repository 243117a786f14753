/*
 * Handles the reply to a contents-URL request. On M00000 it installs the cast controller returned
 * by getInstance(false), sets it to content type 2 with the reply's URL, polling interval and
 * resume point, and then either refreshes download state or launches PlayerActivity with
 * parameters built by fromTrailerId. Progress is hidden and pending requests are cancelled before
 * the response code is checked, so no branch leaves the indicator up.
 */
package app.playback2;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.cast.CastPlayerController;
import app.media.AppConfig;
import app.media.PlayerParamFactory;
import app.request.BaseRequest;
import app.bundle.BundleFactory;

class ContentsUrlCallback implements BaseRequest.ResultListener {
    final PlaybackLauncher controller;
    /**
     * True makes a successful reply refresh download state instead of launching the player
     * activity.
     */
    final boolean playDirectly;

    @Override
    public void onSuccess(Object data) {
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
        API001_01_ResultDataBean mResultdata = (API001_01_ResultDataBean) data;
        String responseCode = mResultdata.getResponse_code();
        String responseMessage = mResultdata.getResponse_msg();
        String responseNote = mResultdata.getResponse_note();
        if ("M00000".equals(responseCode)) {
            controller.initCastPlayer(CastPlayerController.getInstance(false));
            controller.getCastPlayerController().setContentType(2);
            controller.getCastPlayerController().setContentId(controller.contentItemId);
            controller.getCastPlayerController().setTitle(controller.contentName);
            // Both values are parsed with Integer.parseInt, which throws on null or non-numeric
            // text; the resume point is multiplied by 1000, so "45" becomes 45000.
            controller.getCastPlayerController().setPollingInterval(Integer.parseInt(mResultdata.getPolling_interval()));
            controller.getCastPlayerController().setPlayPosition(Integer.parseInt(mResultdata.getResume_point()) * 1000);
            controller.getCastPlayerController().setStreamUrl(mResultdata.getContent_url());
            // The launcher's image URL is copied only when isNonRestWatch holds; otherwise the
            // controller keeps whatever image it already had.
            if (controller.isNonRestWatch()) {
                controller.getCastPlayerController().setImageUrl(controller.imageUrl);
            }
            if (playDirectly) {
                PlaybackLauncher.refreshDownloadState(controller);
            } else {
                PlayerParam param = PlayerParamFactory.instance.fromTrailerId(
                        controller.contentItemId,
                        controller.contentName,
                        null,
                        mResultdata
                );
                // No media player is passed here, unlike the launch in AuthorityWatchCallback.
                PlayerActivity.launch(controller.activity, null, param);
            }

        } else {
            // 認証・再生URL取得APIエラー対応の共通メソッドの呼び出し
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);
            // Error page bundle carries the reply's message, code and note with this API's path.
            Bundle bundle = BundleFactory.create("ERROR_MESSAGE", responseMessage, "ERROR_CODE", responseCode);
            bundle.putString("ERROR_NOTE", responseNote);
            bundle.putString("ERROR_URL", "/getContentsUrl/");
            controller.tokenStore.showBaseFragment(controller.fragmentActivity, WEB_VIEW_FRAGMENT, bundle);

        }
    }

    @Override
    public void onError() {
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
    }

    ContentsUrlCallback(final PlaybackLauncher contentPlayerController, boolean playDirectly) {
        this.controller = contentPlayerController;
        this.playDirectly = playDirectly;
    }
}
