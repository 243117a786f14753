package config;

import android.util.Log;

/**
 * App-wide logging thresholds and flags. Callers only read these fields where the release build
 * dropped a log call guarded by them; the values are android.util.Log priorities (levels) or
 * 0/1 flags.
 */
public final class AppConstants {
    /** Lowest priority that is logged. */
    public static final int LOG_LEVEL = Log.INFO;
    public static final int logLevel = LOG_LEVEL;
    /** Priority of debug traces. */
    public static final int DEBUG_LEVEL = Log.DEBUG;
    /** Developer mode is off in the release build. */
    public static final int DEVELOPER_MODE = 0;
    public static final int mode = DEVELOPER_MODE;
    /** Debug flags: off. */
    public static final int FLAG = 0;
    public static final int flag = FLAG;
    public static final int appFlag = FLAG;
    /** Codes and values logged with errors; 0 when none applies. */
    public static final int DEFAULT_CODE = 0;
    public static final int code = DEFAULT_CODE;
    public static final int errorCode = DEFAULT_CODE;
    public static final int appCode = DEFAULT_CODE;
    public static final int appConstant = DEFAULT_CODE;
    public static final int DEFAULT_VALUE = 0;
    public static final int value = DEFAULT_VALUE;
    /** Opaque alpha. */
    public static final int ALPHA = 255;

    private AppConstants() {
    }
}
