package jp.co.beldavia.android.valrovex_tv.player.dl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.playback.PlaybackController;
import app.request.BaseRequest;
import app.request.PlayReadyTokenTask;
import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponsePlayReadyToken;

/**
 * Download service that DownloadManager starts and binds. It keeps the download queue and drives
 * the current item through a PlaybackController, which runs its DownloadTask over HTTP into the
 * item's file and acquires the file's licence when it is complete. Every controller event is
 * passed on to listener (the DownloadManager, once its cleanup pass has run).
 *
 * Item status: 0 none, 1 downloading, 2 paused, 3 waiting, 4 finished.
 */
public class DLService extends Service implements DownloadTask.DownloadListener {

    public class LocalBinder extends Binder {
        public DLService getService() {
            return DLService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    DownloadTask.DownloadListener listener;

    /**
     * Queued items in the order they were added; finished and failed items leave it.
     */
    private final List<DownloadItem> queue = new ArrayList<>();
    /**
     * Items taken off the queue by remove, kept so cancel and delete can still report them.
     */
    private final Map<Integer, DownloadItem> removed = new HashMap<>();
    /**
     * Items whose running task was stopped by remove, cancel or delete; the end of such a task is
     * not reported as a pause.
     */
    private final Set<Integer> dropped = new HashSet<>();

    private DownloadItem currentItem;
    private PlaybackController currentTask;
    /** The item whose licence token is being fetched. */
    private DownloadItem tokenItem;
    private int queueSuccessCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            if (currentTask != null) {
                dropped.add(currentItem.getItemId());
                currentTask.onDestroy();
                currentTask = null;
            }
        }
        DownloadTask.DownloadListener l = listener;
        if (l != null) {
            l.onDestroy();
        }
        super.onDestroy();
    }

    // Queue

    /**
     * Queues the item as waiting. With nothing running, the item becomes current and starts at
     * once when it has its URL; otherwise DownloadManager starts it after the authority check,
     * when it is current.
     */
    public synchronized void add(DownloadItem item) {
        if (item == null || find(item.getItemId()) != null) {
            return;
        }
        removed.remove(item.getItemId());
        item.setDlStatus(3);
        queue.add(item);
        notifyQueueChanged();
        if (currentTask == null) {
            if (currentItem == null) {
                currentItem = item;
            }
            if (currentItem == item && item.getUrl() != null) {
                startDownload();
            }
        }
    }

    public synchronized void addAll(ArrayList<DownloadItem> items) {
        for (DownloadItem item : items) {
            add(item);
        }
    }

    /**
     * Puts an item found unfinished in the DB back into the queue; it resumes from its file.
     */
    public synchronized void requeue(DownloadItem item) {
        add(item);
    }

    /**
     * Starts a PlaybackController for the current item unless one is running. An item with a file
     * is opened and prepared, which resumes the file; any other item is set, which starts a fresh
     * download into the controller's save dir.
     */
    public synchronized void startDownload() {
        if (currentItem == null || currentTask != null) {
            return;
        }
        DownloadItem item = currentItem;
        if (item.getLicenseToken() == null) {
            requestLicenseToken(item);
            return;
        }
        PlaybackController controller = new PlaybackController(this);
        controller.setListener(this);
        currentTask = controller;
        if (item.getFilePath() != null && new File(item.getFilePath()).exists()) {
            controller.open(item);
            item.setDlStatus(1);
            controller.prepare();
        } else {
            item.setDlStatus(1);
            controller.setItem(item);
        }
    }

    /**
     * Fetches the item's licence token (/getPlayReadyToken/, with the parameters PlaybackLauncher
     * sends), which PlaybackController hands to the licence server when the file is complete; the
     * download then starts.
     */
    private void requestLicenseToken(final DownloadItem item) {
        if (tokenItem == item) {
            return;
        }
        tokenItem = item;
        new PlayReadyTokenTask(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                ResponsePlayReadyToken response = (ResponsePlayReadyToken) data;
                synchronized (DLService.this) {
                    tokenItem = null;
                }
                if ("M00000".equals(response.getResponse_code())) {
                    item.setLicenseToken(response.getLicense_token());
                    startDownload();
                } else {
                    onError2(item.getItemId(), item, "RESPONSE_CODE_ERROR" + response.getResponse_code());
                }
            }

            @Override
            public void onError() {
                synchronized (DLService.this) {
                    tokenItem = null;
                }
                onError2(item.getItemId(), item, "FAIL_GET_PLAYREADY_TOKEN");
            }
        }, TvPlayerApp.getDeviceTerminalToken(), String.valueOf(item.getItemId()),
                TvPlayerApp.getDownloadDeviceToken(), TvPlayerApp.getLoginToken()).execute();
    }

    /**
     * Stops the item's download; the running task ends with onStopped, a waiting item is marked
     * paused.
     */
    public synchronized void stop(int itemId) {
        DownloadItem item = find(itemId);
        if (item == null) {
            return;
        }
        if (item == currentItem && currentTask != null) {
            currentTask.stop();
        } else {
            item.setDlStatus(2);
            if (item == currentItem) {
                currentItem = null;
                next();
            }
        }
    }

    /**
     * A paused item waits again; it starts at once when nothing else is running.
     */
    public synchronized void resume(int itemId) {
        DownloadItem item = find(itemId);
        if (item == null || item.getDlStatus() == 1) {
            return;
        }
        item.setDlStatus(3);
        if (currentTask == null) {
            currentItem = item;
            startDownload();
        }
    }

    /**
     * Like resume, but the partial file is dropped and the download starts from the beginning.
     */
    public synchronized void retry(int itemId) {
        DownloadItem item = find(itemId);
        if (item == null || item.getDlStatus() == 1) {
            return;
        }
        if (item.getFilePath() != null) {
            new File(item.getFilePath()).delete();
        }
        item.setCurrentSize(0);
        resume(itemId);
    }

    /**
     * Takes the item off the queue; a running task for it is stopped without a report.
     */
    public synchronized void remove(int itemId) {
        DownloadItem item = find(itemId);
        if (item == null) {
            return;
        }
        queue.remove(item);
        removed.put(itemId, item);
        if (item == currentItem) {
            dropCurrent();
            next();
        }
        notifyQueueChanged();
    }

    public void cancel(int itemId) {
        DownloadItem item;
        synchronized (this) {
            remove(itemId);
            item = removed.remove(itemId);
        }
        DownloadTask.DownloadListener l = listener;
        if (item != null && l != null) {
            item.setDlStatus(0);
            l.onCancel(itemId, item);
        }
    }

    /**
     * Cancels every queued item, the current one included.
     */
    public void cancelAll() {
        List<DownloadItem> items;
        synchronized (this) {
            items = new ArrayList<>(queue);
        }
        for (DownloadItem item : items) {
            cancel(item.getItemId());
        }
    }

    public void delete(int itemId) {
        DownloadItem item;
        synchronized (this) {
            remove(itemId);
            item = removed.remove(itemId);
        }
        DownloadTask.DownloadListener l = listener;
        if (item != null && l != null) {
            l.onRemoved(itemId);
        }
    }

    // Getters

    public synchronized DownloadItem getItem(int itemId) {
        return find(itemId);
    }

    public synchronized DownloadItem getCurrentItem() {
        return currentItem;
    }

    public synchronized DownloadTask getCurrentTask() {
        return currentTask == null ? null : currentTask.getTask();
    }

    /**
     * The status of a queued item, 0 for an unknown one.
     */
    public synchronized int getState(int itemId) {
        DownloadItem item = find(itemId);
        return item == null ? 0 : item.getDlStatus();
    }

    /**
     * The sale division (1 EST, 0 VOD) the queued item is watched under, 0 for an unknown one.
     */
    public synchronized int getWatchStatus(int itemId) {
        DownloadItem item = find(itemId);
        return item == null ? 0 : item.getSaleDiv();
    }

    /**
     * Number of downloads finished since the queue was last empty.
     */
    public synchronized int getQueueSuccessCount() {
        return queueSuccessCount;
    }

    /**
     * True while the queue has a current item.
     */
    public synchronized boolean isActive() {
        return currentItem != null;
    }

    public synchronized boolean isDownloading() {
        return currentTask != null;
    }

    private DownloadItem find(int itemId) {
        for (DownloadItem item : queue) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    private void dropCurrent() {
        if (currentTask != null) {
            dropped.add(currentItem.getItemId());
            // A running task is released by resume (PlayingState).
            currentTask.resume();
            currentTask = null;
        }
        currentItem = null;
    }

    /**
     * The first waiting item becomes current; it is not started here.
     */
    private void next() {
        currentItem = null;
        for (DownloadItem item : queue) {
            if (item.getDlStatus() == 3) {
                currentItem = item;
                break;
            }
        }
        if (queue.isEmpty()) {
            queueSuccessCount = 0;
        }
    }

    private void notifyQueueChanged() {
        DownloadTask.DownloadListener l = listener;
        if (l == null) {
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        for (DownloadItem item : queue) {
            ids.add(item.getItemId());
        }
        l.onQueueChanged(ids);
    }

    /**
     * Called when the current task has ended; a task stopped by remove is ignored.
     */
    private synchronized boolean endTask(DownloadItem item, int status, boolean leaveQueue) {
        if (dropped.remove(item.getItemId())) {
            return false;
        }
        item.setDlStatus(status);
        if (leaveQueue) {
            queue.remove(item);
        }
        if (item == currentItem) {
            currentTask = null;
            next();
        }
        notifyQueueChanged();
        return true;
    }

    // DownloadListener (events of the current task)

    @Override
    public void onStart2(int id, DownloadItem item) {
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onStart2(id, item);
    }

    @Override
    public void onProgress(int id, long downloadedBytes, long totalLength, DownloadItem item) {
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onProgress(id, downloadedBytes, totalLength, item);
    }

    @Override
    public void onComplete(int id, DownloadItem item) {
        synchronized (this) {
            queueSuccessCount++;
        }
        if (!endTask(item, 4, true)) return;
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onComplete(id, item);
    }

    @Override
    public void onPaused(int id, DownloadItem item) {
        if (!endTask(item, 2, false)) return;
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onPaused(id, item);
    }

    @Override
    public void onStopped(DownloadItem item, String cause) {
        if (!endTask(item, 2, false)) return;
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onStopped(item, cause);
    }

    @Override
    public void onError2(int id, DownloadItem item, String cause) {
        if (!endTask(item, 0, true)) return;
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onError2(id, item, cause);
    }

    @Override
    public void onCancel(int id, DownloadItem item) {
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onCancel(id, item);
    }

    @Override
    public void onRemoved(int id) {
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onRemoved(id);
    }

    @Override
    public void onReady() {
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onReady();
    }

    @Override
    public void onQueueChanged(List<Integer> ids) {
        DownloadTask.DownloadListener l = listener;
        if (l != null) l.onQueueChanged(ids);
    }
}
