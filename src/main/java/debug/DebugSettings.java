package debug;

import android.util.Log;

/**
 * Debug log threshold (android.util.Log priority), read where the release build dropped the
 * guarded log calls.
 */
public final class DebugSettings {
    public static final int level = Log.DEBUG;

    private DebugSettings() {
    }
}
