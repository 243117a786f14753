package app.compat;

/** Log threshold (android.util.Log priority), read where the release build dropped the guarded log calls. */
public final class ResourceSupport {
    public static final int level = android.util.Log.DEBUG;

    private ResourceSupport() {
    }
}
