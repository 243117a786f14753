/*
 * Handles the /getAuthorityDownload/ reply requested by DownloadController.handleAuthorityResult
 * after a watch right was found and a download was asked for. On code M00000 with a usable play
 * type, it caches the thumbnail and stamps the shared DownloadItem with the thumbnail path, the
 * user and the device tokens. It then hands the item to the DownloadManager, or in preload mode
 * only notifies the ReadyListener. Any other code closes loading and dialogs and opens the app's
 * error page, and a transport error only closes the loading indicator. The context must be a
 * KidsModeTopActivity when app mode is on and a ResponsiveUIActivity otherwise, or the casts fail.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.media.FragmentNavigator;
import app.media.ThumbnailCache;
import app.request.BaseRequest;

// getAuthorityDownload 結果
class AuthorityDownloadCallback implements BaseRequest.ResultListener {
    /**
     * Controller whose context, ids, preload flag and listener this callback reads, and whose
     * DownloadItem it fills in.
     */
    final DownloadController controller;

    AuthorityDownloadCallback(DownloadController pThis) {
        controller = pThis;
    }

    @Override
    public void onSuccess(Object result) {
        // 回線アニメーション停止
        if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
            ((KidsModeTopActivity) controller.context).dismissLoading();
        } else {
            ((ResponsiveUIActivity) controller.context).dismissLoading();
        }
        // The reply is cast to API001_01_ResultDataBean; any other result type throws
        // ClassCastException.
        API001_01_ResultDataBean jsonParser = (API001_01_ResultDataBean) result;
        String responseCode = jsonParser.getResponse_code();
        if ("M00000".equals(responseCode)) {
            // play_type must be non-empty numeric text, because parseInt throws on anything else.
            // Any number other than 2 proceeds, so 0 or 1 continue. A value of 2, null or an empty
            // string shows the play-type-disabled error instead.
            if (jsonParser.getPlay_type() != null && jsonParser.getPlay_type().length() > 0
                    && Integer.parseInt(jsonParser.getPlay_type()) != 2) {
                // サムネイルキャッシュ
                ThumbnailCache tc = new ThumbnailCache(controller.context);
                tc.cacheThumbnail(controller.contentId, controller.contentItemId);
                // The path comes from the same ThumbnailCache instance that has just cached this
                // contentId and contentItemId.
                controller.downloadItem.setThumbnailPath(tc.getFilePath());

                // The user and both device tokens are copied only here, after the server accepted
                // the download, so they are set only on items that passed this check.
                controller.downloadItem.setUserId(TvPlayerApp.getLoginUserId());
                controller.downloadItem.setDownloadDeviceToken(TvPlayerApp.getDownloadDeviceToken());
                controller.downloadItem.setDeviceTerminalToken(TvPlayerApp.getDeviceTerminalToken());

                // In preload mode nothing is queued, and the caller only learns that the item is
                // ready through readyListener.
                if (!controller.preloadMode) {
                    // ダウンロード開始
                    controller.downloadManager.startItem(controller.downloadItem);
                } else {
                    // readyListener is optional; with none set, a successful preload ends without
                    // any notice.
                    if (controller.readyListener != null) {
                        controller.readyListener.onReady();
                    }
                }
            } else {
                controller.showError(controller.context.getString(R.string.error_play_type_disable));
            }
        } else {
            // For non-success codes, the same app-mode switch picks the activity type. It closes
            // the dialog controller if present and passes the server's message, code and note to
            // the error page, tagged with this endpoint.
            if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
                ((KidsModeTopActivity) controller.context).dismissLoading();
                if (((KidsModeTopActivity) controller.context).getDialogController() != null) {
                    ((KidsModeTopActivity) controller.context).getDialogController().dismiss();
                }
                ((TvPlayerApp) controller.context.getApplicationContext()).showErrorPage(jsonParser.getResponse_msg(), jsonParser.getResponse_code(),
                        jsonParser.getResponse_note(), "/getAuthorityDownload/", FragmentNavigator.getInstance(), (KidsModeTopActivity) controller.context);
            } else {
                ((ResponsiveUIActivity) controller.context).dismissLoading();
                if (((ResponsiveUIActivity) controller.context).getDialogController() != null) {
                    ((ResponsiveUIActivity) controller.context).getDialogController().dismiss();
                }
                ((TvPlayerApp) controller.context.getApplicationContext()).showErrorPage(jsonParser.getResponse_msg(), jsonParser.getResponse_code(),
                        jsonParser.getResponse_note(), "/getAuthorityDownload/", FragmentNavigator.getInstance(), (ResponsiveUIActivity) controller.context);
            }
        }
    }

    /**
     * On a transport failure only the loading indicator is closed; no error is shown and the
     * DownloadItem is left unchanged.
     */
    @Override
    public void onError() {
        // 通信アニメ終了
        if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
            ((KidsModeTopActivity) controller.context).dismissLoading();
        } else {
            ((ResponsiveUIActivity) controller.context).dismissLoading();
        }
    }
}
