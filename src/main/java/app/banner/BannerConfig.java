package app.banner;

/** Banner type logged with banner taps (0 = default banner), read where the release build dropped the log call. */
public final class BannerConfig {
    public static final int type = 0;

    private BannerConfig() {
    }
}
