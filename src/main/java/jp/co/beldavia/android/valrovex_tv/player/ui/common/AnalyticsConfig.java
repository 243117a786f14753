package jp.co.beldavia.android.valrovex_tv.player.ui.common;

/** Log threshold (android.util.Log priority) of analytics tracking, read where the release build dropped the guarded log calls. */
public final class AnalyticsConfig {
    public static final int trackingLevel = android.util.Log.INFO;

    private AnalyticsConfig() {
    }
}
