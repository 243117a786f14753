/*
 * Dumps the device log to a stream or a file by running logcat in dump mode with a
 * minimum-priority filter and copying its standard output. Priority pairs each level with its
 * numeric value and its one-letter logcat code. dump(String) opens a buffered file stream, hands
 * it to dump(OutputStream), and closes the file afterward.
 */
package com.lantalia.mediaplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Logger {

    @Deprecated
    public enum Priority {
        VERBOSE(2, "V"),

        DEBUG(3, "D"),

        INFO(4, "I"),

        WARN(5, "W"),

        ERROR(6, "E"),

        FATAL(7, "F"),

        SILENT(8, "S");

        private String mShortName;
        private int mValue;

        private Priority(int value, String name) {
            mValue = value;
            mShortName = name;
        }

        public String getShortName() {
            return mShortName;
        }

        public int getValue() {
            return mValue;
        }

        /** Unknown values give SILENT. */
        public static Priority fromValue(int value) {
            for (Priority p : values()) {
                if (p.mValue == value) return p;
            }
            return SILENT;
        }
    }

    public static void dump(OutputStream os, Priority logLevel) throws IOException {
        // Example: WARN builds "/system/bin/logcat -d -v time *:W", which shows entries at W and
        // above for all tags; -d makes logcat exit after the dump, so the copy loop reaches end of
        // stream.
        String cmd = new StringBuilder("/system/bin/logcat -d -v time *:").append(logLevel.getShortName()).toString();
        Process process = Runtime.getRuntime().exec(cmd);
        InputStream is = null;
        try {
            is = process.getInputStream();
            dumpToStream(os, is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore exception
                }
            }
        }

    }

    public static void dump(String filePath, Priority logLevel) throws IOException {
        File file = new File(filePath);

        OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        try {
            dump(os, logLevel);
        } finally {
            // Runs even when dump throws, so the file stream is closed on every path.
            os.close();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then flushes; the caller opens and closes
     * both streams.
     */
    private static void dumpToStream(OutputStream os, InputStream is) throws IOException {
        byte[] buf = new byte[1024];
        int l;
        while ((l = is.read(buf)) >= 0) {
            os.write(buf, 0, l);
        }
        os.flush();
    }
}
