/*
 * Handles the download-URL reply: on M00000 it stores the thumbnail URL on the launcher and moves
 * on to terminal registration, and otherwise it opens the error page. Progress is hidden and
 * pending requests are cancelled on every path.
 */
package app.playback2;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.media.AppConfig;
import app.request.BaseRequest;

class DownloadUrlCallback implements BaseRequest.ResultListener {
    final PlaybackLauncher controller;

    DownloadUrlCallback(PlaybackLauncher contentPlayerController) {
        controller = contentPlayerController;
    }

    @Override
    public void onError() {
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
    }

    @Override
    public void onSuccess(Object data) {
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
        API001_01_ResultDataBean mResultdata = (API001_01_ResultDataBean) data;

        String responseCode = mResultdata.getResponse_code();
        String responseMessage = mResultdata.getResponse_msg();

        if ("M00000".equals(responseCode)) {
            // PlayReadyTokenCallback reads this field into the player's thumbnail URL.
            controller.thumbnailUrl = mResultdata.getThumbnail_url();
            // The next step of the chain starts only after the thumbnail URL is stored.
            PlaybackLauncher.requestTerminalRegistration(controller);
        } else {
            // 認証・再生URL取得APIエラー対応の共通メソッドの呼び出し
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);
            // Error page bundle carries the reply's message, code and note with this API's path.
            Bundle bundle = new Bundle();
            bundle.putString("ERROR_MESSAGE", mResultdata.getResponse_msg());
            bundle.putString("ERROR_CODE", mResultdata.getResponse_code());
            bundle.putString("ERROR_NOTE", mResultdata.getResponse_note());
            bundle.putString("ERROR_URL", "/getDownloadUrl/");
            controller.tokenStore.showBaseFragment(controller.fragmentActivity, WEB_VIEW_FRAGMENT, bundle);

        }
    }
}
