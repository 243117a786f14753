/*
 * Runs one app-wide download coordinator that binds DLService, keeps the PlayerDatabase rows of
 * downloads in step with it, and passes its DownloadListener callbacks on to registered listeners.
 * startDownloadService starts and binds the service, and on connection loadAndQueue checks the
 * licenses of stored downloads and calls processQueue. processQueue either sends one license
 * request for an expired item, or purges deleted and stale files and runs status-2 rows through
 * the UrlStep, TokenStep and CompleteStep chain. For the service's current item, fetchAuthority
 * asks for watch rights and AuthorityCallback continues with requestAuthority; failures go through
 * failItem, which cancels every download. Many methods read the service field without a null
 * check, so the service connection must have completed before they are called.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.lantalia.mediaplayer.widget.INIVideoView;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;

import app.playerdb.ColumnDescriptor;
import app.playerdb.PlayerDatabase;

import contentmodel.ItemThumbnail;

import contentmodel.DownloadItem;

import app.media.NetworkMonitor;
import app.media.RequestParams;

import app.params.AuthParams;

import app.request.DownloadAuthorityRequest;
import app.request.GenreRequest;
import app.request.PurchaseListRequest;

import storage.DownloadSettings;
import storage.EntryConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask.DownloadListener;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the DownloadListener of DLService itself (processQueue assigns it), so each service
 * event first updates the database here and is then relayed to the registered listeners.
 */
public final class DownloadManager implements DownloadListener {
    /**
     * The context from the first getInstance call; contexts passed to later calls are ignored.
     */
    Context mAppContext;
    /**
     * onComplete, onCancel, onPaused, onError2 and onReady post to this handler, so their
     * listeners run on the main thread; onQueueChanged, onStart2, onProgress, onRemoved, onStopped
     * and onDestroy call listeners on the caller's thread instead.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static DownloadManager singleton;

    /**
     * Null until onServiceConnected, and set back to null by stopDownloadService;
     * onServiceDisconnected leaves it as it is.
     */
    DLService service = null;

    /**
     * Filled by loadAndQueue with stored items whose license is no longer usable; processQueue
     * takes at most one of them per call.
     */
    private BlockingQueue<DownloadItem> insertQueue = new LinkedBlockingQueue<>();
    /**
     * processQueue drains this only while insertQueue is empty: for each item it deletes the
     * license, files and rows, then clears the queue.
     */
    BlockingQueue<DownloadItem> deleteQueue = new LinkedBlockingQueue<>();

    // listener set
    private Map<DownloadListener, Object> mListeners = new WeakHashMap<>();

    // database API
    private PlayerDatabase mDb;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only for a local binding to DLService. loadAndQueue runs right after
            // the field is set, because it depends on the service.
            service = ((DLService.LocalBinder)binder).getService();
            loadAndQueue();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized DownloadManager getInstance(final Context context) {
        if (singleton == null) {
            singleton = new DownloadManager(context);
        }
        return singleton;
    }

    private DownloadManager(final Context context) {
        mAppContext = context;

        // DownloadSettings must be initialised before DownloadSettings.getInstance is used below
        // and in the other methods.
        DownloadSettings.init(context);

        mDb = PlayerDatabase.requireInstance();

        DownloadSettings settings = DownloadSettings.getInstance();

        // DRM dir
        final String certDirPath = getDrmDirectory(mAppContext);
        File certDir = new File(certDirPath);
        if (!certDir.exists()) certDir.mkdir();

        final String[] certFiles = {
                "bgroupcert.dat",
                "devcerttemplate.dat",
                "priv.dat",
                "zgpriv.dat",
        };
        // Each certificate is written to a .tmp file and renamed only after the copy, so an
        // interrupted copy never leaves a file with the final name. The exists check therefore
        // retries it on a later construction.
        AssetManager as = mAppContext.getResources().getAssets();
        // copy the certificates from the assets unless they already exist
        for (String fn : certFiles) {
            try {
                File f = new File(certDirPath + "/" + fn);
                if (f.exists()) continue;

                InputStream in = as.open("certificates/" + fn);
                File tmp = new File(f.getPath() + ".tmp");
                OutputStream out = new FileOutputStream(tmp, false);

                settings.copyStream(in, out);
                tmp.renameTo(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // An error on one certificate stops the loop, so the certificates after it are not
                // copied during this construction.
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Acts only when the user has a row with status 4 for the item, and uses the first one found.
     * The license is deleted while the file still exists, and deleteKeyFile runs before
     * deleteItemInfo because it reads the thumbnail path from the item-info row.
     */
    private void removeItem(int itemId, String userId) {
        List<DownloadItem> usId = mDb.findContentByUserItemStatus(userId,itemId,4);

        if(usId.isEmpty()){
            return;
        }

        DownloadItem item0 = usId.get(0);

        // delete license before deleting item
        final String filePath = item0.getFilePath();
        deleteLicense(filePath);

        final String dirPath = item0.getDirPath();
        DownloadSettings settings = DownloadSettings.getInstance();
        settings.deleteFile(dirPath);
        mDb.deleteContentInfo(itemId,userId);

        deleteKeyFile(itemId);
        mDb.deleteItemInfo(itemId);

        service.remove(itemId);
    }

    /**
     * DRM errors are printed and swallowed, so the file and row deletions that follow still run.
     */
    private void deleteLicense(String filePath) {
        try {
            INIVideoView.deleteLicenses(filePath);
        } catch (DrmException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes the thumbnail file of the item's first item-info row, and does nothing when there is
     * no such row.
     */
    private void deleteKeyFile(int itemId) {
        List<ItemThumbnail> lst = mDb.getItemInfosById(itemId);
        if(lst.isEmpty()){
            return;
        }
        ItemThumbnail info = lst.get(0);

        DownloadSettings settings = DownloadSettings.getInstance();
        settings.deleteFile(info.getThumbnailPath());
    }

    /**
     * Deletes each direct child of path that no content row names as its dir path. For example, if
     * the directory holds a and b and only a is stored as a dirPath, b is deleted. A null path, or
     * one that cannot be listed, is skipped.
     */
    private void deleteStaleFiles(String path) {
        DownloadSettings settings;

        if (path == null)
            return;

        File d = new File(path);
        File[] fs = d.listFiles();

        if (fs == null ||
                fs.length == 0 ||
                fs.length < 0) {
            return;
        }

        for (File f : fs) {
            // 材料
            final String p = f.getPath();

            // チェック
            boolean notFound = p == null;
            if (!notFound) {
                List<DownloadItem> lst;

                lst = mDb.findContentByDirPath(p);
                notFound = lst.isEmpty();
            }

            // 分岐
            if (!notFound)
                continue;

            // 処理
            settings = DownloadSettings.getInstance();
            settings.deleteFile(p);
        }
    }

    /**
     * Gives <files dir>/.drm, the directory that holds the certificates copied in the constructor.
     */
    private static String getDrmDirectory(Context context) {
        StringBuilder s = new StringBuilder();
        s.append(context.getFilesDir().getAbsoluteFile())
                .append("/")
                .append(".drm");

        return s.toString();
    }

    /**
     * Static so it can run without a manager instance; it initialises DownloadSettings itself
     * before deleting.
     */
    public static void deleteDrmDirectory(Context context) {
        DownloadSettings.init(context).deleteFile(getDrmDirectory(context));
    }

    // Methods
    public void addItems(ArrayList<DownloadItem> lst) {
        service.addAll(lst);
        // A pack's items come without their URL: the authority check of the current one fetches it.
        if (!service.isDownloading()) {
            // If a download is already running, the next item is reached through onComplete or
            // onPaused, which call fetchAuthority themselves.
            fetchAuthority();
        }
    }

    public void addItem(DownloadItem item) {
        DownloadSettings settings = DownloadSettings.getInstance();
        // storage type 2 needs the secondary storage to be available
        if (item.getStorageType() == 2 && !settings.isExternalStorageAvailable()) {
            return;
        }
        service.add(item);
    }

    public void stopItem(int itemId) {
        service.stop(itemId);
    }

    public void resumeItem(int itemId) {
        service.resume(itemId);
    }

    public void retryItem(final int itemId) {
        service.retry(itemId);
    }

    public void cancel(int itemId,String userId) {
        // removeItem affects only a stored (status 4) row, so an item still downloading is removed
        // only by service.cancel.
        removeItem(itemId,userId);

        service.cancel(itemId);
    }

    public void cancelAll() {
        // A local copy is taken so the null check and the call use the same reference even if
        // stopDownloadService clears the field in between.
        DLService s = service;
        if (s != null)
            s.cancelAll();
    }
    public void deleteItem(int itemId,String userId) {
        removeItem(itemId,userId);

        service.delete(itemId);
    }

    public void startDownloadService() {
        if (service == null && mAppContext != null) {
            Intent intent = new Intent(mAppContext, DLService.class);
            // The service is both started and bound: starting keeps it running as a started
            // service, and binding delivers its instance through conn.
            mAppContext.startService(intent);
            mAppContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopDownloadService() {
        if (service != null) {
            Intent intent = new Intent(mAppContext, DLService.class);
            mAppContext.stopService(intent);
            mAppContext.unbindService(conn);
            // Clearing the field lets a later startDownloadService bind again.
            service = null;
        }
    }

    // getters (Java)
    public int getQueueSuccessCount() {
        DLService s = service;
        if (s != null)
            return s.getQueueSuccessCount();
        else
            return 0;
    }

    /**
     * The service's state wins when it is non-zero. Otherwise a status-4 row for the user gives 4:
     * for example, an item the service no longer holds but which finished earlier returns 4, and
     * an unknown item returns 0.
     */
    public int getState(int itemId, String userId) {
        DLService s = service;
        int r = s != null ? s.getState(itemId) : 0;
        if (r == 0) {
            // fall back to the completed downloads in the DB
            List<DownloadItem> lst = mDb.findContentByUserItemStatus(userId,itemId,4);
            if (!lst.isEmpty()) {
                r = 4;
            } else {
                r = 0;
            }
        }

        return r;
    }

    /**
     * Returns null whenever the service is unbound, even if the database has the item. Otherwise
     * the service's item comes first, then the first row for the user and item (of any status),
     * converted by EntryConverter.
     */
    public DownloadItem getItem(int itemId,String userId) {
        DLService s = service;
        if (s != null) {
            DownloadItem item = s.getItem(itemId);
            if (item == null) {
                List<DownloadItem> lst;

                lst = mDb.findContentByUserAndItem(userId,itemId);
                if (lst.isEmpty()) {
                    return null;
                }
                item = EntryConverter.convert(lst.get(0));
            }

            return item;
        } else {
            return null;
        }
    }

    /**
     * The result follows the order of itemIdList, and ids with no item are skipped.
     */
    public List<DownloadItem> getItems(List<Integer> itemIdList,String userId) {
        ArrayList<DownloadItem> r = new ArrayList<>();
        DownloadItem item;

        for (int itemId : itemIdList) {
            item = getItem(itemId,userId);
            if (item != null)
                r.add(item);
        }

        return r;
    }

    /**
     * Returns -1 when nothing is downloading or when the running task's item id is not in the
     * list.
     */
    public int getCurrentItemId(List<Integer> itemIdList) {
        if (service.isDownloading()) {
            int currentItemId = service.getCurrentTask().getItemId();
            int len = itemIdList.size();

            for (int i = 0; i < len; i++) {
                int j = itemIdList.get(i);

                if (j == currentItemId)
                    return currentItemId;
            }
        }

        return -1;
    }

    public int getWatchStatus(int itemId) {
        DLService s = service;
        if (s != null)
            return s.getWatchStatus(itemId);
        else
            return 0;
    }

    // Names the screens use for the calls above

    public void connect() {
        startDownloadService();
    }

    public void disconnect() {
        stopDownloadService();
    }

    /**
     * Cancels every download, e.g. at logout.
     */
    public void clearAll() {
        cancelAll();
    }

    /**
     * Cancels the service's current item when its download has not started yet.
     */
    public void cancelPending() {
        DLService s = service;
        if (s == null) return;
        DownloadItem item = s.getCurrentItem();
        if (item != null && !s.isDownloading()) {
            s.cancel(item.getItemId());
        }
    }

    public void startItem(DownloadItem item) {
        addItem(item);
    }

    public void showItemInfo(int itemId) {
        stopItem(itemId);
    }

    /**
     * Takes a waiting item off the queue; listeners get onCancel.
     */
    public void removeDownload(int itemId) {
        // Unlike cancelQueuedDownload, this leaves the database rows and files in place.
        DLService s = service;
        if (s != null) s.cancel(itemId);
    }

    public void cancelQueuedDownload(int itemId, String userId) {
        cancel(itemId, userId);
    }

    public void cancelActiveDownload(int itemId, String userId) {
        cancel(itemId, userId);
    }

    public void deleteDownload(int itemId, String userId) {
        deleteItem(itemId, userId);
    }

    public int getDownloadStatus(int itemId, String userId) {
        return getState(itemId, userId);
    }

    public int getItemStatus(int itemId, String userId) {
        return getState(itemId, userId);
    }

    /**
     * 0 while the item is not downloaded, so it may be streamed; 4 once it is stored.
     */
    public int getRentalStatus(int itemId, String userId) {
        return getState(itemId, userId);
    }

    /**
     * Status of the service's current item, 0 when there is none.
     */
    public int getState() {
        // Reads the dlStatus of the service's current item rather than a status looked up by id.
        DLService s = service;
        if (s == null) return 0;
        DownloadItem item = s.getCurrentItem();
        return item == null ? 0 : item.getDlStatus();
    }

    public DownloadItem getItemInfo(int itemId, String userId) {
        return getItem(itemId, userId);
    }

    public List<DownloadItem> getItemInfos(List<Integer> itemIdList, String userId) {
        return getItems(itemIdList, userId);
    }

    public List<DownloadItem> getItemsByIds(List<Integer> itemIdList, String userId) {
        return getItems(itemIdList, userId);
    }

    /**
     * 1 while the running download is the item or belongs to the pack with this id, otherwise 0.
     */
    public int getProgress(int id) {
        // For example, if the current item is 12 in pack 5, both getProgress(12) and
        // getProgress(5) give 1 and getProgress(7) gives 0, but only while the service reports a
        // running download.
        DLService s = service;
        if (s == null || !s.isDownloading()) return 0;
        DownloadItem item = s.getCurrentItem();
        return item != null && (item.getItemId() == id || item.getParentPackItemId() == id) ? 1 : 0;
    }

    /**
     * Item id of the running download when it is one of the ids or belongs to one of them as a
     * pack, otherwise -1.
     */
    public int findActiveItem(List<Integer> ids) {
        // Returns the running item's own id, not the matched id: with ids [5] and item 12 of pack
        // 5 running, the result is 12.
        for (int id : ids) {
            if (getProgress(id) == 1) {
                return service.getCurrentItem().getItemId();
            }
        }
        return -1;
    }

    // DownloadListener
    @Override
    public void onQueueChanged(List<Integer> queue) {
        for (DownloadListener l : listeners()) {
            l.onQueueChanged(queue);
        }
    }

    @Override
    public void onStart2(int itemId, DownloadItem item) {
        for (DownloadListener l : listeners()) {
            l.onStart2(itemId, item);
        }
    }

    @Override
    public void onProgress(int itemId, long completed, long total, DownloadItem item) {
        for (DownloadListener l : listeners()) {
            l.onProgress(itemId, completed, total, item);
        }
    }

    @Override
    public void onRemoved(int itemId) {
        for (DownloadListener l : listeners()) {
            l.onRemoved(itemId);
        }
    }

    @Override
    public void onComplete(final int itemId, final DownloadItem item) {
        // This is a copy of the listeners present now. The posted runnables call the listeners
        // present when they were posted.
        final List<DownloadListener> set = listeners();
        // The row is saved with status 4, resume point 0 and the license token. getState,
        // removeItem and loadAndQueue later find the stored download through this row.
        final DownloadItem info = new DownloadItem();

        info.setItemId(item.getItemId());
        info.setSaleDiv(item.getSaleDiv());
        info.setContentUrl(item.getContentUrl());
        info.setUserId(item.getUserId());
        info.setDlStatus(4);
        info.setTotalSize(item.getTotal());
        info.setCurrentSize(item.getCurrent());
        info.setLicenseToken(item.getLicenseToken());
        info.setDlDeviceToken(item.getDlDeviceToken());
        info.setParentPackItemId(item.getParentPackItemId());
        info.setDirPath(item.getDirPath());
        info.setFilePath(item.getFilePath());
        info.setResumePoint(0);
        info.setItemName(item.getItemName());
        info.setAdultFlag(item.isAdultContent());
        info.setStorageType(item.getStorageType());

        mDb.saveContentInfo(info);
        /**
         * プレビュー保存用
         */
        final ItemThumbnail itemThumbnail = new ItemThumbnail();
        itemThumbnail.setItemId(item.getItemId());
        final String thumbnailPath = item.getThumbnailPath();
        itemThumbnail.setThumbnailPath(thumbnailPath);
        mDb.saveItemInfo(itemThumbnail);

        // Handlerのコンストラクタでメインルーパーを指定してからpostすれば、UIスレッドで実行される。
        for (final DownloadListener l : set) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(itemId, item);
                }
            });
        }

        // Starts the watch-right check for whichever item is now the service's current one, so the
        // queue continues without a call from the screens.
        fetchAuthority();
    }

    /**
     * Deletes the user's row for the item. listeners() is read inside the runnable, so this
     * reaches the listeners registered when it runs, unlike onComplete.
     */
    @Override
    public void onCancel(final int itemId, final DownloadItem item) {
        // remove item info
        String userId = item.getUserId();

        mDb.deleteContentInfo(itemId,userId);

        // Handlerのコンストラクタでメインルーパーを指定してからpostすれば、UIスレッドで実行される。
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners()) {
                    l.onCancel(itemId, item);
                }
            }
        });
    }

    /**
     * Deletes the row just as onCancel does, then calls fetchAuthority so the service's next
     * current item is checked.
     */
    @Override
    public void onPaused(final int itemId, final DownloadItem item) {
        // remove item info
        String userId = item.getUserId();

        mDb.deleteContentInfo(itemId,userId);

        // Handlerのコンストラクタでメインルーパーを指定してからpostすれば、UIスレッドで実行される。
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners()) {
                    l.onPaused(itemId, item);
                }
            }
        });
        fetchAuthority();
    }

    /**
     * The error must be non-null, because markWifiDisconnect calls equals on it. Unlike onPaused,
     * this does not call fetchAuthority, so nothing further is started from here.
     */
    @Override
    public void onError2(final int itemId, final DownloadItem item, final String error) {
        markWifiDisconnect(error);

        // remove item info
        String userId = item.getUserId();
        mDb.deleteContentInfo(itemId,userId);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners()) {
                    l.onError2(itemId, item, error);
                }
            }
        });
    }

    /**
     * Listeners run on the calling thread here. The status-2 row carries no license token, unlike
     * the one onComplete saves.
     */
    @Override
    public void onStopped(DownloadItem item, String error) {
        if (error != null) {
            markWifiDisconnect(error);
        }

        // keep the item in the DB with status 2 so that processQueue() checks it again
        final DownloadItem info = new DownloadItem();

        info.setItemId(item.getItemId());
        info.setSaleDiv(item.getSaleDiv());
        info.setContentUrl(item.getContentUrl());
        info.setUserId(item.getUserId());
        info.setDlStatus(2);
        info.setTotalSize(item.getTotal());
        info.setCurrentSize(item.getCurrent());
        info.setDlDeviceToken(item.getDlDeviceToken());
        info.setParentPackItemId(item.getParentPackItemId());
        info.setDirPath(item.getDirPath());
        info.setFilePath(item.getFilePath());
        info.setResumePoint(0);
        info.setItemName(item.getItemName());
        info.setAdultFlag(item.isAdultContent());
        info.setStorageType(item.getStorageType());

        mDb.saveContentInfo(info);

        for (DownloadListener l : listeners()) {
            l.onStopped(item, error);
        }
    }

    @Override
    public void onReady() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners()) {
                    l.onReady();
                }
            }
        });
    }

    /**
     * Called on the calling thread, with no posting to the main handler.
     */
    @Override
    public void onDestroy() {
        for (DownloadListener l : listeners()) {
            if (l != null) {
                l.onDestroy();
            }
        }
    }

    /**
     * Does nothing unless the service is bound, active and has a current item. Without a login
     * token it cancels every download and reports the error through onError2, followed by onReady.
     * Otherwise it sends the login token and item id, and AuthorityCallback carries the result
     * forward.
     */
    private void fetchAuthority()
    {
        DLService s = service;
        if (s == null) return;
        if (s.isActive() == false) return;

        DownloadItem item = s.getCurrentItem();
        if(item == null){
            return;

        }

        String userId = TvPlayerApp.getLoginToken();
        if(TextUtils.isEmpty(userId)){
            s.cancelAll();

            onError2(item.getItemId(), item, "FAIL_GET_AUTHORITY_WATCH");

            onReady();
            return;
        }

        GenreRequest r = new GenreRequest(new AuthorityCallback(this, item), userId, String.valueOf(item.getItemId()));
        r.execute();
    }

    // リクエスト１
    static void requestAuthority(final DownloadManager manager, final DownloadItem item) {
        AuthParams auth = new AuthParams();
        auth.setItemId(String.valueOf(item.getItemId()));

        final String dlDeviceTerminalToken = item.getDlDeviceToken();
        if (TextUtils.isEmpty(dlDeviceTerminalToken)) {
            manager.service.cancelAll();

            manager.onError2(item.getItemId(), item, "FAIL_GET_AUTHORITYDOWNLOAD");

            manager.onReady();
        } else {
            auth.setDlDeviceToken(dlDeviceTerminalToken);

            String loginToken = TvPlayerApp.getLoginToken();
            if(TextUtils.isEmpty(loginToken)){
                manager.service.cancelAll();

                manager.onError2(item.getItemId(), item, "FAIL_GET_AUTHORITYDOWNLOAD");

                manager.onReady();
                return;
            } else {
                auth.setLoginToken(loginToken);
            }

            // リクエスト実行
            AuthorityDownloadCallback callback = new AuthorityDownloadCallback(manager, item);
            DownloadAuthorityRequest request = new DownloadAuthorityRequest(callback, auth);
            request.execute();
        }
    }

    /**
     * Only the error WIFI_DISCONNECT stores the preference WIFIDISCONNECT = 1; any other error
     * leaves preferences unchanged.
     */
    private void markWifiDisconnect(String error) {
        if(error.equals("WIFI_DISCONNECT")){
            TvPlayerApp mApp = ((TvPlayerApp) mAppContext.getApplicationContext());

            mApp.putPreference(
                    "WIFIDISCONNECT",
                    "1"
            );
        }
    }

    /**
     * The second step of the chain. It returns silently when offline, when there is no login token
     * or when the item has no download device token, so the item keeps its status-2 row.
     * PlayTypeCallback receives this step along with the item.
     */
    class TokenStep extends Step {
        @Override
        public void process(DownloadItem item) {
            if(!isNetworkConnected(DownloadManager.this)){
                return;
            }

            if(TextUtils.isEmpty(TvPlayerApp.getLoginToken())){
                return;
            }

            final String dlDeviceTerminalToken = item.getDlDeviceToken();
            if (TextUtils.isEmpty(dlDeviceTerminalToken)) {
                return;
            }

            AuthParams auth = new AuthParams();
            auth.setItemId(String.valueOf(item.getItemId()));

            auth.setDlDeviceToken(dlDeviceTerminalToken);

            auth.setLoginToken(TvPlayerApp.getLoginToken());

            PlayTypeCallback callback = new PlayTypeCallback(this, item);
            DownloadAuthorityRequest request = new DownloadAuthorityRequest(callback, auth);
            request.execute();
        }
    }

    /**
     * The token argument chooses the branch: when it is empty a new device terminal token is
     * requested, which needs a login token; otherwise the existing one is checked. The check sends
     * the item's own device terminal token, which queueDownload also passes as the argument.
     */
    static void requestDeviceToken(final DownloadManager m, final DownloadItem i, final String token) {
        if (TextUtils.isEmpty(token)) {
            // デバイストークン割り当て（ログイントークン必須）

            String s = TvPlayerApp.getLoginToken();
            if(TextUtils.isEmpty(s)){
                m.service.cancelAll();
                m.onError2(i.getItemId(), i, "FAIL_GIVE_DEVICE_TERMINAL_TOKEN");
                m.onReady();
            } else {
                RequestParams rp = new RequestParams();
                List<BasicNameValuePair> nv = rp.getParams();

                rp.setEndpoint("/giveDeviceTerminalToken/");
                rp.setTimeout(2);
                nv.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

                DeviceTokenGrantCallback r = new DeviceTokenGrantCallback(m, i);
                PurchaseListRequest pr = new PurchaseListRequest(r, rp);
                pr.execute();
            }
        } else {
            // デバイストークンの確認

            RequestParams rp = new RequestParams();
            List<BasicNameValuePair> nv = rp.getParams();

            rp.setEndpoint("/checkDeviceTerminalToken/");
            rp.setTimeout(2);
            nv.add(new BasicNameValuePair("device_terminal_token", i.getDeviceTerminalToken()));
            nv.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

            DeviceTokenCheckCallback r = new DeviceTokenCheckCallback(m, i);
            PurchaseListRequest pr = new PurchaseListRequest(r, rp);
            pr.execute();
        }
    }

    /**
     * Cancels every download, not only this item. onError2 deletes the item's row and posts the
     * error, and onReady is posted after it, so listeners get the error first and then the ready
     * signal.
     */
    static void failItem(final DownloadManager m, final DownloadItem item, final String error) {
        m.service.cancelAll();
        m.onError2(item.getItemId(), item, error);
        m.onReady();
    }

    /**
     * An item outside a pack: its row is stored, then the device terminal
     * token is checked (or granted when empty) before the download URL is requested.
     */
    static void queueDownload(final DownloadManager m, final DownloadItem item, final List<ColumnDescriptor> columns) {
        // Writes the columns as a single row of content_info before any request is sent.
        List<List<ColumnDescriptor>> rows = new ArrayList<>();
        rows.add(columns);
        m.mDb.replaceRows("content_info", rows);
        requestDeviceToken(m, item, item.getDeviceTerminalToken());
    }

    /**
     * The device terminal token is valid: the download URL is requested next.
     */
    static void proceed(final DownloadManager m, final DownloadItem item) {
        requestDownloadUrl(m, item);
    }

    /**
     * One-time migration for installs older than version code 75: rows left as downloading (1)
     * or waiting (3) by older versions are set to 2, so processQueue checks them again.
     */
    public static void migrateDownloads(Context context) {
        // Uses PlayerDatabase.getInstance(context) directly, so it does not need a manager
        // instance.
        PlayerDatabase db = PlayerDatabase.getInstance(context);
        for (int status : new int[]{1, 3}) {
            for (DownloadItem item : db.findDownloadsByStatus(status)) {
                item.setDlStatus(2);
                db.updateContentInfo(item.getItemId(), item.getUserId(), item);
            }
        }
    }

    /**
     * The last step of the chain: it puts the item back into the service, and does nothing when
     * the service is unbound.
     */
    private class CompleteStep extends Step {
        @Override
        public void process(final DownloadItem item) {
            if(service != null) service.requeue(item);
        }
    }

    /**
     * Each call handles one of two cases. If insertQueue holds items, only one is polled and sent:
     * with three expired licenses, the other two wait for later calls. Only when insertQueue is
     * empty does it purge deletions and stale files, re-check status-2 rows and set this manager
     * as the service's listener.
     */
    final void processQueue() {
        if (insertQueue.isEmpty()) {

            if (!deleteQueue.isEmpty()) {
                // Same order as removeItem (license, files, content row, thumbnail, item info),
                // except that the service is not told.
                for (DownloadItem item : deleteQueue) {
                    int itemId;
                    String userId;
                    String dirPath;
                    String filePath;

                    // delete license before deleting item
                    filePath = item.getFilePath();
                    deleteLicense(filePath);

                    // delete content
                    dirPath = item.getDirPath();
                    DownloadSettings settings = DownloadSettings.getInstance();
                    settings.deleteFile(dirPath);
                    itemId = item.getItemId();
                    userId = item.getUserId();
                    mDb.deleteContentInfo(itemId,userId);

                    deleteKeyFile(item.getItemId());
                    itemId = item.getItemId();
                    mDb.deleteItemInfo(itemId);
                }

                deleteQueue.clear();
            }

            // delete stale files (remove dead pointers)
            DownloadSettings settings = DownloadSettings.getInstance();
            // The primary and secondary storage directories are both scanned for folders that no
            // row refers to.
            String primaryPath = settings.getPrimaryDir();
            String secondaryPath = settings.getSecondaryDir();

            deleteStaleFiles(primaryPath);
            deleteStaleFiles(secondaryPath);

            // re-check items saved with status 2
            List<DownloadItem> itemlist;
            // Offline, nothing is sent, so these rows stay at status 2 until a later call.
            itemlist = mDb.findDownloadsByStatus(2);

            if (!itemlist.isEmpty()) {
                if(isNetworkConnected(this)) {
                    UrlStep urlStep;
                    TokenStep tokenStep;
                    CompleteStep completeStep;

                    urlStep = new UrlStep();
                    tokenStep = new TokenStep();
                    completeStep = new CompleteStep();

                    // The three steps are built once per call and shared by every item; each step
                    // passes an item on through getNext.
                    urlStep.setNext(tokenStep);
                    tokenStep.setNext(completeStep);

                    for (DownloadItem item : itemlist) {
                        DownloadItem downloadItem;

                        // Each row is converted with EntryConverter before it enters the chain, in
                        // the same way getItem converts rows.
                        downloadItem = EntryConverter.convert(item);
                        urlStep.process(downloadItem);
                    }
                }
            }
            DLService s = service;
            if(s != null) {
                s.listener = this;
            }
        } else {
            // If the item has no download device token, or there is no login token, it is dropped
            // from the queue and no request is sent.
            DownloadItem item = insertQueue.poll();

            AuthParams auth = new AuthParams();
            auth.setItemId(String.valueOf(item.getItemId()));

            final String dlDeviceTerminalToken = item.getDlDeviceToken();
            if (!TextUtils.isEmpty(dlDeviceTerminalToken)) {
                auth.setDlDeviceToken(dlDeviceTerminalToken);

                String loginToken = TvPlayerApp.getLoginToken();
                if(!TextUtils.isEmpty(loginToken)){
                    auth.setLoginToken(loginToken);
                    DownloadAuthorityRequest request = new DownloadAuthorityRequest(new AuthorityErrorCallback(this, item), auth);
                    request.execute();
                }
            }

        }
    }

    /**
     * A connection type of 0 counts as offline; every other value counts as connected.
     */
    static boolean isNetworkConnected(DownloadManager manager) {
        return (NetworkMonitor.getConnectionType(manager.mAppContext) != 0);
    }

    /**
     * For each status-4 row with a file path, it checks whether the license can still be used.
     * Agent.setup runs before each check, and a DrmException leaves the item counted as usable, so
     * it is skipped. An expired license is queued for renewal when online; offline, it is deleted
     * while the row stays. processQueue then runs in either case.
     */
    public void loadAndQueue() {
        List<DownloadItem> itemlist;

        itemlist = mDb.findDownloadsByStatus(4);

        if (!itemlist.isEmpty()) {
            for (DownloadItem item : itemlist) {
                String filePath;

                filePath = item.getFilePath();
                if (filePath == null) continue;

                boolean isLicenseExpired = false;
                try {
                    Agent.setup(mAppContext);
                    isLicenseExpired = !INIVideoView.isLicenseUsable(filePath);
                } catch (DrmException e) {
                    e.printStackTrace();
                }

                if (!isLicenseExpired)
                    continue;

                // renew the license when online, otherwise drop it
                boolean isConnected = NetworkMonitor.getConnectionType(mAppContext) != 0;
                if (isConnected) {
                    insertQueue.add(item);
                } else {
                    deleteLicense(filePath);
                }
            }
        }

        processQueue();
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called once per event.
     */
    public synchronized void addListener(final DownloadListener listener) {
        if (listener != null) {
            if (!mListeners.containsKey(listener)) {
                mListeners.put(listener, new Object());
            }
        }
    }

    public synchronized void removeListener(final DownloadListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Returns a copy, so listeners may add or remove listeners during a callback while the loops
     * iterate.
     */
    private synchronized List<DownloadListener> listeners() {
        return new ArrayList<>(mListeners.keySet());
    }

    /**
     * content_item_id is taken from the service's current item, not from i. With no current item,
     * no request is sent and no callback follows.
     */
    static void requestDownloadUrl(final DownloadManager manager, final DownloadItem i) {
        // リクエスト準備
        RequestParams rp = new RequestParams();
        List<BasicNameValuePair> nv = rp.getParams();

        rp.setEndpoint("/getDownloadUrl/");
        rp.setTimeout(2);
        nv.add(new BasicNameValuePair("device_terminal_token", i.getDeviceTerminalToken()));

        nv.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

        if(manager.service.getCurrentItem() != null){
            String itemId = String.valueOf(manager.service.getCurrentItem().getItemId());
            nv.add(new BasicNameValuePair("content_item_id", itemId));

            // リクエスト実行
            PurchaseListRequest pr = new PurchaseListRequest(new DownloadUrlCallback(manager, i), rp);
            pr.execute();
        }
    }

    /**
     * The first step of the chain. It returns silently when offline or without a login token, and
     * otherwise asks for watch rights with WatchRightCallback, which receives this step along with
     * the item.
     */
    class UrlStep extends Step {
        @Override
        public void process(final DownloadItem item) {
            if(!isNetworkConnected(DownloadManager.this)){
                return;
            }

            String userId = TvPlayerApp.getLoginToken();
            if(TextUtils.isEmpty(userId)){
                return;
            }

            GenreRequest request = new GenreRequest(new WatchRightCallback(this, item), userId, String.valueOf(item.getItemId()));
            request.execute();
        }
    }

    /**
     * A linked chain of steps; the last step's next is null. complete() removes an item's data
     * without deleting its license.
     */
    abstract class Step {
        private Step next;

        public Step getNext() {
            return next;
        }

        public void setNext(Step next) {
            this.next = next;
        }

        public abstract void process(DownloadItem item);

        /**
         * The thumbnail file is deleted before the item-info row, because deleteKeyFile reads the
         * path from that row; the service is then told to remove the item only if it is bound.
         */
        protected void complete(DownloadItem item) {
            // remove item data, remove item files, stop download
            String dirPath = item.getDirPath();
            DownloadSettings settings = DownloadSettings.getInstance();
            settings.deleteFile(dirPath);
            removeContentInfo(DownloadManager.this, item.getItemId(), item.getUserId());
            deleteKeyFile(item.getItemId());
            removeItemInfo(DownloadManager.this, item.getItemId());
            DLService s = service;
            if (s != null) {
                s.remove(item.getItemId());
            }

        }
    }

    /**
     * Static helpers taking the manager explicitly, used by Step.complete.
     */
    static void removeItemInfo(final DownloadManager m, final int itemId) {
        m.mDb.deleteItemInfo(itemId);
    }

    static void removeContentInfo(final DownloadManager m, final int itemId,final String userId) {
        m.mDb.deleteContentInfo(itemId,userId);
    }

}
