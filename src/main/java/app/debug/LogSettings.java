package app.debug;

import android.util.Log;

/**
 * Log threshold (android.util.Log priority), read where the release build dropped the guarded
 * log calls.
 */
public final class LogSettings {
    public static final int level = Log.INFO;

    private LogSettings() {
    }
}
