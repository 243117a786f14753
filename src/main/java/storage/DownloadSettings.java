package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where downloaded contents are stored. The primary directory lies in the app's internal files
 * directory (storage type 1), the secondary one on the removable storage (storage type 2), found
 * the way StorageSpaceChecker finds it: the last existing entry of getExternalFilesDirs after the
 * first. Each downloaded item gets its own directory directly below one of them, so
 * DownloadManager.deleteStaleFiles can match the entries against the stored dir paths.
 */
public class DownloadSettings {
    private static final String DOWNLOAD_DIR = "download";

    private static DownloadSettings instance;

    private final Context context;

    private DownloadSettings(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Creates the instance on the first call; later calls return it unchanged.
     */
    public static synchronized DownloadSettings init(Context context) {
        if (instance == null) {
            instance = new DownloadSettings(context);
        }
        return instance;
    }

    /**
     * Null until init has been called.
     */
    public static DownloadSettings getInstance() {
        return instance;
    }

    /**
     * Copies the whole input to the output and closes both.
     */
    public void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    /**
     * Deletes the file, or the directory with everything in it. A null or missing path is ignored.
     */
    public void deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    /**
     * The download directory in the internal storage, created when missing.
     */
    public String getPrimaryDir() {
        File dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * The download directory on the removable storage, created when missing; null when there is no
     * such storage.
     */
    public String getSecondaryDir() {
        File base = getSecondaryBase();
        if (base == null) {
            return null;
        }
        File dir = new File(base, DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * True when the removable storage is there and mounted writable.
     */
    public boolean isExternalStorageAvailable() {
        File base = getSecondaryBase();
        return base != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(base));
    }

    private File getSecondaryBase() {
        File[] list = context.getExternalFilesDirs(null);
        if (list == null) {
            return null;
        }
        for (int i = list.length; 0 < --i;) {
            if (null != list[i]) {
                return list[i];
            }
        }
        return null;
    }

    /**
     * The directory for one content item, below the primary directory: "<detailId>_<subjectId>".
     * It is created when missing.
     */
    public String getSaveDir(int detailId, String title, int subjectId) {
        File dir = new File(getPrimaryDir(), detailId + "_" + subjectId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * The file name (without extension) for one content item: the title with the characters a
     * file name cannot hold replaced by '_', then '_' and the subject id; the subject id alone
     * when there is no title.
     */
    public String getFileName(String title, int subjectId) {
        if (title == null || title.trim().length() == 0) {
            return String.valueOf(subjectId);
        }
        return title.trim().replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_") + "_" + subjectId;
    }
}
