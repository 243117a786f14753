/*
 * Handles the /getDownloadUrl/ reply requested by DownloadUrlRequester.onProceed. On code M00000
 * it closes loading and copies the content URL and file size onto the requester's DownloadItem,
 * then settles where the file goes. When StorageSpaceChecker reports no free space, storage type 1
 * is set and the flow either fails on short internal space or calls readyCallback directly.
 * Otherwise a StorageSelectDialog with the same readyCallback is shown. Other codes close loading
 * and dialogs and open the error page; unlike the inline listener in requestDownloadUrl, E10077
 * gets no token retry here.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.dialog.StorageSelectDialog;
import app.media.FragmentNavigator;
import app.media.StorageSpaceChecker;
import app.request.BaseRequest;

// getDownloadUrl 結果
class DownloadUrlCallback implements BaseRequest.ResultListener {
    /**
     * Requester whose activity, DownloadItem and readyCallback this callback uses.
     */
    final DownloadUrlRequester requester;

    DownloadUrlCallback(DownloadUrlRequester pThis) {
        requester = pThis;
    }

    @Override
    public void onSuccess(Object result) {
        // The reply is cast to API001_01_ResultDataBean; any other type throws ClassCastException.
        API001_01_ResultDataBean jsonParser
                = (API001_01_ResultDataBean) result;

        String responseCode = jsonParser.getResponse_code();
        if ("M00000".equals(responseCode)) {

            if (((TvPlayerApp) requester.activity.getApplication())
                    .isAppModeOn()) {
                ((KidsModeTopActivity) requester.activity)
                        .dismissLoading();
            } else {
                ((ResponsiveUIActivity) requester.activity)
                        .dismissLoading();
            }

            // Without an item there is nothing to fill in, so after loading closes the flow stops
            // with no message.
            if (requester.downloadItem == null)
                return;

            // Each field is copied only if the server sent it, so a missing value keeps what the
            // item already held.
            if (jsonParser.getContent_url() != null)
                requester.downloadItem.setContentUrl(jsonParser.getContent_url());
            // file_size must be decimal text within long range; otherwise Long.parseLong throws
            // NumberFormatException.
            if (jsonParser.getFile_size() != null)
                requester.downloadItem.setFileSize(Long.parseLong(jsonParser
                        .getFile_size()));

            StorageSelectDialog dialog = new StorageSelectDialog(
                    requester.activity,
                    R.style.FullHeightDialog, requester.downloadItem);
            // The listener is set before the branch, so both the dialog path and the direct path
            // reach the same readyCallback.
            dialog.setListener(requester.readyCallback);

            StorageSpaceChecker sp = new StorageSpaceChecker(
                    requester.activity);

            // 外部、内部ともに空きが無い場合
            if (sp.hasNoFreeSpace()) {
                // Storage type 1 is set without asking the user, and the check below still
                // compares the file size against internal space.
                requester.downloadItem.setStorageType(1);

                // しかしStorageが保存上限超えている場合
                if (requester.downloadItem != null
                        &&
                        sp.lacksInternalSpace(requester.downloadItem.getFileSize())) {
                    // For example, with lacksInternalSpace true for the item's file size, this
                    // message is shown and readyCallback is never called.
                    DownloadUrlRequester.showError(requester, requester.activity
                            .getString(R.string.dl_storage_dialog_poor_freesize));
                } else {
                    // readyCallback may be null, and then the flow ends here without notice.
                    if (requester.readyCallback != null) {
                        requester.readyCallback.onStorageSelected();
                    }
                }

            } else {
                // Free space exists, so the user picks the location and the dialog reports the
                // choice to readyCallback.
                dialog.show();
            }

        } else {
            // For non-success codes, loading and any dialog controller are closed, then message,
            // code and note go to the error page tagged /getDownloadUrl/.
            if (((TvPlayerApp) requester.activity.getApplication()).isAppModeOn()) {
                ((KidsModeTopActivity) requester.activity).dismissLoading();
                if (((KidsModeTopActivity) requester.activity).getDialogController() != null) {
                    ((KidsModeTopActivity) requester.activity).getDialogController().dismiss();
                }

                ((TvPlayerApp) requester.activity.getApplication())
                        .showErrorPage(
                                jsonParser.getResponse_msg(),
                                jsonParser.getResponse_code(),
                                jsonParser.getResponse_note(),
                                "/getDownloadUrl/",
                                FragmentNavigator.getInstance(),
                                (KidsModeTopActivity) requester.activity);
            } else {
                ((ResponsiveUIActivity) requester.activity).dismissLoading();
                if (((ResponsiveUIActivity) requester.activity).getDialogController() != null) {
                    ((ResponsiveUIActivity) requester.activity).getDialogController().dismiss();
                }

                ((TvPlayerApp) requester.activity.getApplication())
                        .showErrorPage(
                                jsonParser.getResponse_msg(),
                                jsonParser.getResponse_code(),
                                jsonParser.getResponse_note(),
                                "/getDownloadUrl/",
                                FragmentNavigator.getInstance(),
                                (ResponsiveUIActivity) requester.activity);
            }
        }
    }

    /**
     * A transport failure only closes the loading indicator and leaves the DownloadItem unchanged.
     */
    @Override
    public void onError() {
        if (((TvPlayerApp) requester.activity.getApplication())
                .isAppModeOn()) {
            ((KidsModeTopActivity) requester.activity).dismissLoading();
        } else {
            ((ResponsiveUIActivity) requester.activity).dismissLoading();
        }
    }
}
