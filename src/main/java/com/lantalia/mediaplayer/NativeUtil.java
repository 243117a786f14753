/*
 * Extracts a native library from the app's own APK and loads it by absolute path.
 * loadNativeLibFromPackage copies the entry lib/<abi>/<libName> through UnzipUtil into an
 * app-private directory and calls System.load on the copy. UnzipUtil opens the APK as a zip,
 * strips the entry's directory part and streams the bytes to a file of that name.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeUtil {
    public static final String TAG = "NativeTool";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String[] getCpuAbisV21() {
        return Build.SUPPORTED_ABIS;
    }

    @SuppressWarnings("deprecation")
    private static String[] getCpuAbisLegacy() {
        String abi1 = Build.CPU_ABI;
        String abi2 = Build.CPU_ABI2;

        if ((abi2 != null) && (!abi1.equals(abi2))) {
            return new String[]{abi1, abi2};
        }

        return new String[]{abi1};
    }

    private static String[] fixAbis(String[] abis) {
        return abis;
    }

    /**
     * Tries the internal files dir first, then the internal cache dir. In each directory, ABIs are
     * tried in preference order: extract lib/<abi>/<libName> from the APK, then load it. The first
     * success returns; if every attempt fails, UnsatisfiedLinkError is thrown.
     */
    public static void loadNativeLibFromPackage(Context context, String libName) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] abis = fixAbis(getCpuAbisV21());
        for (int i = 0; i < 2; ++i) {
            String dirPath;

            if (i == 0) {
                dirPath = context.getFilesDir().toString();
            } else {
                File cacheDir = context.getCacheDir();
                // The cache dir may be unavailable (null), and then that directory is
                // skipped.
                dirPath = cacheDir != null ? cacheDir.toString() : null;
            }
            if (null == dirPath) {
                continue;
            }

            for (String abi : abis) {
                // library path
                try {
                    // libName must be a full file name, such as one from System.mapLibraryName,
                    // because it is both the zip entry's last segment and the name the extracted
                    // copy gets. This path therefore matches the file written.
                    String file = dirPath + File.separator + libName;

                    (new File(file)).delete();

                    UnzipUtil.extractFile(applicationInfo.sourceDir, "lib" + File.separator + abi + File.separator + libName, dirPath);
                    // Only an IOException moves on to the next ABI, as when the APK has no entry
                    // for this one; an UnsatisfiedLinkError from System.load escapes both loops.
                    // Example: with ABIs arm64-v8a then armeabi-v7a and only the second packaged,
                    // the first extraction fails and the second is loaded.
                    System.load(file);

                    return;
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }

        throw new UnsatisfiedLinkError("couldn't extract the native library");
    }

    public static class UnzipUtil {
        private static final int BUFFER_SIZE = 4096;

        /**
         * Copies the stream to a new or truncated file in 4096-byte chunks. Only the output is
         * closed here; the caller closes the input.
         */
        private static void extractFile(InputStream inputStream, String destFilePath)
                throws IOException {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFilePath));
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                int c;

                while ((c = inputStream.read(buf)) != -1) {
                    bufferedOutputStream.write(buf, 0, c);
                }
            } finally {
                bufferedOutputStream.close();
            }
        }

        public static void extractFile(String zipPath, String filename, String destFilePath)
                throws IOException {
            ZipFile zipFile = new ZipFile(new File(zipPath), ZipFile.OPEN_READ);
            ZipEntry zipEntry = zipFile.getEntry(filename);

            // The zip is closed here before throwing because the try/finally below has not been
            // entered yet.
            if (zipEntry == null) {
                zipFile.close();
                throw new IOException("no lib file in the package: " + filename);
            }

            InputStream inputStream = null;
            try {
                String entryName = zipEntry.getName();
                // Keeps only the part after the last separator, so lib/arm64-v8a/libfoo.so becomes
                // libfoo.so.
                int index = entryName.lastIndexOf(File.separator);
                if (index > -1) {
                    entryName = entryName.substring(index + 1, entryName.length());
                }

                inputStream = zipFile.getInputStream(zipEntry);
                extractFile(inputStream, destFilePath + File.separator + entryName);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                zipFile.close();
            }
        }
    }
}
