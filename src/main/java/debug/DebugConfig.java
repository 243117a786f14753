package debug;

import android.util.Log;

/**
 * Debug log thresholds (android.util.Log priorities). Callers only read them where the release
 * build dropped the guarded log calls.
 */
public final class DebugConfig {
    public static final int level = Log.DEBUG;
    public static final int logLevel = level;

    private DebugConfig() {
    }
}
