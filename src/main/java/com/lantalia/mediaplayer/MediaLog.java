/*
 * Offers static logging calls, one pair per priority, plus hex-dump helpers that cut a byte array
 * into 16-byte lines and send each formatted line through println to the method for its priority.
 * Native code keeps the minimum log level. setMinimumLogLevel writes both the native level and a
 * Java copy, and getMinimumLogLevel resynchronizes that copy from native. Class initialization
 * loads the native library and calls native_init before any static method here can run.
 */
package com.lantalia.mediaplayer;

import java.util.Locale;

public class MediaLog {
    private static final String TAG = "MediaLog";
    /**
     * Java copy of the minimum level. It starts at DEBUG until it is set or resynchronized from
     * native.
     */
    private static int mLogLevel = Logger.Priority.DEBUG.getValue();

    @SuppressWarnings("unused")
    public static void v(String tag, String msg) {
        Logger.Priority.VERBOSE.getValue();
    }

    @SuppressWarnings("unused")
    public static void v(String tag, String msg, Throwable throwable) {
        Logger.Priority.VERBOSE.getValue();
    }

    @SuppressWarnings("unused")
    public static void d(String tag, String msg) {
        Logger.Priority.DEBUG.getValue();
    }

    @SuppressWarnings("unused")
    public static void d(String tag, String msg, Throwable throwable) {
        Logger.Priority.DEBUG.getValue();
    }

    @SuppressWarnings("unused")
    public static void i(String tag, String msg) {
        Logger.Priority.INFO.getValue();
    }

    @SuppressWarnings("unused")
    public static void i(String tag, String msg, Throwable throwable) {
        Logger.Priority.INFO.getValue();
    }

    @SuppressWarnings("unused")
    public static void w(String tag, String msg) {
        Logger.Priority.WARN.getValue();
    }

    @SuppressWarnings("unused")
    public static void w(String tag, String msg, Throwable throwable) {
        Logger.Priority.WARN.getValue();
    }

    @SuppressWarnings("unused")
    public static void e(String tag, String msg) {
        Logger.Priority.ERROR.getValue();
    }

    @SuppressWarnings("unused")
    public static void e(String tag, String msg, Throwable throwable) {
        Logger.Priority.ERROR.getValue();
    }

    @SuppressWarnings({"hiding", "SameParameterValue"})
    private static native void native_init();

    @SuppressWarnings("unused")
    private native void native_release();

    @SuppressWarnings("unused")
    private native void native_setup();

    static {
        try {
            MediaPlayer.loadLibrary(null);
        } catch (Exception exception) {
            exception.toString();
            exception.printStackTrace();
        }

        // An Exception from the load is printed and swallowed, so native_init is still called. An
        // Error from the load escapes and fails class initialization.
        native_init();
    }

    private static final char[] HEX_LARGE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_SMALL = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Maps a numeric priority to a Logger.Priority. FATAL shares the error path with ERROR.
     */
    private static void println(int prio, String tag, String msg) {
        Logger.Priority logLevel = Logger.Priority.fromValue(prio);
        switch (logLevel) {
            case VERBOSE:
                v(tag, msg);
                break;
            case DEBUG:
                d(tag, msg);
                break;
            case INFO:
                i(tag, msg);
                break;
            case WARN:
                w(tag, msg);
                break;
            case ERROR:
            case FATAL:
                e(tag, msg);
                break;
            // Any other Priority constant is dropped without a call.
            default:
                break;
        }
    }

    /**
     * Splits dump[offset, offset+length) into 16-byte lines, clipped to the array end, and prints
     * each with its absolute index as the address. Example: a 40-byte array dumped whole gives
     * chunks at 0, 16 and 32 of 16, 16 and 8 bytes.
     */
    private static void dump(int prio, String tag, byte[] dump, int offset, int length) {
        final int kDumpByteCount = 16;
        byte[] portion = new byte[kDumpByteCount];
        for (int i = offset; i < offset + length && i < dump.length; i += kDumpByteCount) {
            int bytes = Math.min(offset + length - i, Math.min(dump.length - i, kDumpByteCount));

            // Only the first bytes entries of portion are fresh, and the rest keep data from the
            // previous chunk. This is why printLine receives the count and reads no further.
            System.arraycopy(dump, i, portion, 0, bytes);
            printLine(prio, tag, portion, bytes, i);
        }
    }

    static void dumpd(String tag, byte[] dump) {
        dump(Logger.Priority.DEBUG.getValue(), tag, dump, 0, dump.length);
    }

    static void dumpi(String tag, byte[] dump) {
        dump(Logger.Priority.INFO.getValue(), tag, dump, 0, dump.length);
    }

    /**
     * Output is the address as four lowercase hex digits, then up to 16 hex pairs each followed by
     * a space with one more after every fourth, then the ASCII column. A short line gets three
     * spaces per missing byte plus the same group gaps, so its ASCII column lines up with full
     * lines.
     */
    private static void printLine(int prio, String tag, byte[] dump, int length, int address) {
        final char[] digits = HEX_SMALL;
        StringBuilder buf = new StringBuilder(140);

        buf.append(String.format(Locale.US, "%04x: ", address));
        int i;
        for (i = 0; i < Math.min(length, 16); ++i) {
            byte what = dump[i];

            // The byte is sign-extended to int, so the mask after the unsigned shift keeps only
            // the high nibble. Example: 0xF0 (-16) gives indexes 15 and 0, printing f0.
            buf.append(digits[(what >>> 4) & 0xf]);
            buf.append(digits[what & 0xf]);
            if (i < 16) {
                buf.append(' ');
            }
            if (i % 4 == 3)
                buf.append(" ");
        }
        for (; i < 16; ++i) {
            buf.append("  ");
            buf.append(' ');
            if (i % 4 == 3)
                buf.append(" ");
        }

        buf.append(" ");
        // printable ASCII characters as they are, others as '.'
        for (i = 0; i < Math.min(length, 16); ++i) {
            // Sign extension turns a negative byte into a char far above '~', so bytes 0x80 to
            // 0xFF print as '.'.
            char c = (char) dump[i];

            buf.append((c >= ' ' && c <= '~') ? c : '.');
        }

        println(prio, tag, buf.toString());
    }

    public static void setMinimumLogLevel(Logger.Priority level) {
        mLogLevel = level.getValue();
        _setMinimumLogLevel(level.getValue());
    }

    public static Logger.Priority getMinimumLogLevel() {
        // The result always comes from the native side. The cached copy is only refreshed to match
        // it.
        Logger.Priority nativeLevel = Logger.Priority.fromValue(_getMinimumLogLevel());
        if (nativeLevel.getValue() != mLogLevel) {
            // native level is modified outside JAVA space.
            mLogLevel = nativeLevel.getValue();
        }
        return nativeLevel;
    }

    private static native void _setMinimumLogLevel(int level);

    private static native int _getMinimumLogLevel();
}
