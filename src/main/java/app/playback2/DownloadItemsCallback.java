/*
 * When the DownloadController reports ready, builds a DownloadItem for every content item after
 * the first and starts the whole accumulated list. Each new item copies the storage type of
 * downloadItems.get(0), so the first item must already be queued. Each loop pass overwrites the
 * handler's contentItemId, leaving it set to the last item's id.
 */
package app.playback2;

import contentmodel.DownloadItem;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DownloadController;

import app.media.ThumbnailCache;


class DownloadItemsCallback implements DownloadController.ReadyListener {

    final ItemClickHandler handler;

    DownloadItemsCallback(ItemClickHandler itemClickHandler) {
        this.handler = itemClickHandler;
    }

    @Override
    public void onReady() {
        // Starts at 1 because index 0 was queued earlier. With 3 content items and one queued
        // entry, indices 1 and 2 are added, and 3 items are started.
        int i = 1;
        while (i < this.handler.contentItems.size()) {
            this.handler.contentItemId = ((ContentItemList) this.handler.contentItems.get(i)).getContent_item_id();
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setContentItemId(Integer.parseInt(this.handler.contentItemId));
            downloadItem.setContentTitleId(Integer.parseInt(this.handler.contentTitleId));
            // itemNumbers is indexed in step with contentItems, so it needs at least as many
            // entries.
            downloadItem.setItemNumber(this.handler.itemNumbers.get(i));
            downloadItem.setUserId(TvPlayerApp.getLoginUserId());
            downloadItem.setStorageType(((DownloadItem) this.handler.downloadItems.get(0)).getStorageType());
            downloadItem.setDownloadDeviceToken(TvPlayerApp.getDownloadDeviceToken());
            downloadItem.setDownloadFlag(this.handler.downloadFlag);
            boolean downloadFlag = this.handler.downloadFlag;
            String contentTitleId = this.handler.contentTitleId;
            String contentItemId = this.handler.contentItemId;
            ((ContentItemList) this.handler.contentItems.get(i)).getContent_item_name();
            downloadItem.setContentItemName(((ContentItemList) this.handler.contentItems.get(i)).getContent_item_name());
            downloadItem.setDeviceTerminalToken(TvPlayerApp.getDeviceTerminalToken());
            ThumbnailCache thumbnailCache = new ThumbnailCache(this.handler.activity);
            thumbnailCache.cacheThumbnail(this.handler.thumbnailUrl, this.handler.contentItemId);
            downloadItem.setThumbnailPath(thumbnailCache.getFilePath());
            this.handler.downloadItems.add(downloadItem);
            i++;
        }
        // The full list is passed, including entries added before this callback ran.
        this.handler.downloadController.startDownloads(this.handler.downloadItems);
    }
}
