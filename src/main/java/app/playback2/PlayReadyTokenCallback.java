/*
 * Handles the reply to a PlayReady token request for an item already stored on the device. On
 * M00000 it looks up the user's stored record for the launcher's item with status 4 and launches
 * PlayerActivity on that local file with the reply's licence token; otherwise it shows the error
 * page. Unlike the other callbacks, onSuccess cancels no pending requests, and the launch path
 * leaves the progress as it is.
 */
package app.playback2;

import android.os.Bundle;

import contentmodel.DownloadItem;

import java.util.ArrayList;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponsePlayReadyToken;

import app.media.AppConfig;
import app.request.BaseRequest;

class PlayReadyTokenCallback implements BaseRequest.ResultListener {
    final PlaybackLauncher controller;

    PlayReadyTokenCallback(PlaybackLauncher contentPlayerController) {
        this.controller = contentPlayerController;
    }

    @Override
    public void onSuccess(Object data) {
        ResponsePlayReadyToken response = (ResponsePlayReadyToken) data;

        // getResponse_code is called directly, so a reply without a code throws here.
        if (response.getResponse_code().equals("M00000")) {
            // contentItemId goes through Integer.parseInt, which throws on a non-numeric id; only
            // records with status 4 are searched, and the first match is used.
            ArrayList<DownloadItem> dl_items = (ArrayList) controller.contentDatabase.
                    findContentByUserItemStatus(TvPlayerApp.getLoginUserId(), Integer.parseInt(controller.contentItemId), 4);
            if (dl_items.size() > 0) {
                DownloadItem item = dl_items.get(0);
                String thumbnailUrl = controller.thumbnailUrl;
                PlayerParam param = new PlayerParam();
                param.setItemId(item.getItemId());
                param.setVideoURI(item.getVideoUri());
                // The stored DRM data set here is replaced below by the reply's licence token, so
                // the player gets the new token.
                param.setDRMdata(item.getDrmData());
                param.setLastPosition(item.getLastPosition());
                param.setPlayMode(1);
                param.setTrailer(1);
                param.setItemName(item.getItemName());
                param.setDeviceTerminalToken(TvPlayerApp.getDeviceTerminalToken());
                param.setDLDevicetoken(TvPlayerApp.getDownloadDeviceToken());
                param.setUserId(TvPlayerApp.getLoginUserId());
                param.setForceOffline(false);
                param.setDRMdata(response.getLicense_token());
                param.setNotifyPlayStatusId(response.getNotify_play_status_id());
                param.setThumbnailURL(thumbnailUrl);
                PlayerActivity.launch(controller.activity, null, param);
            } else {
                // No matching stored item, so only the progress is hidden, with no player and no
                // message.
                int mode = PlaybackLauncher.dialogMode;

                // ローディング非表示
                PlaybackLauncher.hideProgress(controller);
            }

        } else {
            // The error page uses the same /getDownloadUrl/ path as DownloadUrlCallback, and
            // progress is hidden after the page is shown.
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);
            Bundle bundle = new Bundle();
            bundle.putString("ERROR_MESSAGE", response.getResponse_msg());
            bundle.putString("ERROR_CODE", response.getResponse_code());
            bundle.putString("ERROR_NOTE", response.getResponse_note());
            bundle.putString("ERROR_URL", "/getDownloadUrl/");
            controller.tokenStore.showBaseFragment(controller.fragmentActivity, WEB_VIEW_FRAGMENT, bundle);
            PlaybackLauncher.hideProgress(controller);
        }
    }

    @Override
    public void onError() {
        // Transport failure only hides the progress and cancels pending requests.
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
    }
}
