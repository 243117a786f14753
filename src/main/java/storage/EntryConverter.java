package storage;

import contentmodel.DownloadItem;

/**
 * Turns a row read from the player DB into a separate DownloadItem for the download queue, so
 * changes to the queued item do not touch the row object.
 */
public final class EntryConverter {

    private EntryConverter() {
    }

    public static DownloadItem convert(DownloadItem entry) {
        DownloadItem item = new DownloadItem();
        item.copyFrom(entry);
        return item;
    }
}
