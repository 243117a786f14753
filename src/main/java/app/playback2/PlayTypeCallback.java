/*
 * Handles the reply to a play-type request made by an ItemClickHandler, in one of two modes. For
 * playback, a play type of 1 starts playback and anything else shows an error. For download, it
 * checks the handler's content items one request at a time, tracking position in the shared
 * checkIndex. After the last item it prepares the first DownloadItem and storage choice if any
 * downloadPermissions entry is "1", and shows the download confirmation dialog otherwise. A
 * response code other than M00000 opens the error page in either mode.
 */
package app.playback2;

import android.os.Bundle;

import java.util.Iterator;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import app.dialog.StorageSelectDialog;
import app.media.AppConfig;
import app.media.StorageSpaceChecker;
import app.media.ThumbnailCache;
import app.request.BaseRequest;


import contentmodel.DownloadItem;

import app.bundle.BundleFactory;

class PlayTypeCallback implements BaseRequest.ResultListener {

    final ItemClickHandler handler;

    /**
     * True when the request was made to start playback; false when items are being checked before
     * download.
     */
    final boolean forPlayback;

    PlayTypeCallback(ItemClickHandler itemClickHandler, boolean forPlayback) {
        this.handler = itemClickHandler;
        this.forPlayback = forPlayback;
    }

    @Override
    public void onError() {
        String tag = ItemClickHandler.TAG;
        // The handler's pending request is cleared before the loading indicator is dismissed.
        ItemClickHandler.clearRequest(this.handler);
        (this.handler.tvPlayerApp.isAppModeOn() ? this.handler.playerActivity : this.handler.responsiveActivity).dismissLoading();
    }

    @Override
    public void onSuccess(Object obj) {
        // Cleared first, so the handler can issue the next request in the download walk below.
        ItemClickHandler.clearRequest(this.handler);
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) obj;
        String responseCode = bean.getResponse_code();
        String responseMsg = bean.getResponse_msg();
        String responseNote = bean.getResponse_note();

        // Only response code M00000 proceeds; every other code falls to the error-page branch at
        // the end.
        if ("M00000".equals(responseCode)) {
            if (this.forPlayback) {
                // play_type is compared with the string "1", so a null play type takes the
                // disabled path.
                if (String.valueOf(1).equals(bean.getPlay_type())) {
                    ItemClickHandler.startPlayback(this.handler);
                } else {
                    (this.handler.tvPlayerApp.isAppModeOn() ? this.handler.playerActivity : this.handler.responsiveActivity).dismissLoading();
                    ItemClickHandler.showError(this.handler, this.handler.activity.getString(R.string.error_play_type_disable));
                }

            } else if (String.valueOf(1).equals(bean.getPlay_type())) {
                // With 3 content items, checkIndex goes 0→1→2 with a new request each time. When
                // it reaches 3, it is reset to 0 and the download step runs.
                this.handler.checkIndex++;
                if (this.handler.checkIndex < this.handler.contentItems.size()) {
                    this.handler.requestPlayType(this.forPlayback);
                } else {
                    // Reset so a later check starts again from the first item.
                    this.handler.checkIndex = 0;
                    (this.handler.tvPlayerApp.isAppModeOn() ? this.handler.playerActivity : this.handler.responsiveActivity).dismissLoading();
                    boolean hasDownloadable = false;
                    // One entry equal to "1" is enough; the scan stops at the first match.
                    Iterator iterator = this.handler.downloadPermissions.iterator();
                    while (iterator.hasNext()) {
                        if ("1".equals((String) iterator.next())) {
                            hasDownloadable = true;
                            break;
                        }
                    }
                    if (hasDownloadable) {
                        this.handler.contentItemId = ((ContentItemList) this.handler.contentItems.get(0)).getContent_item_id();
                        DownloadItem downloadItem = new DownloadItem();
                        downloadItem.setUserId(TvPlayerApp.getLoginUserId());
                        downloadItem.setContentTitleId(Integer.parseInt(this.handler.contentTitleId));
                        downloadItem.setItemNumber((Integer) this.handler.itemNumbers.get(0));
                        downloadItem.setContentItemId(Integer.parseInt(this.handler.contentItemId));
                        downloadItem.setContentItemName(((ContentItemList) this.handler.contentItems.get(0)).getContent_item_name());
                        downloadItem.setDownloadFlag(this.handler.downloadFlag);
                        boolean downloadFlag = this.handler.downloadFlag;
                        String contentTitleId = this.handler.contentTitleId;
                        String contentItemId = this.handler.contentItemId;
                        ((ContentItemList) this.handler.contentItems.get(0)).getContent_item_name();
                        downloadItem.setDownloadDeviceToken(TvPlayerApp.getDownloadDeviceToken());
                        downloadItem.setDeviceTerminalToken(TvPlayerApp.getDeviceTerminalToken());

                        ThumbnailCache thumbnailCache = new ThumbnailCache(this.handler.activity);
                        thumbnailCache.cacheThumbnail(this.handler.thumbnailUrl, this.handler.contentItemId);
                        downloadItem.setThumbnailPath(thumbnailCache.getFilePath());
                        this.handler.downloadItems.add(downloadItem);
                        // Both the dialog and the storage-type fallback below act on
                        // downloadItems.get(0).
                        StorageSelectDialog storageSelectDialog = new StorageSelectDialog(this.handler.activity, R.style.FullHeightDialog, (DownloadItem) this.handler.downloadItems.get(0), false);
                        ExtraItemsDownloadCallback callback = new ExtraItemsDownloadCallback(this.handler);
                        storageSelectDialog.setListener(callback);
                        // Without free space the choice is forced to storage type 1 and
                        // ExtraItemsDownloadCallback continues at once.
                        if (new StorageSpaceChecker(this.handler.activity).hasNoFreeSpace()) {
                            ((DownloadItem) this.handler.downloadItems.get(0)).setStorageType(1);
                            callback.onStorageSelected();
                        } else {
                            storageSelectDialog.show();
                        }
                    } else {
                        // When no permission entry equals "1", the confirmation dialog is shown
                        // instead of preparing a download.
                        ItemClickHandler.showDownloadConfirmDialog(this.handler);
                    }
                }
            } else {
                (this.handler.tvPlayerApp.isAppModeOn() ? this.handler.playerActivity : this.handler.responsiveActivity).dismissLoading();
                ItemClickHandler.clearRequest(this.handler);
                // Any item whose play type is not 1 ends the check with the play-type error, and
                // no download is prepared.
                ItemClickHandler.showError(this.handler, this.handler.activity.getString(R.string.error_play_type_disable));
            }
        } else {
            (this.handler.tvPlayerApp.isAppModeOn() ? this.handler.playerActivity : this.handler.responsiveActivity).dismissLoading();
            // The error page gets the reply's message, code and note plus the request path. It
            // opens through playerActivity.openScreen in app mode and through the navigator
            // otherwise.
            String errorPage = AppConfig.getFragmentTag("error_page", null);
            Bundle args = BundleFactory.create("ERROR_MESSAGE", responseMsg, "ERROR_CODE", responseCode);
            args.putString("ERROR_NOTE", responseNote);
            args.putString("ERROR_URL", "/getAuthorityDownload/");
            if (this.handler.tvPlayerApp.isAppModeOn()) {
                this.handler.playerActivity.openScreen(errorPage, args);
            } else {
                this.handler.navigator.showBaseFragment(this.handler.responsiveActivity, errorPage, args);
            }
        }

    }
}
