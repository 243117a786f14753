/*
 * Forwards download task events into OrderedItemListFragment. Per-item events call
 * onDownloadStatusChanged, and every one of them except onComplete does so only when the
 * fragment's adapter exists. Queue-level events work on detailMap: onQueueChanged copies fresh
 * data into the matching entries, while onReady and onRemoved rebuild the map from currentItems.
 * After changing the map, each posts message 1 to uiHandler.
 */
package app.brand;

import java.util.ArrayList;
import java.util.List;

import contentmodel.DownloadItem;

import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask;

class DownloadProgressListener implements DownloadTask.DownloadListener {
    final OrderedItemListFragment fragment;

    DownloadProgressListener(OrderedItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onCancel(int id, DownloadItem item) {
        // A null adapter means the list has not been set up, and the event is dropped.
        if(this.fragment.adapter != null) {
            this.fragment.onDownloadStatusChanged(item);
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onComplete(int id, DownloadItem item) {
        // Unlike the other per-item events, completion is forwarded without the adapter check.
        this.fragment.onDownloadStatusChanged(item);
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onDestroy() {
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onError2(int id, DownloadItem item, String message) {
        if(this.fragment.adapter != null) {
            this.fragment.onDownloadStatusChanged(item);
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onPaused(int id, DownloadItem item) {
        if(this.fragment.adapter != null) {
            this.fragment.onDownloadStatusChanged(item);
            // A pause additionally calls refreshDownloadStatus after the per-item update.
            this.fragment.refreshDownloadStatus();
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onProgress(int id, long downloaded, long total, DownloadItem item) {
        if(this.fragment.adapter != null) {
            this.fragment.onDownloadStatusChanged(item);
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onQueueChanged(List<Integer> idList) {
        if(this.fragment.detailMap != null) {
            boolean updated = false;
            // Items are fetched for the given ids and the fragment's userId, and only those
            // already present in detailMap are updated in place. For example, with ids [3, 7]
            // where only 7 is mapped, only entry 7 changes and one message is sent.
            ArrayList detailList = (ArrayList)this.fragment.downloadManager.getItemsByIds(idList, this.fragment.userId);
            for(Object item : detailList) {
                DownloadItem detail = (DownloadItem)this.fragment.detailMap.get(((DownloadItem)item).getId());
                if(detail != null) {
                    detail.update(((DownloadItem)item));
                    // The flag ensures at most one message per call, however many entries change.
                    if(!updated) {
                        updated = true;
                    }
                }
            }

            if(updated) {
                this.fragment.uiHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onReady() {
        if(this.fragment.detailMap != null) {
            // The map is cleared before rebuilding so entries no longer in currentItems do not
            // linger.
            this.fragment.detailMap.clear();
            this.fragment.buildDetailMap(this.fragment.currentItems);
            this.fragment.uiHandler.sendEmptyMessage(1);
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onRemoved(int id) {
        if(this.fragment.detailMap != null) {
            // Integer.valueOf boxes the id so it is removed as a key from downloadStatusMap before
            // the map is rebuilt.
            this.fragment.downloadStatusMap.remove(Integer.valueOf(id));
            this.fragment.detailMap.clear();
            this.fragment.buildDetailMap(this.fragment.currentItems);
            this.fragment.uiHandler.sendEmptyMessage(1);
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onStart2(int id, DownloadItem item) {
        if(this.fragment.adapter != null) {
            this.fragment.onDownloadStatusChanged(item);
        }
    }

    @Override  // jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask$DownloadListener
    public void onStopped(DownloadItem item, String message) {
        if(this.fragment.adapter != null) {
            this.fragment.onDownloadStatusChanged(item);
        }
    }
}
