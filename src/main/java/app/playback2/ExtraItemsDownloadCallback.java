/*
 * Continues a multi-item download after a storage type exists for the first item. Only when
 * NetworkMonitor reports connection type 2 does it build DownloadItems for content items 1 onward,
 * copying the first item's storage type, and start the accumulated list. For any other connection
 * type it dismisses the loading indicator and shows OnlineMobileWarningDialog, and nothing is
 * started.
 */
package app.playback2;

import contentmodel.DownloadItem;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import app.dialog.OnlineMobileWarningDialog;
import app.dialog.StorageSelectDialog;
import app.media.NetworkMonitor;
import app.media.ThumbnailCache;


class ExtraItemsDownloadCallback implements StorageSelectDialog.StorageSelectListener {

    final ItemClickHandler handler;

    ExtraItemsDownloadCallback(ItemClickHandler itemClickHandler) {
        this.handler = itemClickHandler;
    }

    @Override
    public void onStorageSelected() {
        // Any connection type other than 2 falls through to the warning below.
        if (NetworkMonitor.getConnectionType(this.handler.activity) == 2) {
            // The first item is already queued; add the remaining ones
            int i = 1;
            while (i < this.handler.contentItems.size()) {
                String content_item_id = ((ContentItemList) this.handler.contentItems.get(i)).getContent_item_id();
                DownloadItem downloadItem = new DownloadItem();
                // The id stays in a local variable here, so the handler's contentItemId keeps
                // whatever value it had before this loop.
                downloadItem.setContentItemId(Integer.parseInt(content_item_id));
                downloadItem.setContentTitleId(Integer.parseInt(this.handler.contentTitleId));
                downloadItem.setItemNumber((Integer) this.handler.itemNumbers.get(i));
                downloadItem.setUserId(TvPlayerApp.getLoginUserId());
                // All items in the batch share the storage type chosen for the first one.
                downloadItem.setStorageType(((DownloadItem) this.handler.downloadItems.get(0)).getStorageType());
                downloadItem.setDownloadDeviceToken(TvPlayerApp.getDownloadDeviceToken());
                downloadItem.setDownloadFlag(this.handler.downloadFlag);
                boolean downloadFlag = this.handler.downloadFlag;
                String contentTitleId = this.handler.contentTitleId;
                ((ContentItemList) this.handler.contentItems.get(i)).getContent_item_name();
                downloadItem.setDeviceTerminalToken(TvPlayerApp.getDeviceTerminalToken());
                downloadItem.setContentItemName(((ContentItemList) this.handler.contentItems.get(i)).getContent_item_name());
                ThumbnailCache thumbnailCache = new ThumbnailCache(this.handler.activity);
                thumbnailCache.cacheThumbnail(this.handler.thumbnailUrl, content_item_id);
                downloadItem.setThumbnailPath(thumbnailCache.getFilePath());
                this.handler.downloadItems.add(downloadItem);
                i++;
            }
            this.handler.downloadController.startDownloads(this.handler.downloadItems);
            return;
        }
        (this.handler.tvPlayerApp.isAppModeOn() ? this.handler.playerActivity : this.handler.responsiveActivity).dismissLoading();
        // Before this warning, the loading indicator is dismissed on playerActivity when app mode
        // is on, and on responsiveActivity otherwise.
        new OnlineMobileWarningDialog(this.handler.activity, R.style.FullHeightDialog).show();
    }
}
