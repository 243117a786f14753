/*
 * Integer codes for playback outcomes, DRM license failures and a cast session event, kept as
 * constants in a class that cannot be instantiated.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.model;

public final class PlayerResponseCode {
    public static final int NO_ERROR = 0;
    /**
     * Evaluates to -1, keeping it apart from NO_ERROR (0) and from the positive codes.
     */
    public static final int PLAY_FAIL = 0-1;
    public static final int LICENSE_EXPIRED = 1;
    public static final int LICENSE_UPDATE_FAIL = 2;
    public static final int LICENSE_GET_FAIL = 3;
    public static final int INVALIDATED_DEVICE_TERMINAL_TOKEN = 10077;
    public static final int SIMULTANEOUSLY_WATCH = 10047;
    public static final int CAST_SESSION_EVENT = 1000;

    private PlayerResponseCode() {
    }
}
