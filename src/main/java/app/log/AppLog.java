package app.log;

/** Log threshold (android.util.Log priority), read where the release build dropped the guarded log calls. */
public final class AppLog {
    public static final int level = android.util.Log.DEBUG;

    private AppLog() {
    }
}
