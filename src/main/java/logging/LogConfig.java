package logging;

import android.util.Log;

/**
 * Log threshold (android.util.Log priority), read where the release build dropped the guarded
 * log calls.
 */
public final class LogConfig {
    public static final int level = Log.INFO;

    private LogConfig() {
    }
}
