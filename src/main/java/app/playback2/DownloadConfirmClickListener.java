/*
 * Runs when the user confirms a download. It closes the handler's confirm dialog, builds a
 * DownloadItem for the handler's first content item, caches its thumbnail and appends the item to
 * the handler's downloadItems. It then shows a storage selection dialog. When StorageSpaceChecker
 * reports no free space, it instead sets storage type 1 and calls ExtraItemsDownloadCallback
 * directly, which adds and starts the remaining items.
 */
package app.playback2;

import android.view.View;

import contentmodel.DownloadItem;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import app.dialog.StorageSelectDialog;
import app.media.StorageSpaceChecker;
import app.media.ThumbnailCache;


class DownloadConfirmClickListener implements View.OnClickListener {

    final ItemClickHandler handler;

    DownloadConfirmClickListener(ItemClickHandler itemClickHandler) {
        this.handler = itemClickHandler;
    }

    @Override
    public void onClick(View view) {
        this.handler.downloadConfirmDialog.dismiss();
        // Writes the first item's id into the shared handler field. Both this id and
        // contentTitleId must parse as integers, or parseInt throws NumberFormatException.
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
        // The thumbnail is cached under the content item id, and the resulting file path is stored
        // on the item.
        thumbnailCache.cacheThumbnail(this.handler.thumbnailUrl, this.handler.contentItemId);
        downloadItem.setThumbnailPath(thumbnailCache.getFilePath());
        // ExtraItemsDownloadCallback copies the storage type from downloadItems.get(0), so this
        // item is expected to be first in the list.
        this.handler.downloadItems.add(downloadItem);

        StorageSelectDialog storageSelectDialog = new StorageSelectDialog(this.handler.activity, R.style.FullHeightDialog, downloadItem, false);
        ExtraItemsDownloadCallback callback = new ExtraItemsDownloadCallback(this.handler);
        storageSelectDialog.setListener(callback);
        // With no free space the dialog is skipped: storage type 1 is forced and the callback runs
        // as if that type had been chosen.
        if (new StorageSpaceChecker(this.handler.activity).hasNoFreeSpace()) {
            downloadItem.setStorageType(1);
            callback.onStorageSelected();
            return;
        }
        storageSelectDialog.show();
    }
}
