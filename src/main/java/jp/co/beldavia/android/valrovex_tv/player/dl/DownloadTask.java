/*
 * Downloads one item's file over HTTP on a worker thread and reports each outcome to a listener.
 * When resuming is allowed, it continues from a partial file. run clears the halted flag and calls
 * download, which opens a GET connection, asks for the missing byte range and checks the status. A
 * 403 or 404 triggers one request for a fresh URL, and that request's success callback starts
 * download again on a new thread. The copy loop checks the connection type and free space for each
 * chunk, and ends on the active and stopped flags that markInactive and cancel set from other
 * threads. Sizes are written into the item, which getProgress reads.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import android.content.Context;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Objects;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.media.NetworkMonitor;
import app.media.RequestParams;
import contentmodel.DownloadItem;
import storage.DownloadSettings;

import org.apache.http.message.BasicNameValuePair;

import app.request.BaseRequest;
import app.request.PurchaseListRequest;

public class DownloadTask implements Runnable {

    private static final Class<?> logClass = DownloadTask.class;

    /**
     * Set by openConnection and cleared to null by disconnect, so disconnect can be called again
     * and only the first call acts.
     */
    private HttpURLConnection connection;

    private DownloadItem item;

    /**
     * Set when requestDownloadUrl runs and never reset here, so a second rejected URL or timeout
     * reports FAIL_GET_DL_URL instead of asking for a new URL again.
     */
    private boolean urlRequested;

    private Context context;

    /**
     * Null skips most reports.
     */
    DownloadListener listener;

    /**
     * True while download runs; markInactive, cancel and disconnect clear it, and the copy loop
     * ends when it is false after a chunk.
     */
    private volatile boolean active = false;

    /**
     * Set only by cancel; together with a cleared active flag it makes the loop report onPaused
     * instead of onStopped.
     */
    private volatile boolean stopped = false;

    /**
     * Set by markInactive and cancel, and cleared only at the start of run, so download can undo
     * the active flag it has just set.
     */
    private volatile boolean halted = false;

    /**
     * When true and the target file exists, the request asks only for the missing bytes, and they
     * are appended to the file.
     */
    private boolean resumable = false;

    /**
     * Clearing active here means a closed connection is never treated as a running transfer; with
     * no connection the call does nothing.
     */
    private void disconnect() {
        if (connection != null) {
            active = false;
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * 200 and 206 carry data, and 403 and 404 are returned so download can refresh the URL; any
     * other code becomes an IOException carrying the number, e.g. 500 gives IOException("500").
     */
    private int connectAndGetCode() throws MalformedURLException, IOException {
        connection.connect();

        int code = connection.getResponseCode();
        if (!(code == HttpURLConnection.HTTP_OK ||
                code == HttpURLConnection.HTTP_PARTIAL ||
                code == HttpURLConnection.HTTP_FORBIDDEN ||
                code == HttpURLConnection.HTTP_NOT_FOUND)
        ) {
            throw new IOException(String.valueOf(code));
        }

        return code;
    }

    /**
     * Keeps defaultCode only while NetworkMonitor reports connection type 2; any other type turns
     * the error into WIFI_DISCONNECT.
     */
    private String resolveErrorCode(String defaultCode) {
        String message = defaultCode;

        boolean isOk =
                (NetworkMonitor.getConnectionType(context) == 2);

        if (!isOk) {
            message = "WIFI_DISCONNECT";
        }

        return message;
    }

    /**
     * Runs in two phases: connect and check the status, then copy the body. Any failure in the
     * first phase is reported and ends the call, because shouldDownload stays false.
     */
    private void download() {
        active = true;
        // A stop or cancel that arrived while the URL was being refreshed still applies here.
        if (halted) {
            active = false;
        }

        boolean shouldDownload = false;

        try {
            openConnection();

            addRangeHeader();

            // The Range header has to be set before connect sends the request, so this order of
            // the three calls is needed.
            int code = connectAndGetCode();
            if (code == HttpURLConnection.HTTP_FORBIDDEN || code == HttpURLConnection.HTTP_NOT_FOUND) {
                // The download URL was rejected: fetch a new one once, otherwise give up
                disconnect();
                if (urlRequested) {
                    if (listener != null) {
                        listener.onError2(item.getId(), item, "FAIL_GET_DL_URL");
                    }
                } else {
                    requestDownloadUrl();
                }
            } else {
                shouldDownload = true;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

            disconnect();

            if (listener != null) {
                listener.onError2(item.getId(), item, "MALFORMED_URL");
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();

            disconnect();

            if (listener != null) {
                listener.onError2(item.getId(), item, resolveErrorCode("IO_ERROR"));
            }
        } catch (IOException e) {
            e.printStackTrace();

            disconnect();

            if (listener != null) {
                listener.onError2(item.getId(), item, resolveErrorCode("IO_ERROR"));
            }
        }

        if (!shouldDownload) {
            return;
        }

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            // With 8,192-byte chunks, MIN_REQUIRED_SPACE is 81,920 bytes, and progress is reported
            // every 128 chunks, which is 1,048,576 bytes when reads fill the buffer.
            final int BUFF_SIZE = 8192;
            final int LOOP_LIMIT = 128;

            final int MIN_REQUIRED_SPACE = BUFF_SIZE * 10;

            File file = new File(item.getFilePath());
            // When the server honours the range, this matches the offset that addRangeHeader
            // requests, so the downloaded size continues from the bytes already in the file.
            long startPos = resumable && file.exists()
                    && connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? file.length() : 0L;
            long contentLength = -1;
            long totalLength = 0;

            // Called before the content length is read, so the item's total size has not yet been
            // updated at this point.
            listener.onStart(item.getId(), item);

            try {
                // A missing header makes parseLong throw on null, and that is caught like any
                // other parse failure, leaving -1.
                contentLength = Long.parseLong(connection.getHeaderField("content-length"));
            } catch (Exception e) {
            }

            // A ranged response's content-length counts only the remaining bytes, so the bytes
            // already on disk are added back. For example, 1,000 bytes on disk plus a
            // content-length of 4,000 gives 5,000. If the header is missing or unparsable,
            // contentLength stays -1 and the total stays -1 (unknown).
            totalLength = contentLength >= 0 ? contentLength + startPos : -1;

            // getProgress divides by this value, so -1 makes it report 0.
            item.setTotalSize(totalLength);

            in = new BufferedInputStream(connection.getInputStream());

            // Append mode is used when resuming so that resumed bytes land after the partial file
            // and are not written over it.
            out = new BufferedOutputStream(new FileOutputStream(file, startPos > 0));

            int counter = 0;
            byte[] buf = new byte[BUFF_SIZE];
            int size = 0;

            // read returns -1 at end of stream, which ends the loop and leads to onComplete; a
            // read of 0 bytes writes nothing.
            while ((size = in.read(buf)) >= 0) {

                // Checked before each chunk is written; any type other than 2 flushes the file,
                // marks the task halted, reports WIFI_DISCONNECT and returns with the partial file
                // kept. With a null listener the check has no effect.
                boolean isOk =
                        (NetworkMonitor.getConnectionType(context) == 2);

                if (!isOk) {

                    if (listener != null) {
                        out.flush();
                        markInactive();
                        listener.onStopped(item, "WIFI_DISCONNECT");
                        disconnect();
                        in.close();
                        out.close();

                        disconnect();

                        try {
                            in.close();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                }

                if (size > 0) {
                    // Free space is checked for each chunk, so a full disk stops the transfer with
                    // at most one chunk still written.
                    if (hasFreeSpace(item.getStoragePath(), MIN_REQUIRED_SPACE)) {
                        out.write(buf, 0, size);
                        // startPos now counts every byte of the file, including those resumed from
                        // disk.
                        startPos += size;
                        item.setDownloadedSize(startPos);

                        if (listener != null) {
                            counter++;
                            if (counter % LOOP_LIMIT == 0) {
                                listener.onProgress(item.getId(), startPos, totalLength, item);
                                counter = 0;
                            }
                        }

                    } else {
                        // Marking the task halted makes the check below end with onStopped(item,
                        // null), or with onPaused if cancel has set stopped.
                        out.flush();
                        markInactive();
                    }

                    // Checked after each non-empty chunk, so a stop or cancel from another thread
                    // takes effect after at most one more chunk.
                    if (!active && !stopped) {

                        if (listener != null) {
                            listener.onStopped(item, null);
                        }

                        disconnect();
                        out.close();
                        in.close();

                        return;
                    } else if (!active && stopped) {
                        if (listener != null) {
                            listener.onPaused(item.getId(), item);
                        }

                        disconnect();
                        in.close();
                        out.close();

                        return;
                    }
                }
            }

            // Reached only when the stream has been read to its end without a stop.
            if (listener != null) {
                listener.onComplete(item.getId(), item);
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();

            disconnect();

            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

                // The transfer timed out: retry with a freshly requested URL once
                if (urlRequested) {
                    if (listener != null) {
                        listener.onError2(item.getId(), item, "FAIL_GET_DL_URL");
                    }
                } else {
                    // The retry reuses the same file path; the file is appended to only if
                    // resumable is set.
                    requestDownloadUrl();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (SocketException e) {
            // This catch must come before the IOException catch, because SocketException is a
            // subclass of it. A dropped socket is reported as WIFI_DISCONNECT whatever the
            // connection type, and the file is kept.
            e.printStackTrace();

            try {
                if (out != null) {
                    out.flush();
                }

                markInactive();
                listener.onStopped(item, "WIFI_DISCONNECT");
                disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            disconnect();

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Any other read or write failure, such as a disk error, is reported as an error
            // rather than a stop.
            e.printStackTrace();

            if (listener != null) {
                listener.onError2(item.getId(), item, resolveErrorCode("IO_ERROR"));
            }

            disconnect();

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Runs after every path, including the early returns, so the streams and connection
            // are closed again; disconnect does nothing once connection is null.
            disconnect();

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets urlRequested first so that a second failure cannot start another request. The request
     * is asynchronous, and download restarts only from its success callback.
     */
    private void requestDownloadUrl() {
        urlRequested = true;

        RequestParams postParams = new RequestParams();

        List<BasicNameValuePair> params = postParams.getParams();

        postParams.setEndpoint("/getDownloadUrl/");
        postParams.setTimeout(2);

        params.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getDeviceTerminalToken()));
        params.add(new BasicNameValuePair("content_item_id", String.valueOf(item.getId())));
        params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

        new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object o) {
                API001_01_ResultDataBean response = (API001_01_ResultDataBean) o;

                // "M00000" is the only response code treated as success; any other code reports
                // FAIL_GET_DL_URL.
                if (response.getResponse_code().equals("M00000")) {
                    item.setUrl(response.getContent_url());

                    // This thread calls download directly, not run, so a stop or cancel made
                    // during the request stays in force.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            download();
                        }
                    }).start();
                } else {
                    if (listener != null) {
                        listener.onError2(item.getId(), item, "FAIL_GET_DL_URL");
                    }
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onError2(item.getId(), item, "FAIL_GET_DL_URL");
                }
            }
        }, postParams).execute();
    }

    /**
     * Free bytes are available blocks times block size, e.g. 30 blocks of 4,096 bytes give
     * 122,880, which passes an 81,920 requirement. A null path or a negative size skips the check
     * and returns true.
     */
    private boolean hasFreeSpace(String storagePath, long requiredSize) {
        // Throws a NullPointerException when no settings instance exists.
        Objects.requireNonNull(DownloadSettings.getInstance());
        if (storagePath != null && requiredSize >= 0L) {
            StatFs stat = new StatFs(storagePath);
            long availableBlocksLong = stat.getAvailableBlocksLong();
            long blockSizeLong = stat.getBlockSizeLong();
            long space = availableBlocksLong * blockSizeLong;
            return space >= requiredSize;
        } else {
            return true;
        }
    }

    /**
     * A stall longer than 30 seconds while reading raises SocketTimeoutException, which the copy
     * phase answers with one URL refresh.
     */
    private void openConnection() throws MalformedURLException, IOException {
        connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
    }

    private void addRangeHeader() {
        File file = new File(item.getFilePath());

        // Resume from the end of the partially downloaded file
        if (resumable && file.exists()) {
            long downloaded = file.length();

            // The end of the range is the item's file size, e.g. 1,000 bytes on disk and a size of
            // 5,000 give "bytes=1000-5000".
            connection.setRequestProperty("Range", "bytes=" + downloaded + "-" + item.getFileSize());
        }
    }

    /**
     * Only sets flags; the copy loop notices them after its next chunk and reports onStopped.
     */
    public void markInactive() {
        halted = true;
        active = false;
    }

    /**
     * Also sets stopped, so the copy loop reports onPaused instead of onStopped; stopped is not
     * cleared anywhere here.
     */
    public void cancel() {
        halted = true;
        active = false;
        stopped = true;
    }

    /**
     * Ends the transfer after its next chunk with onStopped; the file is kept for a resume.
     */
    public void stop() {
        markInactive();
    }

    /**
     * Ends the transfer after its next chunk with onPaused.
     */
    public void release() {
        cancel();
    }

    public int getItemId() {
        return item.getId();
    }

    /**
     * Downloaded share of the file in percent, 0 while the size is unknown.
     */
    public int getProgress() {
        // Multiplying in long before dividing avoids int overflow on large files; e.g. 2,500 of
        // 10,000 bytes gives 25, and a total of -1 or 0 gives 0.
        long total = item.getTotalSize();
        return total > 0 ? (int) (item.getDownloadedSize() * 100 / total) : 0;
    }

    public DownloadTask(Context context, DownloadItem item) {
        this.context = context;
        this.item = item;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    @Override
    public void run() {
        // Clearing halted lets a task that was stopped earlier run again, though a stopped flag
        // left by cancel is kept.
        halted = false;
        download();
    }

    /**
     * Callbacks come from the download thread or from the URL request's callbacks, not from a
     * fixed thread.
     */
    public interface DownloadListener {
        void onStart2(int id, DownloadItem item);

        /**
         * The transfer has started; listeners without their own handling report it as onStart2.
         */
        default void onStart(int id, DownloadItem item) {
            onStart2(id, item);
        }

        /**
         * cause is WIFI_DISCONNECT for a lost or unaccepted connection, and null for a stop or a
         * lack of free space.
         */
        void onStopped(DownloadItem item, String cause);

        /**
         * totalLength is -1 when the server sent no usable content length.
         */
        void onProgress(int id, long downloadedBytes, long totalLength, DownloadItem item);

        void onComplete(int id, DownloadItem item);

        void onPaused(int id, DownloadItem item);

        void onCancel(int id, DownloadItem item);

        /**
         * cause is one of FAIL_GET_DL_URL, MALFORMED_URL, IO_ERROR or WIFI_DISCONNECT.
         */
        void onError2(int id, DownloadItem item, String cause);

        void onDestroy();

        void onReady();

        void onQueueChanged(List<Integer> ids);

        void onRemoved(int id);
    }
}
