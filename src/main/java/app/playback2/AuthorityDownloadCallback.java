/*
 * Handles the reply to a download-authority request made for a PlaybackLauncher. On response code
 * M00000 it reads the play type and takes one of three paths: it opens a DownloadSelectDialog
 * built from the launcher's current content fields, sends the user to the device chooser, or just
 * hides the progress indicator. Any other code opens the configured error page. The callback keeps
 * no state of its own beyond the launcher it was built with, so the launcher's contentItemId,
 * contentName, watchType and related fields must be filled in before this reply arrives.
 */
package app.playback2;

import android.os.Bundle;

import contentmodel.DownloadItem;

import java.util.ArrayList;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.dialog.DownloadSelectDialog;
import app.media.AppConfig;
import app.request.BaseRequest;
import app.util.ContentUtils;
import app.bundle.BundleFactory;

class AuthorityDownloadCallback implements BaseRequest.ResultListener {
    /**
     * Launcher whose content fields feed the dialog bundle and whose progress and pending requests
     * this callback clears.
     */
    final PlaybackLauncher controller;

    @Override
    public void onSuccess(Object data) {
        String tag = PlaybackLauncher.logTag;
        // Pending requests are cancelled first on the success path and on the error path, while
        // hiding the progress is done per branch below.
        PlaybackLauncher.cancelRequests(controller);
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) data;
        String responseCode = resultData.getResponse_code();
        String responseMessage = resultData.getResponse_msg();
        String responseNote = resultData.getResponse_note();
        if ("M00000".equals(responseCode)) {
            String playType = resultData.getPlay_type();
            DownloadSelectDialog downloadSelectDialog;
            // Play type "1" always opens the selection dialog, with its item-detail part hidden
            // when the launcher's downloadOnly flag is set; "2" needs a stored download, and any
            // other value just hides the progress and stops.
            if ("1".equals(playType)) {
                PlaybackLauncher.hideProgress(controller);
                Bundle bundle = new Bundle();
                bundle.putString("contentitemid", controller.contentItemId);
                bundle.putString("contentItemName", controller.contentName);
                bundle.putString("saleDiv", String.valueOf(controller.watchType));
                bundle.putString("vodWatchPeriod", controller.vodWatchPeriod);
                bundle.putSerializable("bundleBean", controller.authorityResult);
                bundle.putString("contentImagUrl", controller.imageUrl);
                bundle.putString("adultFlag", controller.adultFlag);
                bundle.putString("playtime", controller.playTime);

                // The preload and parent keys are added only when the launcher has them.
                if (controller.lastContentId != null) {
                    bundle.putString("preloadContentItemId", controller.lastContentId);
                }

                if (controller.groupId != null) {
                    bundle.putString("parentParkId", controller.groupId);
                }

                downloadSelectDialog = new DownloadSelectDialog(controller.activity, bundle, controller.mediaPlayer, controller.contentFragment);

                downloadSelectDialog.setItemDetailHidden(controller.downloadOnly);
            } else {
                if (!"2".equals(playType)) {
                    PlaybackLauncher.hideProgress(controller);
                    return;
                }

                // Looks up the logged-in user's stored downloads for this item, with 0 given to
                // parseIntOrDefault as the fallback id.
                ArrayList<DownloadItem> items = (ArrayList) controller.contentDatabase.findContentByUserAndItem(TvPlayerApp.getLoginUserId(), ContentUtils.parseIntOrDefault(controller.contentItemId, 0));

                // With no stored download, or while a cast session is connected, control goes to
                // the device chooser instead of the dialog; for example, one stored item and no
                // cast connection falls through to build the dialog.
                if (items.size() <= 0 || controller.castSession.isConnected()) {
                    controller.showDeviceChooser();
                    // The click is tracked only when the app's debugEnabled flag is set and no
                    // cast session is connected, which here means the no-download case.
                    if (((TvPlayerApp) controller.activity.getApplication()).debugEnabled && !controller.castSession.isConnected()) {
                        new AnalyticsEvents().trackClickCount(new StringBuilder("TopMoviePlay:").append(controller.contentName).toString());
                    }
                    return;
                }

                PlaybackLauncher.hideProgress(controller);
                Bundle bundle = new Bundle();
                bundle.putString("contentitemid", controller.contentItemId);
                bundle.putString("contentItemName", controller.contentName);
                bundle.putString("saleDiv", String.valueOf(controller.watchType));
                bundle.putString("vodWatchPeriod", controller.vodWatchPeriod);
                bundle.putSerializable("bundleBean", controller.authorityResult);
                bundle.putString("contentImagUrl", controller.imageUrl);
                bundle.putString("adultFlag", controller.adultFlag);
                bundle.putString("playtime", controller.playTime);

                if (controller.lastContentId != null) {
                    bundle.putString("preloadContentItemId", controller.lastContentId);
                }

                if (controller.groupId != null) {
                    bundle.putString("parentParkId", controller.groupId);
                }

                downloadSelectDialog = new DownloadSelectDialog(controller.activity, bundle, controller.mediaPlayer, controller.contentFragment);
            }

            // Both dialog branches meet here, and the launcher's playFlag and playPosition are
            // passed in before the dialog is shown.
            downloadSelectDialog.setPlayRequest(controller.playFlag, controller.playPosition);
            downloadSelectDialog.show();
        } else {
            // Any code other than M00000 hides progress and passes the message, code, note and API
            // path to the error page named by the error_page config value.
            PlaybackLauncher.hideProgress(controller);

            // 認証・再生URL取得APIエラー対応の共通メソッドの呼び出し
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);

            Bundle bundle = BundleFactory.create("ERROR_MESSAGE", responseMessage, "ERROR_CODE", responseCode);
            bundle.putString("ERROR_NOTE", responseNote);
            bundle.putString("ERROR_URL", "/getAuthorityDownload/");
            controller.tokenStore.showBaseFragment(controller.fragmentActivity, WEB_VIEW_FRAGMENT, bundle);

        }
    }

    @Override
    public void onError() {
        // Transport failure only hides the progress and cancels pending requests; no error page is
        // shown and no launcher field changes.
        String tag = PlaybackLauncher.logTag;
        PlaybackLauncher.hideProgress(controller);
        PlaybackLauncher.cancelRequests(controller);
    }

    AuthorityDownloadCallback(PlaybackLauncher contentPlayerController) {
        this.controller = contentPlayerController;
    }
}
