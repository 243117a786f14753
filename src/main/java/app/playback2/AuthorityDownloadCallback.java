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
import bundles.BundleFactory;
import debug.DebugConfig;

/**
 * Result listener for the download authority request. play_type chooses between the download
 * selection dialog and the device chooser.
 */
class AuthorityDownloadCallback implements BaseRequest.ResultListener {
    final ContentPlayerController controller;

    @Override
    public void onSuccess(Object data) {
        String tag = ContentPlayerController.TAG;
        int logLevel = DebugConfig.level;
        // Only requests are cancelled here. Loading is hidden per branch, because the device
        // chooser path returns with loading still shown.
        ContentPlayerController.cancelRequests(controller);
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) data;
        String responseCode = resultData.getResponse_code();
        String responseMessage = resultData.getResponse_msg();
        String responseNote = resultData.getResponse_note();
        if ("M00000".equals(responseCode)) {
            String playType = resultData.getPlay_type();
            DownloadSelectDialog downloadSelectDialog;
            // play_type "1" always shows the dialog, with downloadPathHidden applied. "2" may show
            // it. Any other value only hides loading.
            if ("1".equals(playType)) {
                ContentPlayerController.hideProgress(controller);
                Bundle bundle = new Bundle();
                bundle.putString("contentitemid", controller.contentItemId);
                bundle.putString("contentItemName", controller.contentTitle);
                bundle.putString("saleDiv", String.valueOf(controller.watchType));
                bundle.putString("vodWatchPeriod", controller.vodWatchPeriod);
                bundle.putSerializable("bundleBean", controller.trackBean);
                bundle.putString("contentImagUrl", controller.imageUrl);
                bundle.putString("adultFlag", controller.adultFlag);
                bundle.putString("playtime", controller.playTime);

                if (controller.preloadContentItemId != null) {
                    bundle.putString("preloadContentItemId", controller.preloadContentItemId);
                }

                if (controller.parentParkId != null) {
                    bundle.putString("parentParkId", controller.parentParkId);
                }

                downloadSelectDialog = new DownloadSelectDialog(controller.context, bundle, controller.reqCustomData, controller.vodContentItemData);

                downloadSelectDialog.setItemDetailHidden(controller.downloadPathHidden);
            } else {
                if (!"2".equals(playType)) {
                    ContentPlayerController.hideProgress(controller);
                    return;
                }

                // A non-numeric contentItemId turns into 0 through parseIntOrDefault, so the
                // lookup then uses id 0.
                ArrayList<DownloadItem> items = controller.downloadManager.getDownloads(TvPlayerApp.getUserId(), ContentUtils.parseIntOrDefault(controller.contentItemId, 0));

                // With no stored downloads, or with a connected cast session, the device chooser
                // replaces the dialog and loading is left showing.
                if (items.size() <= 0 || controller.castSession.isConnected()) {
                    controller.showDeviceChooser();
                    // The click is tracked only when debugEnabled is set and no cast session is
                    // connected.
                    if (((TvPlayerApp) controller.context.getApplication()).debugEnabled && !controller.castSession.isConnected()) {
                        new AnalyticsEvents().trackClick(android.support.v4.media.d_2.a("TopMoviePlay:").append(controller.contentTitle).toString());
                    }
                    return;
                }

                ContentPlayerController.hideProgress(controller);
                Bundle bundle = new Bundle();
                bundle.putString("contentitemid", controller.contentItemId);
                bundle.putString("contentItemName", controller.contentTitle);
                bundle.putString("saleDiv", String.valueOf(controller.watchType));
                bundle.putString("vodWatchPeriod", controller.vodWatchPeriod);
                bundle.putSerializable("bundleBean", controller.trackBean);
                bundle.putString("contentImagUrl", controller.imageUrl);
                bundle.putString("adultFlag", controller.adultFlag);
                bundle.putString("playtime", controller.playTime);

                if (controller.preloadContentItemId != null) {
                    bundle.putString("preloadContentItemId", controller.preloadContentItemId);
                }

                if (controller.parentParkId != null) {
                    bundle.putString("parentParkId", controller.parentParkId);
                }

                downloadSelectDialog = new DownloadSelectDialog(controller.context, bundle, controller.reqCustomData, controller.vodContentItemData);
            }

            // Both paths arrive here with downloadSelectDialog assigned, since every other play
            // type has already returned.
            downloadSelectDialog.setPlayRequest(controller.cacheDownload, controller.playRequestQueue);
            downloadSelectDialog.show();
        } else {
            ContentPlayerController.hideProgress(controller);

            // 認証・再生URL取得APIエラー対応の共通メソッドの呼び出し
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("error_page", null);

            Bundle bundle = BundleFactory.create("ERROR_MESSAGE", responseMessage, "ERROR_CODE", responseCode);
            bundle.putString("ERROR_NOTE", responseNote);
            bundle.putString("ERROR_URL", "/getAuthorityDownload/");
            controller.navigator.showBaseFragment(controller.activity, WEB_VIEW_FRAGMENT, bundle);

        }
    }

    @Override
    public void onError() {
        String tag = ContentPlayerController.TAG;
        int logLevel = DebugConfig.level;
        ContentPlayerController.hideProgress(controller);
        ContentPlayerController.cancelRequests(controller);
    }

    AuthorityDownloadCallback(ContentPlayerController contentPlayerController) {
        this.controller = contentPlayerController;
    }
}
